/*
 * Runs a push-message client inside a host Android service: it opens a socket through the ConnCtrl
 * singleton, sends a get-message request built from IDs that PushManager supplies, and reacts to
 * socket status and incoming responses through two inner listener classes. A successful connection
 * starts a repeating heartbeat. Certain status changes schedule a reconnect. A response can carry
 * messages that become system notifications, payload broadcasts or update broadcasts, or it can
 * tell the client to disconnect and reopen after a server-given interval. If no APPUID is known
 * yet, one is fetched over HTTP first, with a retry every two minutes on failure. Most state sits
 * in static fields that the service callbacks, the timer threads and the listener callbacks all
 * share, and stopFlag decides whether any connection is opened at all.
 */
package com.welvaren.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.push.sdk.SdkService;
import com.lanvelor.push.manager.PushManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the host Service passed to the constructor and uses it for package manager, package name
 * and notification manager lookups, while ServiceHandler delivers the lifecycle callbacks.
 */
public class PushClientService extends ServiceHandler implements NoProguard{
	
	/**
	 * HTTP endpoint that requestAppuid queries with act=getDid to obtain an APPUID.
	 */
	private static final String serverAddr = "http://push.pushvendor.example/cloud.php";
	 /**
	  * Appended to APPID and the timestamp before hashing into the flag parameter of the APPUID
	  * request.
	  */
	 private static final String key = "YOUR_SIGN_KEY";
	 
	
	private static String did;
	private static String APPID;
	private static String APPUID;
	private static String UID;
	private static String GAMEVERSION;
	/**
	 * Semicolon-joined packages that register the SDK receiver action, followed by this app's
	 * package; open_app targets are matched against it as whole names.
	 */
	private static String localPkgName;
	/**
	 * Cached get-message request, rebuilt on start, on reconnect and after an APPUID fetch; the
	 * delayed reopen after a server disconnect reuses it and builds one only if it is still null.
	 */
	private static PushRequest.RequestMessage request;
	private static PushRequest.RequestMessage heartBeat;
	
	private Notification mNotification;
    private NotificationManager mNotificationManager;
	private static boolean flogFlag = false;
	/**
	 * Set false when a non-accept response announces a disconnect or carries a reroute address;
	 * while false, onReceive closes the socket and reopens after PERIOD, and breaks do not trigger
	 * Reconnection.
	 */
	private static boolean keepAliveFlag = true;
	/**
	 * When true, nothing is opened and no status change triggers a reconnect; onCreate reads it
	 * from preferences and start intents overwrite it.
	 */
	private static boolean stopFlag = false;
	/**
	 * Optional value that BuildRequestCommon adds as a "family" parameter; it comes from the start
	 * intent.
	 */
	private static String family = null;
	/**
	 * Replaced by a response's reroute_addr, so every later open goes to the new host.
	 */
	private static String HOST = "pushbox.pushvendor.example";
	private static int PORT = 4800;
	private static String reRouteAddr = null;
	/**
	 * Static one-shot timer that retries requestAppuid two minutes after a failed HTTP call; at
	 * most one retry is pending at a time.
	 */
	private static Timer requestTimer = null;
	/**
	 * Opened and closed again for each non-update message in PushMessage to record and check
	 * message IDs.
	 */
	private SQLiteDatabase db;
	private Timer heartTimer;
	private Service mService;
	private static Context context;
	
	/**
	 * One-shot timer that reopens the connection after PERIOD when the server asked the client to
	 * disconnect; the status listener cancels it while keepAliveFlag is true.
	 */
	private Timer timer;
	private ConnCtrl connCtrl = null;
	/**
	 * ConnCtrl status codes; the listener shifts connState into lastState on each change and
	 * compares the pair to decide whether to reconnect.
	 */
	private int connState = 0;
	private int lastState = -1;
	/**
	 * Milliseconds to wait before reopening after a server-requested disconnect; the server sends
	 * seconds, which are multiplied by 1000 and raised to at least 5000.
	 */
	private int PERIOD = 30 * 60 * 1000;
	/**
	 * Heartbeat interval of four minutes, used both as the initial delay and as the repeat period.
	 */
	private int HEARTPERIOD = 4 * 60 * 1000;
	/**
	 * Delay of ten seconds before Reconnection opens the socket again.
	 */
	private int reConnectPeriod = 10 * 1000;
    /**
     * Reconnection swaps in a new Timer each time, because a cancelled Timer cannot schedule
     * further tasks.
     */
    private Timer reConnectTimer = new Timer();
    private Timer requestAppuidTimer = new Timer();
	
    /**
     * ID given to each posted notification and then incremented, so every notification gets its
     * own ID and a new one does not replace the previous one; the count starts at 1 for each
     * instance.
     */
    private int NtfCount = 1;
    /**
     * Passed to InfoManager.UpdateUserInfo; this class never adds entries to it.
     */
    private HashMap<String, String> tag = new HashMap<String, String>();
    
	private MonStatusChangedListener mOnstatusListener = null;
    private MonReceiveListener  mOnReceiveListener = null;

	public PushClientService(Service service) 
    {
		super(service);
		mService = service;
    }
	/**
	 * Returns null, so the service cannot be bound and is driven only through start commands.
	 */
	@Override
    public IBinder onBind(Intent intent) 
    {
    	LogUtil.i("SDK PUSH", "====OnBind====");
    	return null;
    }
    
	@Override
    public boolean onUnbind(Intent intent) 
    {
        LogUtil.i("SDK PUSH","====ON UNBIND====");
        return true;
    }
	
	/**
	 * Stores the application context in the static field that every other method and listener
	 * uses, gathers device and package info, and opens the connection unless a stop was persisted.
	 * The get-message request is not sent here; onStartCommand sends it.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
	
        LogUtil.i("SDK PUSH","====ON Create====");
		context = mService.getApplicationContext();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
        did = tm.getDeviceId();
        if(did == null) did = "000000000000";
        // For example, if SDK receivers live in packages p1 and p2 and the host is p3, the value
        // is "p1;p2;p3".
        localPkgName = getPkgList(context)+";"+mService.getPackageName();
    	
        // MODE_MULTI_PROCESS makes the read pick up the value that other processes saved under
        // "UserInfo".
        SharedPreferences mPrefs = context.getSharedPreferences("UserInfo", Context.MODE_MULTI_PROCESS);
        stopFlag = mPrefs.getBoolean("stopFlag", false);

        		
        if(!stopFlag) {
        	connCtrl = ConnCtrl.getInstance();
            mOnstatusListener =  new MonStatusChangedListener();
        	mOnReceiveListener = new MonReceiveListener();
        	connCtrl.open(HOST, PORT, mOnstatusListener, mOnReceiveListener);
        } 
        
	}
	
	/**
	 * Handles three kinds of start intent: a stop or restart toggle, a notification click
	 * (trigger_operation present), or configuration extras. Then, unless stopped, it reloads the
	 * IDs from PushManager and either sends a get-message request at once or fetches an APPUID
	 * first.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if(intent != null) {
			boolean preStopFlag = stopFlag;
			// A missing extra reads as false, so any start intent without stopFlag clears an
			// earlier stop.
			stopFlag = intent.getBooleanExtra("stopFlag", false);
			if(stopFlag) {
				LogUtil.i("PUSH SDK","STOP SERVICE !");
				connCtrl = ConnCtrl.getInstance();
                connCtrl.close();
			}  else if(preStopFlag && !stopFlag) {
				LogUtil.i("PUSH SDK","START Connect !");
				connCtrl = ConnCtrl.getInstance();
				mOnstatusListener =  new MonStatusChangedListener();
	        	mOnReceiveListener = new MonReceiveListener();
	        	connCtrl.open(HOST, PORT, mOnstatusListener, mOnReceiveListener);
			}
			
			// These extras match the ones set on the notification intents built in PushMessage and
			// PushDelayMsg.
			String openType =  intent.getStringExtra("trigger_operation");
			Intent intentAction = null;
			if(!isEmpty(openType)) {
				LogUtil.i("PUSH SDK","openType "+openType);
				String mId =  intent.getStringExtra("msgId");
				InfoManager.sendLog(context, HandlerConstant.NAME_NOTIFY_CLICK, mId, UID, APPUID);
				if(openType.equals("open_url"))
				{
					String webAddr =  intent.getStringExtra("url");
					intentAction = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddr));
				}
				else if(openType.equals("open_app"))
				{
					LogUtil.i("PUSH SDK","openType "+openType);
					String appName =  intent.getStringExtra("package_name");
					// getLaunchIntentForPackage returns null for a package with no launcher
					// activity, and the null check below then starts nothing.
					intentAction = context.getPackageManager().getLaunchIntentForPackage(appName);
				}
				if(intentAction != null) {
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
					// application context, not from an Activity.
					intentAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(intentAction);
				}
			} else {
				
				flogFlag = intent.getBooleanExtra("flogFlag", false);
				
				family = intent.getStringExtra("family");
				
				// When the service is not stopped, the branch below overwrites UID from
				// PushManager straight away.
				UID = intent.getStringExtra("UID");
				
			}
			
		}
		if(stopFlag) {
			LogUtil.i("PUSH SDK","onStartCommand STOP : "+stopFlag);
			return super.onStartCommand(intent, flags, startId);
		} else {
			LogUtil.i("PUSH SDK","====ON StartCommand====");
			// Reloaded on every non-stopped start, so values that PushManager saved since the last
			// start reach the next request.
			APPID = PushManager.GetAppId(context);
			APPUID = PushManager.GetAppUid(context);
			UID = PushManager.GetUid(context);
			GAMEVERSION = PushManager.GetGameVersion(context);

			// With a known APPUID the request goes out now; otherwise requestAppuid builds and
			// sends it once the HTTP call succeeds.
			if(!isEmpty(APPUID)) {
				InfoManager.UpdateUserInfo(context, APPID, UID, APPUID, GAMEVERSION, 0,tag);
				request = BuildRequestCommon();
				connCtrl = ConnCtrl.getInstance();
				connCtrl.send(request.toByteArray());
				LogUtil.i("PUSH SDK","request : "+request);
			} else {
				requestAppuid();
			}
			return super.onStartCommand(intent, flags, startId);
		}
	}
    
	/**
	 * Closes the socket and cancels the heartbeat, reopen, reconnect and APPUID-retry timers, so
	 * none of them fires after the service is destroyed.
	 */
	@Override
	public void onDestroy() 
	{
        super.onDestroy();
        LogUtil.i("PUSH SDK","====onDestory====");

        connCtrl = ConnCtrl.getInstance();
        if(connCtrl != null) {
        	connCtrl.close();
        	connCtrl = null;
        }
        
        if(heartTimer != null) {
        	heartTimer.cancel();
			heartTimer = null;
        }
        if(timer != null) {
        	timer.cancel();
        	timer = null;
        }
        reConnectTimer.cancel();
        if(requestTimer != null) {
        	requestTimer.cancel();
        	requestTimer = null;
        }
        if(requestAppuidTimer != null) {
        	requestAppuidTimer.cancel();
        	requestAppuidTimer = null;
        }
	}

	/**
	 * Applies any get_message_interval first, then handles each message JSON in turn. Update
	 * messages go out as a broadcast right away. Every other message is checked against the SQLite
	 * ID table and recorded there, after which a payload message is broadcast, an expired message
	 * is dropped, a message with show_time is deferred, and any other message is posted as a
	 * notification when its package matches.
	 */
	private void PushMessage(PushResponse.ResponseMessage response) {
		
		for(int i = 0; i <response.getKvPairCount(); i++)
		{
			Type.Parameter para = response.getKvPair(i);
			
			// An indexOf result of 0 means the key starts with this text, so longer keys with the
			// same prefix also match.
			if(para.getKey().toStringUtf8().indexOf("get_message_interval") == 0) {

				// For example, "3" gives 3000, which is at most 5000, so PERIOD becomes 5000; "60"
				// gives 60000.
				PERIOD = Integer.parseInt(para.getVal().toStringUtf8()) * 1000 <= 5 * 1000 ? 5 * 1000 : Integer.parseInt(para.getVal().toStringUtf8()) *1000;
				LogUtil.i("PUSH SDK","period is "+PERIOD);
			} else {
				LogUtil.i("PUSH SDK","para.key"+para.getKey().toString());
			}
		}
		
		int msgCount = response.getMsgCount();
		LogUtil.i("PUSH SDK","msg count "+response.getMsgCount());
        for (int i = 0; i < msgCount; ++i) {
            try {
                // If id, title, description or trigger_operation is missing, getString throws
                // JSONException, and the catch at the bottom skips only this message.
                JSONObject json = new JSONObject(response.getMsg(i).toStringUtf8());
                
                String msgId = json.getString("id");
                String title = json.getString("title");
                String description = json.getString("description");
                String triggerOperation =  json.getString("trigger_operation");
                
                String url = null;
                String pkgName = null;
                
                LogUtil.i("PUSH SDK","msgid : "+msgId);
                
                // Update messages bypass the duplicate check, the expiry check and the package
                // check.
                if(triggerOperation.indexOf("update") == 0) {
                	String updataUrl = json.getString("url");
                	// description is read as "version;appid", so "2.1;100" gives version 2.1 and
                	// appid 100; both parts must be present for index 1 to exist.
                	String[] tmpstr = description.split(";");

                	Intent tmpit = new Intent();
        			tmpit.setAction("com.push.PUSH_BASE");
        			tmpit.putExtra("sign", title);
        			tmpit.putExtra("url", updataUrl);
        			tmpit.putExtra("version", tmpstr[0]);
        			tmpit.putExtra("appid", tmpstr[1]);
        			context.sendBroadcast(tmpit);
                } else {
                	String dirPath;
                	// Uses external storage when its root directory exists, otherwise the app's
                	// internal files directory.
                	if(Environment.getExternalStorageDirectory().exists()) {
                    	dirPath = Environment.getExternalStorageDirectory().toString()+"/welvaren/push/";
                	} else {
                    	dirPath = context.getFilesDir().getAbsolutePath()+"/welvaren/push/";
                	}
                	String dbFile = dirPath + "msgid.db";
                	try {
                		File f = new File(dirPath);
                		if(!f.exists())
                		{
                			f.mkdirs();
                		}
                	}catch(Exception e){
                		LogUtil.i("SDK PUSH","Mkdir Error : "+e);
                	}
                	
                    // Every path below closes this database before the message is skipped or
                    // finished.
                    db = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
                    String sql = "CREATE TABLE IF NOT EXISTS test_table(msgId text)";
                    db.execSQL(sql);

                    ContentValues values = new ContentValues();
                    values.put("msgId", msgId);
                    
                    LogUtil.i("PUSH SDK","values : "+values);
                    sql = "select msgId from test_table where msgId = ?";
                    Cursor cursor = db.rawQuery(sql, new String[] { msgId });
                    if (cursor == null) {
                    	LogUtil.i("PUSH SDK","Msg cursor null");
                    	db.close();
                    	continue;
                    } else if (cursor == null || cursor.getCount() == 0 || msgId.equals("0")) {
                    } else {
                    	// Reached only when a row with this msgId already exists and msgId is not
                    	// "0"; an ID of "0" is never treated as a repeat.
                    	LogUtil.i("PUSH SDK","Msg repeat");
                    	cursor.close();
                    	db.close();
                        continue;
                    }
                    
                    cursor.close();
                    // The ID is recorded before the expiry and package checks, so a message that
                    // is later dropped still blocks a repeat of itself.
                    db.insert("test_table", null, values);
                    db.close();
                    
                    if(triggerOperation.indexOf("open_url") == 0) {
                        url = json.getString("url");
                        
                    }else if(triggerOperation.indexOf("open_app") == 0) {
                        // package_name may list several names separated by ';', and the appended
                        // ';' keeps the split below uniform.
                        pkgName = json.getString("package_name")+";";
                        
                    }else if(triggerOperation.indexOf("payload") == 0) {
                    	//按包名和 APPID 拼出广播 action
                    	Intent payLoadIntent = new Intent();
                    	// For example, host package p and APPID 7 give the action "p.action.7";
                    	// payload messages skip the expiry check and post no notification.
                    	String act = mService.getPackageName()+".action."+ APPID;
                    	LogUtil.i("PUSH SDK","Get payload msg , set intent action : "+act);
               		 	payLoadIntent.setAction(act);
               		 	payLoadIntent.putExtra("payLoadMsg", description);
               		 	context.sendBroadcast(payLoadIntent);
               		 	LogUtil.i("PUSH SDK","send payload intent by broadcast : "+payLoadIntent);
               		 	continue;
                    }
                    
                    // The default means the message never expires.
                    Long expireTime = Long.MAX_VALUE;

					if (json.has("expire_time")) {
						// expire_time is in seconds, so it is compared with the current time
						// divided by 1000.
						expireTime = json.getLong("expire_time");
						
						Long now = System.currentTimeMillis()/1000;

						if (expireTime < now) {
							LogUtil.i("PUSH SDK","msg expired");
							continue;
						}
					}
					
                    //定时通知
                    if(json.has("show_time"))
                    {
                    	LogUtil.i("SDK PUSH","Recive delay Msg id : "+msgId+"  json : "+json);
                    	
                    	// show_time is in seconds; a show_time 60 s ahead gives an interval of
                    	// about 60000 ms, while a past one gives a negative value.
                    	Long interval = json.getLong("show_time")*1000 - System.currentTimeMillis();
                    	if(interval < 0)
                    	{
                    		// A show time already past is shown immediately on this thread.
                    		PushDelayMsg(json);
                    		LogUtil.i("SDK PUSH","interval < 0 interval: "+interval);
                    	}
                    	else
                    	{
                    		final JSONObject delayMsgjson = json;
                    		// Each delayed message gets its own Timer thread, which the task
                    		// cancels after it fires so the thread can end.
                    		final Timer tmpTimer = new Timer();
                    		TimerTask tmptask = new TimerTask() {
								
								@Override
								public void run() {
									try {
										PushDelayMsg(delayMsgjson);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									tmpTimer.cancel();
								}
							};
							tmpTimer.schedule(tmptask, interval);
                    	}
                    } 
                    else 
                    {
	                    // Becomes true only when one of the listed packages appears in
	                    // localPkgName.
	                    boolean tmpflag = false;
	                    if(pkgName != null)
	                    {
	                    	String[] pkgNameList = pkgName.split(";");
		                    LogUtil.i("PUSH SDK","local package_name : "+localPkgName);
		                    for(int j = 0; j < pkgNameList.length; j++) {
		                        // Wrapping both sides in ';' forces whole-name matches: "a.b" does
		                        // not match inside "x;a.bc;y".
		                        if((";"+localPkgName+";").contains(";"+pkgNameList[j]+";")) {
		                        	pkgName = pkgNameList[j];
		                        	tmpflag = true;
		                        	break;
		                        }
		                    }
	                    }
	                    
	                    // Posts when a listed package matched or when no package was given
	                    // (open_url and other operations); otherwise it only logs.
	                    if(tmpflag || isEmpty(pkgName)) {
	                    	// Scans the installed packages for this app to take its icon; if the
	                    	// app is not found, the icon stays 0.
	                    	List<PackageInfo> packages = mService.getPackageManager().getInstalledPackages(0);
		                    int icon = 0;
		                    for(int j = 0; j < packages.size(); j++) {
		                        PackageInfo packageinfo = packages.get(j);
		                        String packagename = packageinfo.packageName;
		                        if(packagename.equals(mService.getPackageName())) {
		                            icon = packageinfo.applicationInfo.icon; 
		                            break;
		                        }
		                    }
		
		                    // Turns HTML line breaks in the text into newlines.
		                    description = description.replace("<br />", "\n");
		                    
		                    mNotification = new Notification();
		                    mNotification.icon = icon;
		                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		                    mNotification.defaults |= Notification.DEFAULT_SOUND;
		                    CharSequence  tickerText = title + ":"+description;
		                    mNotification.tickerText = tickerText;
		                    mNotification.when = System.currentTimeMillis();
		
		                    CharSequence contentTitle = title;
		                    CharSequence contentText = description;

		                    Intent notificationIntent = new Intent();
		                    
		                    notificationIntent.setClass(context, SdkService.class); 
		                    
		                    notificationIntent.putExtra("msgId", msgId);
		                    
		                    //区分open_url;open_app展开方式
		                    if(json.getString("trigger_operation").indexOf("open_url") == 0) {
		                    	LogUtil.i("PUSH SDK","OPEN URL");
		                    	notificationIntent.putExtra("trigger_operation", "open_url");
		                    	notificationIntent.putExtra("url", url);
		                    	
		                    } else if(json.getString("trigger_operation").indexOf("open_app") == 0) {
		                    	LogUtil.i("PUSH SDK","OPEN APP");
		                    	notificationIntent.putExtra("trigger_operation", "open_app");
		                    	notificationIntent.putExtra("package_name", pkgName);
		                    	// Drops an open_app message whose matched name is empty, before
		                    	// anything is logged or posted.
		                    	if(isEmpty(pkgName)) continue;
		                    }
		
		                    // msgId must parse as an int, because it becomes the PendingIntent
		                    // request code; a NumberFormatException is not caught by the
		                    // JSONException handler.
		                    if(!isEmpty(msgId)) {
		                    	InfoManager.sendLog(context, HandlerConstant.NAME_NOTIFY_RECEIVE, msgId, UID, APPUID);
		                    	int id = Integer.parseInt(msgId);
		                        PendingIntent contentIntent = null;
		                        // Only an exact "open_url" or "open_app" gets a click action;
		                        // other operations post a notification that does nothing when
		                        // tapped.
		                        if(notificationIntent != null && (triggerOperation.equals("open_url") || triggerOperation.equals("open_app"))){
		                            // Using the message ID as the request code stops
		                            // PendingIntents for different messages from overwriting each
		                            // other's extras, and FLAG_ONE_SHOT lets each one fire only
		                            // once.
		                            contentIntent = PendingIntent.getService(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		                        }
		                        
		                        mNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		                        
		                        String ns = Context.NOTIFICATION_SERVICE;
		                        mNotificationManager = (NotificationManager)mService.getSystemService(ns);
		                        mNotificationManager.notify(NtfCount++, mNotification);
		                        LogUtil.i("SDK PUSH","Make notify");
		                    }
	                    } else {
	                    	LogUtil.i("PUSH SDK"," no such package package_name : "+pkgName);
	                    }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Posts the notification for a message whose show time has come, whether it runs on a timer
	 * thread or directly. It repeats the notification steps of PushMessage without the duplicate
	 * check, the payload case or the installed-package condition.
	 */
	protected void PushDelayMsg(JSONObject json) throws JSONException {
		String msgId = json.getString("id");
        String title = json.getString("title");
        String description = json.getString("description");
        String triggerOperation =  json.getString("trigger_operation");
        
        String url = null;
        String pkgName = null;
        
        
        if(triggerOperation.indexOf("open_url") == 0) {
            url = json.getString("url");
        	
        }else if(triggerOperation.indexOf("open_app") == 0) {
            pkgName = json.getString("package_name")+";";
        }
        
        Long expireTime = Long.MAX_VALUE;

		if (json.has("expire_time")) {
			expireTime = json.getLong("expire_time");
			
			Long now = System.currentTimeMillis()/1000;
			LogUtil.i("test", "now : "+ now);
			if (expireTime < now) {
				LogUtil.i("SDK PUSH"," In delay msg ，msg expired");
				return;
			}
		}
        
        // Unlike PushMessage, when no match is found pkgName stays as the raw list with its
        // trailing ';', and the notification is still posted.
        if(pkgName != null)
        {
        	String[] pkgNameList = pkgName.split(";");
            for(int j = 0; j < pkgNameList.length; j++) {
                if((";"+localPkgName+";").contains(";"+pkgNameList[j]+";")) {
                	pkgName = pkgNameList[j];
                	break;
                }
            }
        }
        
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        int icon = 0;
        for(int j = 0; j < packages.size(); j++) {
            PackageInfo packageinfo = packages.get(j);
            String packagename = packageinfo.packageName;
            if(packagename.equals(context.getPackageName())) {
                icon = packageinfo.applicationInfo.icon; 
                break;
            }
        }

        description = description.replace("<br />", "\n");
        
        mNotification = new Notification();
        mNotification.icon = icon;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        CharSequence  tickerText = title + ":"+description;
        mNotification.tickerText = tickerText;
        mNotification.when = System.currentTimeMillis();

        CharSequence contentTitle = title;
        CharSequence contentText = description;

        Intent notificationIntent = new Intent();
        
        notificationIntent.setClass(context, SdkService.class);
        
        notificationIntent.putExtra("msgId", msgId);
        
        //区分open_url;open_app展开方式
        if(json.getString("trigger_operation").indexOf("open_url") == 0) {
        	notificationIntent.putExtra("trigger_operation", "open_url");
        	notificationIntent.putExtra("url", url);
        	
        } else if(json.getString("trigger_operation").indexOf("open_app") == 0) {
        	notificationIntent.putExtra("trigger_operation", "open_app");
        	notificationIntent.putExtra("package_name", pkgName);
        	// Drops the message before anything is logged or posted when the matched name is
        	// empty.
        	if(isEmpty(pkgName)) return;
        }

        if(!isEmpty(msgId)) {
        	InfoManager.sendLog(context, HandlerConstant.NAME_NOTIFY_RECEIVE, msgId, UID, APPUID);
        	int id = Integer.parseInt(msgId);
            PendingIntent contentIntent = null;
            if(notificationIntent != null && (triggerOperation.equals("open_url") || triggerOperation.equals("open_app"))){
                contentIntent = PendingIntent.getService(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            
            mNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
            
            String ns = Context.NOTIFICATION_SERVICE;
            mNotificationManager = (NotificationManager)mService.getSystemService(ns);
            mNotificationManager.notify(NtfCount++, mNotification);
        }
	}

	/**
	 * For APPUID "u1", APPID "7" and family "f", the request is CMD_GET_MESSAGE, version 1, did
	 * "u1", with parameters ssjjGames=7 and family=f; an empty family adds no family parameter.
	 */
	private PushRequest.RequestMessage BuildRequestCommon()
    {
        PushRequest.RequestMessage.Builder builder = PushRequest.RequestMessage.newBuilder();
        builder.setCmd(PushRequest.RequestMessage.RequestCmd.CMD_GET_MESSAGE);
        builder.setVer(1);
        builder.setSdkVersion("1.0.0.25");
        if(isEmpty(APPUID)) {
        	// An empty did stands in when the APPUID is not yet known.
        	builder.setDid("");
        } else {
        	builder.setDid(APPUID);
        }
        builder.addKvPair(Common.makeParameter("ssjjGames",APPID));
        
        //设置family
        if(!isEmpty(family)) {
        	builder.addKvPair(Common.makeParameter("family",family));
        }

        PushRequest.RequestMessage request = builder.build();

        return request;
    }
	
	/**
	 * A heartbeat carries only the command and the version, with no device ID or parameters.
	 */
	private PushRequest.RequestMessage BuildRequestHeartBeat() {
		PushRequest.RequestMessage.Builder builder = PushRequest.RequestMessage.newBuilder();
        builder.setCmd(PushRequest.RequestMessage.RequestCmd.CMD_HEART_BEAT);
        builder.setVer(1);
        
        PushRequest.RequestMessage request = builder.build();
        return request;
	}
	
    /**
     * 获取接收ssjj intent的包名list，用分号隔开
     */
    public static String getPkgList(Context context)
    {
    	List<ResolveInfo> receves = getSsjjReceiverList(context);
    	StringBuilder sb = new StringBuilder(2 * 1024);
    	for(int i=0 ;i < receves.size(); i++)
    	{
    		try
    		{
    			sb.append(receves.get(i).activityInfo.packageName);
    			if(i != receves.size() -1)
    			{
    				sb.append(";");
    			}
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	return sb.toString();
    }
    
    public static List<ResolveInfo> getSsjjReceiverList(Context context)
    {
    	Intent intent = new Intent();
		intent.setAction("com.welvaren.sdk.action.SDK_RECEIVER");
		// Returns one ResolveInfo per receiver, so a package with two matching receivers appears
		// twice in the list.
		List<ResolveInfo> receves = context.getPackageManager().queryBroadcastReceivers(intent,0);
		return receves;
    }
    
    /**
     * Cancels any pending reconnect and schedules a new one after reConnectPeriod. The task does
     * nothing without an APPUID, since in that case the APPUID request path is the one that sends.
     */
    private void Reconnection() {

    	LogUtil.i("PUSH SDK","reconnection");
    	reConnectTimer.cancel();
        reConnectTimer = null;
        reConnectTimer = new Timer();
        reConnectTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(!isEmpty(APPUID)) {
					connCtrl = ConnCtrl.getInstance();
		            mOnstatusListener =  new MonStatusChangedListener();
		        	mOnReceiveListener = new MonReceiveListener();
		        	connCtrl.open(HOST, PORT, mOnstatusListener, mOnReceiveListener);
					
					request = BuildRequestCommon();
					connCtrl.send(request.toByteArray());
				}
			}
		}, reConnectPeriod);
    }
    
    /**
     * Restarts the heartbeat from scratch: the first beat goes out after HEARTPERIOD and later
     * beats follow every HEARTPERIOD, so four minutes after a connect, then eight, and so on.
     */
    private void sendHeartBeat() {
    	LogUtil.i("HeartBeat","---------Start HeartBeat----------");
    	if(heartTimer != null) {
			heartTimer.cancel();
			heartTimer = null;
		}
    	heartTimer = new Timer();
		heartTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(heartBeat != null) {
					connCtrl = ConnCtrl.getInstance();
					connCtrl.send(heartBeat.toByteArray());
					LogUtil.i("HeartBeat","---------Send HeartBeat----------");
				} else {
					PushRequest.RequestMessage newHeartBeat = BuildRequestHeartBeat();
					connCtrl = ConnCtrl.getInstance();
					connCtrl.send(newHeartBeat.toByteArray());
					LogUtil.i("HeartBeat","---------Send HeartBeat----------");
				}
			}
		}, HEARTPERIOD, HEARTPERIOD);
    }
    
    
    
    /**
     * Sends the HTTP request asynchronously, so the value returned is APPUID as it stood when the
     * call was made, not the result the server later sends.
     */
    private String requestAppuid() {
    	RequestParams params = new RequestParams();
        long time = System.currentTimeMillis()/1000;
        
        // flag is the MD5 of APPID, the seconds timestamp and key joined together; the same
        // timestamp also goes out as rectime.
        String flag = InfoManager.md5(APPID+time+key);

        params.addQueryStringParameter("act", URLEncoder.encode("getDid"));
        params.addQueryStringParameter("rectime", URLEncoder.encode(""+time));
        params.addQueryStringParameter("appid", URLEncoder.encode(APPID));
        params.addQueryStringParameter("uid", URLEncoder.encode(UID));
        params.addQueryStringParameter("flag", URLEncoder.encode(flag));

        HttpUtils http = new HttpUtils(InfoManager.UserAgent);
        // Sets the HTTP cache expiry to 100 ms, so repeated GETs for this URL go to the network.
        http.configCurrentHttpCacheExpiry(100L);
        http.send(HttpRequest.HttpMethod.GET,serverAddr,params,new RequestCallBackLogin() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                
                LogUtil.i("PUSH SDK", "HTTP get APPUID Success!");
                try {
                	JSONObject json = new JSONObject(responseInfo.result);
                    LogUtil.i("PUSH SDK","HTTP get APPUID ret = json : "+json);
                    if(json.has("result"))
                    {
                    	// Saves the new APPUID in memory, through InfoManager, and in the
                    	// "UserInfo" preferences, then sends the get-message request.
                    	APPUID = json.getString("result");
                    	InfoManager.UpdateUserInfo(context, APPID, UID, APPUID, GAMEVERSION, 0,tag);
                    	
                    	SharedPreferences sp =  context.getSharedPreferences("UserInfo", Context.MODE_MULTI_PROCESS);
                    	SharedPreferences.Editor editor = sp.edit();
                    	editor.putString("APPUID", APPUID);
                    	editor.commit();

                		request = BuildRequestCommon();
        				connCtrl = ConnCtrl.getInstance();
        				connCtrl.send(request.toByteArray());
        				
        				if(requestAppuidTimer != null) {
        					requestAppuidTimer.cancel();
        					requestAppuidTimer = null;
        				}
                    } else {
                    	// A reply without a result is routed to onFailure so that the two-minute
                    	// retry is scheduled.
                    	onFailure(new HttpException("no result"), responseInfo.result);
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(new HttpException(e), responseInfo.result);
                }
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                error.printStackTrace();
                LogUtil.i("PUSH SDK", "HTTP get APPUID error， msg : "+msg);
                //请求失败，启动计时器，两分钟后重新请求
                if(requestTimer != null) {
                	requestTimer.cancel();
                	requestTimer = null;
                }
                // Any pending retry is cancelled first, so at most one retry is waiting.
                requestTimer = new Timer();
                requestTimer.schedule(new TimerTask() {
        			
        			@Override
        			public void run() {
        				// The retry rebuilds the request, so it uses APPID and UID as they are
        				// when it runs.
        				requestAppuid();
        			}
        		}, 2 * 60 * 1000);
                
            }
        });
    	return APPUID;
    }
    
	//监控连接状态的变化
  	class MonStatusChangedListener implements ConnCtrl.OnStatusChangedListener
  	{
		/**
		 * Starts the heartbeat on a successful connect and stops it on any other status, decides
		 * whether to reconnect, and, while keep-alive holds, cancels any scheduled reopen.
		 */
		@Override
		public void onStatusChanged(int status, String msg) {
			lastState = connState;
			connState = status;
			LogUtil.i("PUSH SDK","====OnStatusChanged====");
			LogUtil.i("PUSH SDK","Socket state changed from : "+lastState+" to : "+ connState+" msg : "+msg);
			if(connState == ConnCtrl.STATE_CONNECT_SUCCESS) {
				sendHeartBeat();
        	} else {
        		if(heartTimer != null) {
        			heartTimer.cancel();
        			heartTimer = null;
        			LogUtil.i("HeartBeat","---------Stop HeartBeat----------");
        		}
        	}
			
			//特定状态变化时重连
			if((lastState == ConnCtrl.STATE_CONNECT_SUCCESS && status == ConnCtrl.STATE_CONNECT_BREAK && keepAliveFlag && !stopFlag) 
					|| (lastState == ConnCtrl.STATE_CONNECT_START && status == ConnCtrl.STATE_CONNECT_FAILED && keepAliveFlag && !stopFlag) 
					|| (lastState == ConnCtrl.STATE_CONNECT_BREAK && status == ConnCtrl.STATE_CONNECT_FAILED && keepAliveFlag && !stopFlag)) {
				// Reconnects only on success→break, start→failed or break→failed, and only while
				// keep-alive is on and the service is not stopped.
				Reconnection();
			}
			// A live or reconnecting session makes the delayed reopen from a disconnect
			// instruction unnecessary, so that reopen is dropped.
			if(keepAliveFlag && timer != null) {
				timer.cancel();
				timer = null;
			}
		}
  	}
  	
  	class MonReceiveListener implements ConnCtrl.OnReceiveListener
  	{
    		/**
    		 * Parses the whole data array; start and len are not used.
    		 */
    		@Override
    		public void onReceive(byte[] data, int start, int len) 
        {
            PushResponse.ResponseMessage response;
            try 
            {
            	response = PushResponse.ResponseMessage.parseFrom(data);
            	LogUtil.i("PUSH SDK", "onReceive msg : "+response);
                int cmd = response.getCmd().getNumber();
                
                // Request-accept responses leave keepAliveFlag unchanged; every other response
                // sets it from the will-disconnect field.
                if(cmd != PushResponse.ResponseMessage.ResponseCmd.CMD_REQUEST_ACCEPT_VALUE) keepAliveFlag = !response.getWillDisconnect();
                LogUtil.i("PUSH SDK", "keepAliveFlag : "+keepAliveFlag);
                if(cmd == PushResponse.ResponseMessage.ResponseCmd.CMD_PUSH_MESSAGE_VALUE) PushMessage(response);

                Map<String, String> kvPair = Common.kvPairAsMap(response.getKvPairList());
                
                kvPair.get("sub_server_addr");
                
                reRouteAddr = kvPair.get("reroute_addr");
                
                // A reroute switches HOST and forces the close-and-reopen path below, so the next
                // open, after PERIOD, goes to the new host.
                if(!isEmpty(reRouteAddr)) {
                	keepAliveFlag = false;
                	HOST = reRouteAddr;
                	reRouteAddr = null;
                }

                // Closes the connection now and schedules one reopen on HOST after PERIOD, using
                // the same seconds-to-milliseconds rule with a 5000 ms minimum.
                if(!keepAliveFlag) {
                	String tmpPeriod = kvPair.get("get_message_interval");
                	if(!isEmpty(tmpPeriod)) 
                		PERIOD = Integer.parseInt(tmpPeriod) * 1000 <= 5 * 1000 ? 5 * 1000 : Integer.parseInt(tmpPeriod) *1000;
                	
                	connCtrl = ConnCtrl.getInstance();
                    connCtrl.close();
                    
                    // Replaces any earlier scheduled reopen, so only the newest one runs.
                    if(timer != null) {
                    	timer.cancel();
                    	timer = null;
                    }
                    
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
            			
            			@Override
            			public void run() {
            				LogUtil.i("PUSH SDK","TIMER START");
            	        	
            				connCtrl = ConnCtrl.getInstance();
            				mOnstatusListener =  new MonStatusChangedListener();
            	        	mOnReceiveListener = new MonReceiveListener();
            	        	connCtrl.open(HOST, PORT, mOnstatusListener, mOnReceiveListener);
            	        	
		  					// Reuses the last request so the reopened session asks for messages
		  					// again.
		  					if(request == null) {
		  						request = BuildRequestCommon();
		  					}
	                        
		  					connCtrl.send(request.toByteArray());
        				}
        			}, PERIOD);
                }
            } catch(InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
  	}
  	
  	/**
  	 * Lets other code turn keep-alive on or off; the next status change or response reads the new
  	 * value.
  	 */
  	public static void setKeepAliveFlag(boolean flag) {
  		keepAliveFlag = flag;
  	}

  	/**
  	 * Treats null, blank text and the word "null" in any case as empty; "NULL" and "  " count as
  	 * empty, but " null" with a leading space does not, because trim is not applied before that
  	 * comparison.
  	 */
  	private static boolean isEmpty(String str){
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }
}
