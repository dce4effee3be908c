/*
 * Calls InfoManager's cloud requests against CloudServerStub on port 80 and checks what was sent
 * and stored: the getDid call that yields the app uid, the profile store, the event log, the
 * IMSI-based operator lookup and the md5 format. The requests run asynchronously, so each test
 * waits through Await on the stub's request list or on the stored uid before asserting.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.CloudServerStub;

/** Job 10: the cloud calls, against the cloud.php stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoManagerTest {

	private CloudServerStub cloud;
	private Application app;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudServerStub(80);
		app = RuntimeEnvironment.getApplication();
		// getOperators reads the subscriber id, which needs this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		cloud.close();
	}

	/**
	 * True once the stub has logged at least count requests.
	 */
	private Callable<Boolean> requests(int count) {
		return () -> cloud.requests().size() >= count;
	}

	@Test
	public void requestAppUidRecordsTheSignedGetDidResult() throws Exception {
		InfoManager.RequestAppUid(app, "7", "u1");
		Await.until("APPUID", () -> InfoManager.CheckAppIdInfo(app) != null);

		Map<String, String> getDid = cloud.requests().get(0);
		assertEquals("getDid", getDid.get("act"));
		assertEquals("u1", getDid.get("uid"));
		// The flag is the md5 of the app id, the request time and the signing key joined together,
		// so the test rebuilds it from the rectime the stub received.
		assertEquals(InfoManager.md5("7" + getDid.get("rectime") + "<SIGN_KEY>"), getDid.get("flag"));
		assertEquals("100001", InfoManager.CheckAppIdInfo(app));
		// The uid is persisted in the UserInfo preferences under APPUID, the same value
		// CheckAppIdInfo returned.
		assertEquals("100001", app.getSharedPreferences("UserInfo", Context.MODE_MULTI_PROCESS).getString("APPUID", null));
	}

	@Test
	public void updateUserInfoStoresTheProfileOnlyWithAnAppUid() throws Exception {
		HashMap<String, String> tags = new HashMap<String, String>();
		tags.put("vip", "3");
		// The string null as app uid must send nothing; only the second call, with a real uid,
		// stores the profile.
		InfoManager.UpdateUserInfo(app, "7", "u1", "null", "2.0", 0, tags);
		InfoManager.UpdateUserInfo(app, "7", "u1", "100001", "2.0", 5, tags);
		Await.until("act=store", requests(1));
		// Waiting a little longer gives a wrongly sent extra request time to arrive before the
		// count is checked.
		Thread.sleep(200);

		assertEquals(1, cloud.requests().size());
		JSONObject profile = cloud.profile("100001");
		assertEquals("u1", profile.getString("uid"));
		assertEquals("7", profile.getString("appid"));
		assertEquals("2.0", profile.getString("appver"));
		assertEquals(5, profile.getInt("cid"));
		assertEquals("android", profile.getString("os"));
		assertEquals("3", profile.getJSONObject("tag").getString("vip"));
		Map<String, String> store = cloud.requests().get(0);
		// For the store call the signed text is the URL-encoded profile JSON followed by rectime
		// and the key.
		assertEquals(InfoManager.md5(java.net.URLEncoder.encode(profile.toString()) + store.get("rectime") + "<SIGN_KEY>"),
				store.get("flag"));
	}

	@Test
	public void sendLogPostsTheEventUnderItsNameOnlyWithAName() throws Exception {
		// A blank event name and a null context must both send nothing; only the third call logs.
		InfoManager.sendLog(app, " ", "12", "u1", "100001");
		InfoManager.sendLog(null, "notify_click", "12", "u1", "100001");
		InfoManager.sendLog(app, "notify_click", "12", "u1", "");
		Await.until("act=log", requests(1));
		Thread.sleep(200);

		assertEquals(1, cloud.events().size());
		JSONObject data = cloud.events().get(0).getJSONObject("data");
		// An empty app uid is sent as 0.
		assertEquals("0", data.getJSONObject("notify_click").getString("appuid"));
		assertEquals("u1", data.getJSONObject("notify_click").getString("uid"));
		assertEquals("12", data.getJSONObject("common").getString("msgId"));
		assertTrue(cloud.requests().get(0).containsKey("time"));
	}

	@Test
	public void operatorComesFromTheImsiPrefix() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460021234567890");
		// The first five IMSI digits are the country and network code; prefixes 46002 and 46003
		// map to two different operator names.
		assertEquals("中国移动", InfoManager.getOperators(app));
		shadowOf(tm).setSubscriberId("460031234567890");
		assertEquals("中国电信", InfoManager.getOperators(app));
		shadowOf(tm).setSubscriberId("310260000000000");
		// An unknown prefix and a missing subscriber id both give null.
		assertNull(InfoManager.getOperators(app));
		shadowOf(tm).setSubscriberId(null);
		assertNull(InfoManager.getOperators(app));
	}

	@Test
	public void md5IsLowerHexWithLeadingZeros() {
		// Known digests of the empty string and of a; the second starts with 0, so a dropped
		// leading zero would show.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", InfoManager.md5(""));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", InfoManager.md5("a"));
	}
}
