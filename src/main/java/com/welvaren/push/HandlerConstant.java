/*
 * Holds string constants for intent extras: one intent action, extra keys that share a common
 * prefix and suffix, and the action values sent under those keys. It also holds two notification
 * names and two integer modes.
 */
package com.welvaren.push;

public class HandlerConstant {

	public final static String INTENT_ACTION = "com.welvaren.sdk.action.SDK_SERVICE";
	public static final String KEY_ACTION = "_ssjj_action_";
	public static final String KEY_FROM_PACKAGE = "_ssjj_from_package_";
	public static final String KEY_TO_PACKAGE = "_ssjj_to_package_";
	public static final String KEY_FROM = "_ssjj_from_";
	public static final String KEY_TO = "_ssjj_to_";
	public static final String KEY_FROM_TYPE = "_ssjj_from_type_";
	public static final String KEY_JSON_DATA = "_ssjj_json_data_";
	public static final String KEY_VERSION = "_ssjj_version_";
	public static final String KEY_LATEST_VERSION_PACKAGE = "_ssjj_latest_version_package_";

	public final static String ACTION_INIT = "init";
	public final static String ACTION_START = "start";
	public final static String ACTION_CHECK_VERSION = "checkVersion";
	public final static String ACTION_STOP_OLDER = "stop_older";
	public final static String ACTION_STOP = "stop";

	public static final String ACTION_ONCLICK_NOTIFICATION = "onclick_notification";
	/**
	 * These two names are not final, so other code can reassign them, unlike the other constants.
	 */
	public static String NAME_NOTIFY_RECEIVE = "notify_receive";
	public static String NAME_NOTIFY_CLICK = "notify_click";


	/** 跳转模式 */
	public static final int MODE_SHOW_WEB = 1;
	/**
	 * Mode values are 1 for MODE_SHOW_WEB and 2 for MODE_OPEN_APP.
	 */
	public static final int MODE_OPEN_APP = 2;
	public static final String ACTION_SET_INTERVAL = "action_set_interval";
}
