package com.welvaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts PushClientService after the device boots; other broadcasts are ignored.
 */
public class PushReceiver extends ReceiverHandler implements NoProguard{

	public PushReceiver(BroadcastReceiver receiver) {
		super(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("push", "BootCompletedReceiver, onReceive");
		// getAction can be null for an explicit intent, which would throw here.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){  
			Intent newIntent = new Intent(context, PushClientService.class);  
            context.startService(newIntent);
        }
	}

}
