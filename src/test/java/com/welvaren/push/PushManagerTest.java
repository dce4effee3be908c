/*
 * Tests drive PushManager's public calls through a PushHost, which holds the Robolectric
 * application, a loopback push-server stub and a cloud.php stub. Each test gets a fresh host in
 * setUp and closes it in tearDown, which destroys SdkService if it was created, clears ConnCtrl
 * and stops both stubs. A typical test calls startPush, which registers the app and then hands the
 * recorded service starts to SdkService. It then polls with Await for requests the push stub
 * received, because the service talks on other threads. Finally it checks the "UserInfo"
 * preferences, what the cloud stub kept, and the binder.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvelor.push.manager.PushManager;
import com.push.sdk.SdkPushBinder;
import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 4, 6, 7 and 8: what a host app calls on PushManager, run through SdkService. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	private PushHost host;

	@Before
	public void setUp() throws Exception {
		// A new host per test, because the stubs bind fixed ports, 80 and 4800, and closing them
		// in tearDown frees those ports for the next test.
		host = new PushHost();
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	private SharedPreferences prefs() {
		// The preferences file the tests read registration back from: appid, uid, version, family,
		// stopFlag, appuid and tags.
		return host.app.getSharedPreferences("UserInfo", Context.MODE_MULTI_PROCESS);
	}

	@Test
	public void startPushRegistersConnectsAndAsksForMessages() throws Exception {
		host.startPush();
		// The first CMD_GET_MESSAGE the push stub records shows the service got a did and
		// connected, so the checks below can run.
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);

		assertEquals("7", prefs().getString("APPID", null));
		assertEquals("u1", prefs().getString("UID", null));
		assertEquals("1.0", prefs().getString("GAMEVERSION", null));
		assertEquals("north", prefs().getString("FAMILY", null));
		assertFalse(prefs().getBoolean("stopFlag", true));
		// The cloud stub hands out 100001 + dids.size() for each new appid/uid pair, so the first
		// getDid of a run gets "100001".
		assertEquals("100001", prefs().getString("APPUID", null));
		assertEquals("getDid", host.cloud.requests().get(0).get("act"));
		// The profile reaches the cloud by a separate act=store request, which may land after the
		// message request, so it is polled for.
		Await.until("the profile", () -> host.cloud.profile("100001") != null);
		assertEquals("u1", host.cloud.profile("100001").getString("uid"));

		RequestMessage request = host.received(RequestCmd.CMD_GET_MESSAGE).get(0);
		assertEquals("100001", request.getDid());
		// The push stub routes queued messages by these two pairs, so they must carry the appid
		// and family given to startPushService.
		Map<String, String> pairs = Common.kvPairAsMap(request.getKvPairList());
		assertEquals("7", pairs.get("ssjjGames"));
		assertEquals("north", pairs.get("family"));
		assertTrue(PushManager.GetBinder(host.app) instanceof SdkPushBinder);
	}

	@Test
	public void emptyUidStartsNothing() {
		// Both "NULL" and "" count as an empty uid. The second call uses the int-appid overload.
		PushManager.startPushService(host.app, "push", "7", "1.0", "NULL", "north");
		PushManager.startPushService(host.app, "push", 7, "1.0", "", "north");

		// With no start recorded and no APPID stored, the empty uid was refused before anything
		// was written.
		assertNull(shadowOf(host.app).getNextStartedService());
		assertNull(prefs().getString("APPID", null));
	}

	@Test
	public void registrationIsReadBack() {
		// Registration is written straight away, with no service start delivered, and the int
		// appid 8 reads back as the string "8".
		PushManager.startPushService(host.app, "push", 8, "2.1", "u9", "south");
		InfoManager.RecordAppUid(host.app, "100042");

		assertEquals("8", PushManager.GetAppId(host.app));
		assertEquals("u9", PushManager.GetUid(host.app));
		assertEquals("2.1", PushManager.GetGameVersion(host.app));
		assertEquals("100042", PushManager.GetAppUid(host.app));
		// isEmpty treats "Null" and whitespace as empty whatever the case, but a real value such
		// as "0" is not empty.
		assertTrue(PushManager.isEmpty("Null"));
		assertTrue(PushManager.isEmpty("  "));
		assertFalse(PushManager.isEmpty("0"));
	}

	@Test
	public void stopClosesTheConnectionAndALaterStartConnectsAgain() throws Exception {
		host.startPush();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);

		PushManager.stopPushService(host.app);
		// Peeking leaves the stop intent queued, so deliverStarts below still hands it to
		// SdkService.
		Intent stop = shadowOf(host.app).peekNextStartedService();
		assertTrue(stop.getBooleanExtra("stopFlag", false));
		assertTrue(prefs().getBoolean("stopFlag", false));
		host.deliverStarts();
		Await.until("the connection to close", () -> host.push.connectionCount() == 0);

		host.startPush();
		// The received list keeps the request from the first start, so the second connection shows
		// up as a count of 2.
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 2);
		assertEquals(1, host.push.connectionCount());
	}

	@Test
	public void tagsAreStoredSentAndRebuiltAtTheNextStart() throws Exception {
		// The appuid is recorded first and no starts are delivered, so SetTag stores the profile
		// under 100001 without SdkService running.
		InfoManager.RecordAppUid(host.app, "100001");
		PushManager.startPushService(host.app, "push", "7", "1.0", "u1", "north");

		PushManager.SetTag("level", "5");
		Await.until("the first tag sent", () -> host.cloud.profile("100001") != null);
		PushManager.SetTag("vip", "1");
		// Each SetTag is awaited before the next, so each store request can be seen arriving in
		// turn.
		Await.until("the second tag sent", () -> tags().has("vip"));
		PushManager.SetTag("level", "6");
		Await.until("the changed tag sent", () -> "6".equals(tags().optString("level")));

		// Setting "level" twice leaves one entry in TAGNAME, a ';'-terminated list of names, while
		// the value under its own key changes to "6".
		assertEquals("level;vip;", prefs().getString("TAGNAME", null));
		assertEquals("6", prefs().getString("level", null));
		assertEquals("6", PushManager.getTag().get("level"));
		assertEquals("1", tags().getString("vip"));

		// Clearing the in-memory tags and starting again shows that startPushService rebuilds them
		// from the stored TAGNAME list and values.
		PushManager.getTag().clear();
		PushManager.startPushService(host.app, "push", "7", "1.0", "u1", "north");
		assertEquals("6", PushManager.getTag().get("level"));
		assertEquals("1", PushManager.getTag().get("vip"));
	}

	private JSONObject tags() throws Exception {
		return host.cloud.profile("100001").getJSONObject("tag");
	}

	@Test
	public void binderPushesToTheFamilyAndSetsKeepAlive() throws Exception {
		host.startPush();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);

		// The push stub answers CMD_PUSH_NOW by queueing a message to family "north". The device
		// registered that family, so the message comes back to it and is shown titled "Hi".
		PushManager.pushMessageToFamily(host.app, "Hi", "from the family", "north", "open_url", "http://example.org/", "");
		Await.until("the family's message", () -> host.notificationTitles().contains("Hi"));
		Map<String, String> pairs = Common.kvPairAsMap(host.received(RequestCmd.CMD_PUSH_NOW).get(0).getKvPairList());
		assertEquals("from the family", pairs.get("msgcontent"));

		// With keep-alive off, breaking the connections should bring no reconnect, so after 11 s
		// idle no connection is open and no second CMD_GET_MESSAGE arrived. The finally block
		// turns keep-alive back on, so the setting does not carry into later tests.
		assertTrue(PushManager.SetKeepAliveFlag(false));
		try {
			host.push.breakConnections();
			Await.idleFor(11000);
			assertEquals(0, host.push.connectionCount());
			assertEquals(1, host.received(RequestCmd.CMD_GET_MESSAGE).size());
		} finally {
			PushManager.SetKeepAliveFlag(true);
		}

		// After unbinding, GetBinder returns null and Robolectric has recorded the released
		// connection.
		PushManager.unBindService(host.app);
		assertNull(PushManager.GetBinder(host.app));
		assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
	}
}
