/*
 * Broadcast handler that acts only on boot-completed, starting SdkService.
 */
package com.welvaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.push.sdk.SdkService;

/**
 * Starts SdkService after the device boots; other broadcasts are ignored.
 */
public class PushReceiver extends ReceiverHandler implements NoProguard{

	/**
	 * Hands the receiver to ReceiverHandler, which keeps it for getReceiver.
	 */
	public PushReceiver(BroadcastReceiver receiver) {
		super(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("push", "BootCompletedReceiver, onReceive");
		// Comparing from the constant side lets a null action simply fall through.
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){  
			Intent newIntent = new Intent(context, SdkService.class);  
            context.startService(newIntent);
        }
	}

}
