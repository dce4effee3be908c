/*
 * Base for broadcast handlers: keeps the BroadcastReceiver given at construction, exposes it to
 * subclasses through getReceiver, and provides a no-op onReceive that subclasses such as
 * PushReceiver override.
 */
package com.welvaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ReceiverHandler {
	
	@SuppressWarnings("unused")
	private static final String TAG = ReceiverHandler.class.getSimpleName();
	

	private BroadcastReceiver mReceiver = null;

	public ReceiverHandler(BroadcastReceiver receiver) {

		mReceiver = receiver;
	}

	protected BroadcastReceiver getReceiver() {
		return mReceiver;
	}
	
	public void onReceive(Context context, Intent intent) {
		
	}

}
