package com.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvaren.push.PushReceiver;

/**
 * The receiver Android runs; onReceive is handed to PushReceiver.
 */
public class SdkReceiver extends BroadcastReceiver {

	/**
	 * One PushReceiver is built per receiver object, with this receiver passed in.
	 */
	private final PushReceiver handler = new PushReceiver(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.onReceive(context, intent);
	}
}
