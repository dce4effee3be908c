/*
 * Tests queue JSON messages on the push stub for appid "7", the appid startPush registers, then
 * start push and check what the library makes of them. The results are notifications, broadcasts,
 * activities started when a notification's content intent is handed back to SdkService, and events
 * logged to the cloud stub. deliver queues a marker after the test's messages. The stub sends
 * everything queued in one answer, in queue order, so the tests take the marker's notification as
 * the sign that the messages before it were handled.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 2 and 3: pushed messages become notifications or broadcasts, and a click opens them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private static final String GAME = "com.other.game";
	private PushHost host;

	@Before
	public void setUp() throws Exception {
		host = new PushHost();
		// Another installed package that takes the SDK's broadcasts and can be launched.
		ShadowPackageManager pm = shadowOf(host.app.getPackageManager());
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		pm.installPackage(game);
		ResolveInfo receiver = new ResolveInfo();
		receiver.activityInfo = new ActivityInfo();
		receiver.activityInfo.packageName = GAME;
		receiver.activityInfo.name = GAME + ".Receiver";
		pm.addResolveInfoForIntent(new Intent("com.welvaren.sdk.action.SDK_RECEIVER"), receiver);
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	/**
	 * Extra arguments are key/value pairs and may override the defaults. msg("1", "A", "none",
	 * "url", "u") gives id 1, title A, description "A text", trigger none and url u. An odd count
	 * of extras throws on the missing value.
	 */
	private static String msg(String id, String title, String trigger, String... more) throws Exception {
		JSONObject json = new JSONObject().put("id", id).put("title", title).put("description", title + " text")
				.put("trigger_operation", trigger);
		for (int i = 0; i < more.length; i += 2) {
			json.put(more[i], more[i + 1]);
		}
		return json.toString();
	}

	/** Queues the messages for the app, starts push and waits for the marker queued last. */
	private void deliver(String... messages) throws Exception {
		for (String m : messages) {
			host.push.queueToApp("7", m);
		}
		host.push.queueToApp("7", msg("99", "marker", "none"));
		host.startPush();
		Await.until("the marker", () -> host.notificationTitles().contains("marker"));
	}

	private Notification shown(String title) {
		// notifications and notificationTitles list in the same order, so a title's index finds
		// its notification. A repeated title finds the first one.
		return host.notifications().get(host.notificationTitles().indexOf(title));
	}

	@Test
	public void pushedMessageIsShownAndReported() throws Exception {
		deliver(msg("11", "Sale", "open_url", "url", "http://example.org/sale", "description", "Half off<br />today"));

		Notification sale = shown("Sale");
		// The "<br />" in the description becomes a newline in the shown text.
		assertEquals("Half off\ntoday", shadowOf(sale).getContentText().toString());
		// Events for the marker are logged too, and their order is not fixed, so the loop looks
		// for the one about message 11.
		Await.until("notify_receive", () -> host.cloud.events().size() >= 2);
		for (JSONObject event : host.cloud.events()) {
			JSONObject data = event.getJSONObject("data");
			if ("11".equals(data.getJSONObject("common").getString("msgId"))) {
				assertEquals("100001", data.getJSONObject("notify_receive").getString("appuid"));
				return;
			}
		}
		fail("no notify_receive for message 11");
	}

	@Test
	public void clickedNotificationOpensItsUrlOrApp() throws Exception {
		deliver(msg("12", "Web", "open_url", "url", "http://example.org/news"),
				msg("13", "Game", "open_app", "package_name", GAME));

		// The notification's saved intent is fed back to SdkService as a start command, as Android
		// would do when the PendingIntent fires.
		host.service.withIntent(shadowOf(shown("Web").contentIntent).getSavedIntent()).startCommand(0, 50);
		Intent view = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.org/news"), view.getData());

		host.service.withIntent(shadowOf(shown("Game").contentIntent).getSavedIntent()).startCommand(0, 51);
		assertEquals(GAME, shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());

		Await.until("notify_click", () -> host.cloud.events().toString().contains("notify_click"));
	}

	@Test
	public void repeatedExpiredAndUnknownPackageMessagesAreNotShown() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Times are in seconds. The repeated id 21 is shown once while id 0 is shown both times.
		// The message that expired 60 s ago is dropped, as is open_app for a package that is not
		// installed. The one expiring in 600 s is shown.
		deliver(msg("21", "once", "none"), msg("21", "once", "none"), msg("0", "zero", "none"),
				msg("0", "zero", "none"), msg("22", "expired", "none", "expire_time", String.valueOf(now - 60)),
				msg("23", "absent", "open_app", "package_name", "com.absent.app"),
				msg("24", "fresh", "none", "expire_time", String.valueOf(now + 600)));

		assertEquals(Arrays.asList("once", "zero", "zero", "fresh", "marker"), host.notificationTitles());
	}

	@Test
	public void payloadAndUpdateMessagesAreBroadcast() throws Exception {
		deliver(msg("31", "data", "payload", "description", "hello"),
				msg("32", "sig", "update", "url", "http://example.org/app.apk", "description", "2.0;7"));

		// Neither message becomes a notification, only the marker does. The payload goes out on an
		// action ending in the appid. The update's description "2.0;7" is split into version and
		// appid, and its title is sent as sign.
		List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
		Intent payload = sent.get(0);
		assertEquals("com.example.pushclient1.action.7", payload.getAction());
		assertEquals("hello", payload.getStringExtra("payLoadMsg"));
		Intent update = sent.get(1);
		assertEquals("com.push.PUSH_BASE", update.getAction());
		assertEquals("sig", update.getStringExtra("sign"));
		assertEquals("http://example.org/app.apk", update.getStringExtra("url"));
		assertEquals("2.0", update.getStringExtra("version"));
		assertEquals("7", update.getStringExtra("appid"));
		assertEquals(Arrays.asList("marker"), host.notificationTitles());
	}

	@Test
	public void messageWithAFutureShowTimeWaitsForIt() throws Exception {
		// show_time is in seconds, 3 s ahead. The message is not yet shown when the marker
		// appears, and the last check multiplies by 1000 to compare it with milliseconds.
		long showAt = System.currentTimeMillis() / 1000 + 3;
		deliver(msg("41", "later", "none", "show_time", String.valueOf(showAt)));

		assertFalse(host.notificationTitles().contains("later"));
		Await.until("the delayed message", () -> host.notificationTitles().contains("later"));
		assertFalse(System.currentTimeMillis() < showAt * 1000);
	}
}
