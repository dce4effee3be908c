/*
 * Collects device and app details and sends them to a push server over HTTP with xUtils. It also
 * keeps the server-issued app user id. RequestAppUid fetches that id and persists it through
 * RecordAppUid into the "UserInfo" preferences, where CheckAppIdInfo reads it back; UpdateUserInfo
 * and sendLog then send JSON payloads that carry it. Each request has a flag parameter equal to
 * the md5 of its payload, the Unix-seconds timestamp and a fixed key, so the server can verify
 * what it receives. The helper methods for IP, model, OS version and operator feed these payloads,
 * and the static ctx, AppId and APPUID fields are shared across calls.
 */
package com.welvaren.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanvelor.push.manager.PushManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoManager {

	/**
	 * Set by RequestAppUid and read later in its response callback to persist the id, so it holds
	 * the context from the most recent call.
	 */
	private static Context ctx = null;
	private static String AppId = null;
	private static String PUSHVERSION = "1.0.0.0";
	private static String serverAddr = "http://push.example/cloud.php";
	private static String serverLogAddr = "http://push.example/cloud.php";
	/**
	 * Last id received from the server; being static, each call sees whatever an earlier response
	 * stored here.
	 */
	private static String APPUID = null;
	public static String UserAgent = "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1";
	
	/**
	 * Secret appended to the signed text in RequestAppUid and UpdateUserInfo.
	 */
	private final static String key = "<SIGN_KEY>";
	/**
	 * Separate secret used only in sendLog's signature.
	 */
	private final static String sendLogKey = "<SEND_LOG_KEY>";
	
	private static Timer requestTimer = null;
	
	/**
	 * Asks the server (act=getDid) for an app user id for this app id and user id. The request is
	 * asynchronous: a JSON reply with a result field makes the callback store it in APPUID and in
	 * preferences. The return value is read from APPUID when send returns, so it is whatever an
	 * earlier response left there, or null.
	 */
	public static String RequestAppUid(Context context, String APPID, String UID)
	{
		ctx = context;
		AppId = APPID;
		RequestParams params = new RequestParams();
		// Seconds, not milliseconds; e.g. APPID "a1" at time 1000 is signed as md5("a11000" +
		// key).
		long time   =   System.currentTimeMillis()/1000;
		// request signature: md5 of appid + timestamp + shared key
		String flag = md5(APPID + time + key);
		params.addQueryStringParameter("act", URLEncoder.encode("getDid"));
		params.addQueryStringParameter("rectime",URLEncoder.encode(("" + time)));
		params.addQueryStringParameter("appid", URLEncoder.encode(APPID));
		params.addQueryStringParameter("uid", URLEncoder.encode(UID));
		params.addQueryStringParameter("flag", URLEncoder.encode(flag));
		
		HttpUtils http = new HttpUtils(UserAgent);
		http.configCurrentHttpCacheExpiry(100);
		http.send(HttpRequest.HttpMethod.GET, serverAddr, params, new RequestCallBackLogin(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Calling super first removes this callback from RequestCallBackLogin's pending
				// list.
				super.onSuccess(responseInfo);
				LogUtil.i("PUSH SDK", "HTTP get APPUID Success!");
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					LogUtil.i("PUSH SDK", "HTTP get APPUID ret = json : " + json);
					// A reply without result leaves APPUID and the stored preference unchanged;
					// malformed JSON is only printed.
					if(json.has("result"))
					{
						APPUID = json.getString("result");
						RecordAppUid(ctx, APPUID);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				error.printStackTrace();
				LogUtil.i("PUSH SDK", "HTTP get APPUID error, msg : " + msg);
			}
		});
		return APPUID;
	}
	
	/**
	 * Builds a device and app profile as JSON and sends it with act=store. If AppUid is empty, the
	 * check inside the try returns from the method after uid, ip and did are put, so nothing is
	 * sent. Tag entries are copied as string pairs into a nested tag object.
	 */
	public static void UpdateUserInfo(Context context, String APPID, String Uid, String AppUid, String appVer, int cid, HashMap<String, String> tag)
	{
		RequestParams params = new RequestParams();
		long time   =   System.currentTimeMillis()/1000;
		JSONObject json = new JSONObject();
		JSONObject tagJson = new JSONObject();
		DisplayMetrics dm;
		dm = context.getResources().getDisplayMetrics();
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		String did = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// When the telephony service reports no device id, twelve zeros are sent instead.
		if (did == null)
			did = "000000000000";
		int W = dm.widthPixels;
		int H = dm.heightPixels;
		if(tag != null)
		{
			for(Iterator<String> iter = tag.keySet().iterator(); iter.hasNext();)
			{
				String key = iter.next();
				String val = tag.get(key);
				try {
					tagJson.put(key, val);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			json.put("uid", Uid);
			json.put("ip", getLocalHostIp());
			json.put("did", did);
			if(PushManager.isEmpty(AppUid)) return;
			json.put("appuid", AppUid);
			json.put("appver", appVer);
			json.put("sdkver", PUSHVERSION);
			json.put("cid", cid);
			json.put("appid", APPID);
			json.put("os", "android");
			json.put("osver", getSystemVersion());
			json.put("dev", getPhoneModel());
			// Screen size as width*height in pixels, e.g. 720*1280.
			json.put("screen", W+"*"+H);
			json.put("mno", getOperators(context));
			// With no active network networkInfo is null; the exception is caught here so only nm
			// is omitted and the rest of the payload is still sent.
			try
			{
				String nm = networkInfo.getTypeName();
				json.put("nm", nm);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if(tagJson != null) json.put("tag", tagJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signs the URL-encoded JSON text, not the raw JSON, followed by time and key; e.g. time
		// 1000 gives md5(encoded + "1000" + key).
		String flag = md5(URLEncoder.encode(json.toString()) + time + key);
		params.addQueryStringParameter("act", URLEncoder.encode("store"));
		params.addQueryStringParameter("rectime",URLEncoder.encode(("" + time)));
		params.addQueryStringParameter("flag", URLEncoder.encode(flag));
		params.addQueryStringParameter("data", URLEncoder.encode(json.toString()));
		HttpUtils http = new HttpUtils(UserAgent);
		http.configCurrentHttpCacheExpiry(100);
		http.send(HttpRequest.HttpMethod.GET, serverAddr, params, new RequestCallBackLogin(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				LogUtil.i("PUSH SDK", "HTTP update info Success!");
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					LogUtil.i("PUSH SDK", "HTTP get ret = json : " + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				error.printStackTrace();
				LogUtil.i("PUSH SDK", "HTTP update info error,msg : " + msg);
			}
		});
	}
	
	/**
	 * Posts one event, keyed by name, to the log endpoint, and returns without sending if context
	 * is null or name is empty. The payload is {"data":{name:{event fields},"common":{device
	 * fields}}}. The appid comes from PushManager.APPID rather than a parameter, and an empty
	 * AppUid is sent as "0".
	 */
	public static void sendLog(Context context, String name, String msgId, String uid, String AppUid)
	{
		if(context == null || PushManager.isEmpty(name)) return;
		
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int W = dm.widthPixels;
		int H = dm.heightPixels;
		
		
		RequestParams params = new RequestParams();
		long time   =   System.currentTimeMillis()/1000;
		JSONObject main = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject act = new JSONObject();
		JSONObject common = new JSONObject();
		try {
			act.put("appid", PushManager.APPID);
			act.put("appuid", PushManager.isEmpty(AppUid)?"0":AppUid);
			act.put("uid", uid);
			act.put("appVersion", 0);
			act.put("channelId", 0);
			// org.json removes a key whose value is put as null, so nickname, roleName and mno
			// never appear in the output.
			act.put("nickname", null);
			act.put("roleLevel", 0);
			act.put("roleName", null);
			act.put("serverId", 0);
			act.put("eventTime", time);
			try
			{
				String nm = networkInfo.getTypeName();
				act.put("nm", nm);
			}
			catch (Exception e) {
				// With no active network nm is put as null, which leaves it out of the object.
				act.put("nm", null);
				e.printStackTrace();
			}
			act.put("ip", getLocalHostIp());
			act.put("sdkVersion", PUSHVERSION);
			common.put("screen", W+"*"+H);
			common.put("os", "android");
			common.put("osVersion", getSystemVersion());
			common.put("eventId", 0);
			common.put("mno", null);
			common.put("deviceType", "android");
			common.put("gameId", PushManager.APPID);
			common.put("device", getPhoneModel());
			common.put("did", 0);
			common.put("areaId", 0);
			common.put("msgId", msgId);
			data.put(name, act);
			data.put("common", common);
			main.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed like UpdateUserInfo but with sendLogKey, and the timestamp goes out as time
		// instead of rectime.
		String flag = md5(URLEncoder.encode(main.toString()) + time + sendLogKey);
		params.addQueryStringParameter("act", URLEncoder.encode("log"));
		params.addQueryStringParameter("time",URLEncoder.encode(("" + time)));
		params.addQueryStringParameter("flag", URLEncoder.encode(flag));
		params.addQueryStringParameter("data", URLEncoder.encode(main.toString()));
		HttpUtils http = new HttpUtils(UserAgent);
		http.configCurrentHttpCacheExpiry(100);
		// Sent as POST, although every field is added as a query-string parameter.
		http.send(HttpRequest.HttpMethod.POST, serverLogAddr, params, new RequestCallBackLogin(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				LogUtil.i("PUSH SDK", "send log Success!");
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					LogUtil.i("PUSH SDK", "send log get ret = json : " + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				error.printStackTrace();
				LogUtil.i("PUSH SDK", "HTTP send log error ,msg : " + msg);
			}
		});
	}
	
	/**
	 * Returns the id that RecordAppUid saved under "APPUID" in the "UserInfo" preferences, or null
	 * if none was saved yet.
	 */
	public static String CheckAppIdInfo(Context context)
	{
		LogUtil.i("PUSH SDK", "CheckAppIdInfo !");
		SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_MULTI_PROCESS );
		String appuid = sp.getString("APPUID", null);
		LogUtil.i("PUSH SDK", "Get appuid : " + appuid);
		return appuid;
	}
	
	/**
	 * commit writes synchronously and its result is ignored; a null AppUid removes the stored
	 * entry, since putString with null acts as remove.
	 */
	public static void RecordAppUid(Context context, String AppUid)
	{
		LogUtil.i("PUSH SDK", "Record appuid : " + AppUid);
		SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_MULTI_PROCESS );
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("APPUID", AppUid);
		editor.commit();
	}
	
	/**
	 * Maps the SIM subscriber id to an operator label by a fixed set of prefixes, two of which
	 * share a label; a null or empty id, or any other prefix, gives null.
	 */
	public static String getOperators(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = tm.getSubscriberId();
		String operator = null;  
		if (IMSI != null && !IMSI.equals(""))
		{       
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) 
			{
				operator = "中国移动";
			} 
			else if (IMSI.startsWith("46001")) 
			{      
				operator = "中国联通";
			} 
			else if (IMSI.startsWith("46003")) 
			{      
				operator = "中国电信";
			}  
			else if (IMSI.startsWith("46020")) 
			{      
				operator = "中国铁通";
			} 
		}     
		return operator;  
	}

	public static String getPhoneModel(){
		return android.os.Build.MODEL;
	}

	public static String getSystemVersion(){
		return android.os.Build.VERSION.RELEASE;
	}


	/**
	 * Walks each network interface and its addresses in the order the system enumerates them and
	 * returns the first non-loopback address whose text form is IPv4. Returns "" when none matches
	 * or the interfaces can't be listed.
	 */
	public static String getLocalHostIp() {

		String ipaddress = "";

		try {

			Enumeration<NetworkInterface> en = NetworkInterface

			.getNetworkInterfaces();


			while (en.hasMoreElements()) {

				NetworkInterface nif = en.nextElement();

				Enumeration<InetAddress> inet = nif.getInetAddresses();

				while (inet.hasMoreElements()) {

					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
						ipaddress= ip.getHostAddress();
						return ipaddress;


					}

				}

			}

		} catch (SocketException e) {

			Log.e("PUSH SDK", "获取本地ip地址失败");

			e.printStackTrace();
		}

		return ipaddress;

	}
	
	/**
	 * Returns the MD5 of plainText's bytes in the platform default charset as 32 lowercase hex
	 * digits, or null if MD5 is unavailable.
	 */
	public static String md5(String plainText) {
		String s=null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so negatives are shifted into 0..255: -3 becomes 253, printed
				// as fd.
				i = b[offset];
				if (i < 0)
					i += 256;
				// Values below 16 get a leading zero so each byte takes two digits: 10 becomes 0a.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			s = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}
}
