/*
 * Base for service delegates, plus static helpers that build explicit intents for SdkService. The
 * instance lifecycle methods are no-op defaults for subclasses to override. The static helpers
 * start or stop the service in the caller's own package or in another named package.
 */
package com.welvaren.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.push.sdk.SdkService;

public abstract class ServiceHandler {
	
	private Service mService = null;
	
	
	public ServiceHandler(Service service) {
		mService = service;
	}
	
	
	public static void stopServiceIntent(Context context){
		// stopService does not act on the extras; the "stop" action is added only because the
		// shared builder puts it there.
		Intent intent = newServiceIntent(context, "stop");
		context.stopService(intent);
	}

	public static void startServiceIntent(Context context, String action){
		Intent intent = newServiceIntent(context, action);
		context.startService(intent);
	}

	public static Intent newServiceIntent(Context context, String action){
		return newServiceIntent(context, context.getPackageName(), action);
	}
	
	public static Intent newServiceIntent(Context context, String pkgName, String action){
		Intent intent = new Intent();
		// Targets SdkService by class name inside pkgName, so the intent reaches that package's
		// copy of the service; the extras record the sender's own package and a fixed version
		// string.
		intent.setClassName(pkgName, SdkService.class.getName());
		intent.putExtra("_ssjj_from_", "push");
		intent.putExtra("_ssjj_from_package_", context.getPackageName());
		intent.putExtra("_ssjj_version_", "1.0.0.25");
		// A null or blank action is left out rather than sent as empty.
		if(action != null && action.trim().length() > 0){
			intent.putExtra("_ssjj_action_", action);
		}
		return intent;
	}

	protected Service getService() {
		return mService;
	}
	
	public void onCreate() {
	}

	
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	public void onStart(Intent intent, int startId) {
		
	}
	
	/**
	 * START_STICKY_COMPATIBILITY asks the system to restart the service after it is killed,
	 * without promising another onStartCommand call.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY_COMPATIBILITY;
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onRebind(Intent intent) {
	}
	
	public boolean onUnbind(Intent intent) {
		return false;
	}

	public void onDestroy() {
	}

}
