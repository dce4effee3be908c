package com.welvaren.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.lanvelor.push.manager.PushManager;
import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: an app starts push against the two stand-ins, with Robolectric as the
 * Android host, a message is queued on the push server, and what came back is printed. Not a
 * test: run it with mvn -B test -Dtest=PushExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

	@Test
	public void run() throws Exception {
		PushHost host = new PushHost();
		try {
			PushManager.startPushService(host.app, "push", "7", "1.0", "player-1", "north");
			host.deliverStarts();
			host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);

			host.push.queueToApp("7", new JSONObject().put("id", "1").put("title", "Welcome back")
					.put("description", "Your daily reward<br />is waiting").put("trigger_operation", "none").toString());
			// The notification appears only after the push server's message has been delivered and
			// handled, so the test waits for it.
			Await.until("the notification", () -> host.notifications().size() > 0);

			String appUid = PushManager.GetAppUid(host.app);
			// The profile is stored by a separate cloud request once the APPUID is known, so it
			// gets its own wait.
			Await.until("the stored profile", () -> host.cloud.profile(appUid) != null);
			Notification shown = host.notifications().get(0);
			System.out.println("APPUID from getDid: " + appUid);
			System.out.println("profile stored by cloud.php: " + host.cloud.profile(appUid).toString(2));
			System.out.println("notification title: " + shadowOf(shown).getContentTitle());
			System.out.println("notification text: " + shadowOf(shown).getContentText());
		} finally {
			// The host is closed even when a step above fails.
			host.close();
		}
	}
}
