/*
 * Relays each Android lifecycle call of the service to one PushClientService built around it, so
 * the push logic lives in that handler; binding falls back to a SdkPushBinder when the handler
 * offers no binder.
 */
package com.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.welvaren.push.PushClientService;

/**
 * The service Android runs; every lifecycle call is handed to PushClientService.
 */
public class SdkService extends Service {

	private final PushClientService handler = new PushClientService(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// The framework's own setup runs first, then the handler's.
		handler.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handler.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return handler.onStartCommand(intent, flags, startId);
	}

	/**
	 * The handler's binder when it has one, else a SdkPushBinder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		IBinder binder = handler.onBind(intent);
		// A null from the handler would leave bound callers with nothing, so they get a
		// SdkPushBinder with its push and keep-alive calls instead.
		return binder != null ? binder : new SdkPushBinder();
	}

	@Override
	public void onRebind(Intent intent) {
		handler.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return handler.onUnbind(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handler.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		// The handler shuts down before the framework's teardown, the reverse of the order in
		// onCreate.
		handler.onDestroy();
		super.onDestroy();
	}
}
