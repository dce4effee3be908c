/*
 * Empty marker interface; PushReceiver implements it without using members.
 */
package com.welvaren.push;

public interface NoProguard {
}
