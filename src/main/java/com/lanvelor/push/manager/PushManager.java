/*
 * Static front end that starts, stops and talks to a push service for one app user.
 * startPushService saves the app id, uid, game version and family in the "UserInfo" preferences,
 * reloads the saved tags into memory, then starts and binds the service. The connection callback
 * fills the shared binder that pushMessageToFamily, SetKeepAliveFlag and GetBinder depend on.
 * stopPushService sends the same "start" intent with stopFlag true and also saves that flag. The
 * Get* readers return static fields or read them back from preferences, and SetTag needs a prior
 * start because it uses the context and tag map that start stores.
 */
package com.lanvelor.push.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.push.sdk.SdkPushBinder;
import com.welvaren.push.InfoManager;
import com.welvaren.push.LogUtil;
import com.welvaren.push.ServiceHandler;

import java.util.HashMap;

public class PushManager {
	/**
	 * Set by RegistApp during a start, or loaded from preferences by GetAppId when no start has
	 * run in this process.
	 */
	public static String APPID;
	private static String APPUID;
	private static String UID;
	private static String gameVer;
	/**
	 * In-memory copy of the tags: null until InitTag runs, and replaced as a whole on each start.
	 */
	private static HashMap<String, String> tag;
	private static SdkPushBinder binder;
	/**
	 * The same connection instance must be passed to unbindService, so it is kept in one static
	 * field.
	 */
	private static ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The IBinder the service returns must be an SdkPushBinder, or this cast throws
			// ClassCastException.
			binder = (SdkPushBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect so callers see null instead of a dead binder; every method
			// that uses binder checks for null first.
			binder = null;
		}
	};
	/**
	 * Becomes 1 once RegistApp has run in this process, after which GetAppId returns the static
	 * APPID instead of reading preferences.
	 */
	private static int registFlag = 0;
	/**
	 * Stored on start and used by InitTag and SetTag, so SetTag requires startPushService to have
	 * run first.
	 */
	private static Context ctx = null;
	
	private static boolean flogFlag = false;
	
	public static final String VERSION = "1.0.0.25";

	// 启动推送服务
	public static void startPushService(Context context, String servicename, String appid, String gameVersion, String uid, String family) {
		
		// An empty uid (null, blank or the literal "null", as isEmpty decides) ends the start at
		// once: nothing is stored and no service starts.
		if ( isEmpty(uid) ) {
			return;
		}
		
		Log.i("PUSH SDK", "STRING START");
		
		// The ids are stored in memory and in preferences before the service intent is sent.
		RegistApp(context, appid, uid, gameVersion, family);
		APPUID = InfoManager.CheckAppIdInfo(context);
		
        if (isEmpty(APPUID)) {
        	LogUtil.i("PUSH SDK", "On start service Get APPUID NULL !");
        }
		
		// ctx must be set before InitTag, which reads preferences through it.
		ctx = context;
		
		InitTag();

		Intent pushServiceIntent = ServiceHandler.newServiceIntent(context,
				"start");
		
		pushServiceIntent.putExtra("flogFlag", flogFlag);
		
		pushServiceIntent.putExtra("family", family);
		pushServiceIntent.putExtra("UID", uid);
		
		// stopFlag false goes both into the intent and into preferences, committed synchronously,
		// so a new start clears any earlier stop request.
		pushServiceIntent.putExtra("stopFlag", false);
		
		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putBoolean("stopFlag", false);
		editor.commit();
		
		// startService keeps the service running on its own, while bindService hands the binder to
		// connection asynchronously, so binder stays null until onServiceConnected runs.
		context.startService(pushServiceIntent);
		context.bindService(pushServiceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Same steps as the String overload; the int appid becomes text through appid + "", so 42
	 * becomes "42".
	 */
	public static void startPushService(Context context, String servicename, int appid, String gameVersion, String uid, String family) {
		
		if ( isEmpty(uid) ) {
			return;
		}
		
		Log.i("PUSH SDK", "INT START");
		
		RegistApp(context, appid + "", uid, gameVersion, family);
		APPUID = InfoManager.CheckAppIdInfo(context);
		
        if (isEmpty(APPUID)) {
        	LogUtil.i("PUSH SDK", "On start service Get APPUID NULL !");
        }
		
		ctx = context;
		
		InitTag();
		
		Intent pushServiceIntent = ServiceHandler.newServiceIntent(context,
				"start");
		
		pushServiceIntent.putExtra("flogFlag", flogFlag);
		
		pushServiceIntent.putExtra("family", family);
		pushServiceIntent.putExtra("UID", uid);
		
		pushServiceIntent.putExtra("stopFlag", false);
		
		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putBoolean("stopFlag", false);
		editor.commit();
		
		context.startService(pushServiceIntent);
		context.bindService(pushServiceIntent, connection, Context.BIND_AUTO_CREATE);
	}


	// 关闭推送服务
	public static void stopPushService(Context context) {

		// A stop is requested through the same "start" intent with stopFlag true, which is also
		// saved in preferences; the binding stays until unBindService is called.
		Intent pushServiceIntent = ServiceHandler.newServiceIntent(context,
				"start");
		
		pushServiceIntent.putExtra("stopFlag", true);
		
		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putBoolean("stopFlag", true);
		editor.commit();

		context.startService(pushServiceIntent);
	}

	
	 public static void pushMessageToFamily(Context ctx,String msgtitle, String msgcontent, String familyName, String triggerOperator, 
	            String triggerOperatorParamete, String globalConfig) {
	        // Does nothing while binder is null, for example when called right after start and
	        // before onServiceConnected.
	        if(binder != null){
	            binder.pushMessageToFamily(msgtitle,msgcontent,familyName,triggerOperator,triggerOperatorParamete,globalConfig);
	        }
	}

	/**
	 * Marks registration as done and copies the ids into the static fields and into preferences;
	 * family is only saved in preferences, not kept in a field.
	 */
	private static void RegistApp(Context context, String appid, String uid, String gameVersion, String family) {
		registFlag = 1;

		APPID = appid;
		UID = uid;
		gameVer = gameVersion;

		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();

		// A null appid becomes the string "null" here, which isEmpty later treats as empty.
		editor.putString("APPID", appid + "");
		editor.putString("UID", uid);
		editor.putString("GAMEVERSION", gameVersion);
		editor.putString("FAMILY", family);
		editor.commit();
	}

	public static String GetAppId(Context context)

	{
		// Without a start in this process, each call reads APPID from preferences, and the result
		// may be null.
		if (registFlag != 1) {

			SharedPreferences sp = context.getSharedPreferences("UserInfo",
					Context.MODE_MULTI_PROCESS);
			APPID = sp.getString("APPID", null);
			LogUtil.i("PUSH SDK", "Get APPID : " + APPID);
		}
		return APPID;
	}

	public static String GetAppUid(Context context) {	
		
		LogUtil.i("PUSH SDK", "Get APPUID in PushManager");
		
		// A non-empty cached APPUID is returned as is; otherwise it is read from preferences under
		// "APPUID", a key this class never writes itself.
		if (!isEmpty(APPUID))
		{
			LogUtil.i("PUSH SDK", "Get APPUID is not NULL : " + APPUID);
		} else {
			SharedPreferences sp = context.getSharedPreferences("UserInfo",
					Context.MODE_MULTI_PROCESS);
			APPUID = sp.getString("APPUID", null);

			LogUtil.i("PUSH SDK", "Get APPUID : " + APPUID);
            if(!isEmpty(APPUID)) {
                LogUtil.i("PUSH SDK", "Get APPUID : " + APPUID);
            }
		}   
		return APPUID;
	}

	/**
	 * Always reads preferences again and overwrites the static UID, so the result reflects values
	 * written by another process.
	 */
	public static String GetUid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		UID = sp.getString("UID", null);
		LogUtil.i("PUSH SDK", "Get UID : " + UID);
		return UID;
	}

	public static String GetGameVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		gameVer = sp.getString("GAMEVERSION", null);
		LogUtil.i("PUSH SDK", "Get GAMEVERSION : " + gameVer);
		return gameVer;
	}

	/**
	 * True for null, whitespace-only text or "null" in any case, so both "  " and "NULL" count as
	 * empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
	}

	/**
	 * Returns the live map, not a copy, and null before the first start.
	 */
	public static HashMap<String, String> getTag() {
		return tag;

	}

	// Stores the tag and keeps the ";"-separated tag name list in preferences
	public static boolean SetTag(String tagName, String tagValue) {

		APPUID = InfoManager.CheckAppIdInfo(ctx);

		tag.put(tagName, tagValue);

		SharedPreferences sp = ctx.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);
		
		SharedPreferences.Editor editor = sp.edit();
		
		// TAGNAME holds the tag names, each followed by ";", for example "lvl;vip;".
		String tagList = sp.getString("TAGNAME", null);
		
		String updatedList = null;
		if (!isEmpty(tagList)) {
			String[] tmplist = tagList.split(";");
			int index, length;

			length = tmplist.length;
			
			
			for (index = 0; index < length; ++index) {
				        
					// For a name already in the list, only its value is rewritten and TAGNAME is
					// left unchanged, so names never repeat in the list.
					if (tagName.equals(tmplist[index])) {

						LogUtil.i("PUSH SDK", "Update Tag : " + tagName);
						
						editor.putString(tagName, tagValue);
						editor.commit();
						
						InfoManager.UpdateUserInfo(ctx, APPID, UID, APPUID, gameVer, 0, tag);
						return true;
					}		
			}
			
			
			
			
			// Appending depends on the stored list already ending in ";": "lvl;" plus "vip" gives
			// "lvl;vip;".
			updatedList = tagList + tagName + ";";	
			
			editor.putString("TAGNAME", updatedList);
		}

		else {
			updatedList = tagName + ";";
				
			editor.putString("TAGNAME", updatedList);
		}
		
		editor.putString(tagName, tagValue);
		editor.commit();
		
		// Both paths send the whole in-memory tag map together with APPID, UID, APPUID and the
		// game version, and both return true.
		InfoManager.UpdateUserInfo(ctx, APPID, UID, APPUID, gameVer, 0, tag);
	    
	    return true;
	
	}

	/**
	 * Returns false both when the service is not bound and when the binder itself returns false.
	 */
	public static boolean SetKeepAliveFlag(boolean isAlive) {
		if (binder != null) {
			return binder.SetKeepAliveFlag(isAlive);
		}
		LogUtil.i("PUSH SDK", "Get binder error!");
		return false;
	}

	public static SdkPushBinder GetBinder(Context context) {
		if (binder != null) {
			return binder;
		}
		LogUtil.i("PUSH SDK", "Get binder error!");
		return null;
	}

	public static void unBindService(Context context) {
		// binder is cleared here because Android does not call onServiceDisconnected when the
		// client unbinds; unbindService throws IllegalArgumentException if the connection is not
		// bound.
		context.unbindService(connection);
		binder = null;
	}

	private static void InitTag() {

		if (tag != null) {
			tag = null;
		}

		// A fresh map drops any tags held before, which are then reloaded from preferences.
		tag = new HashMap<String, String>();

		SharedPreferences sp = ctx.getSharedPreferences("UserInfo",
				Context.MODE_MULTI_PROCESS);

		String tagName = sp.getString("TAGNAME", null);

		// With no saved list, the map stays empty rather than null.
		if (tagName == null) {
			LogUtil.i("PUSH SDK", "Get tag name list error");
			return;
		}
		
		LogUtil.i("PUSH SDK", "Get tag name list : " + tagName);
		
		// Splitting "lvl;vip;" gives ["lvl", "vip"], because String.split drops trailing empty
		// pieces.
		String[] temp_tag = tagName.split(";");

		String valTmp = null;

		for (String tagNameTmp : temp_tag) {

			// A name with no stored value maps to null.
			valTmp = sp.getString(tagNameTmp, null);	

			tag.put(tagNameTmp, valTmp);
		}
		
		LogUtil.i("PUSH SDK", "Init tag complete Tag : " + tag);
		return;

	}
	
	public static void initFLog(Context ctx, boolean flag) {
		flogFlag = false;
	}

}
