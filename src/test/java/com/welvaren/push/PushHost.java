package com.welvaren.push;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.push.manager.PushManager;
import com.push.sdk.SdkService;
import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.CloudServerStub;
import stub.PushServerStub;

/**
 * Plays Android's part for the library under Robolectric, which only records startService and
 * bindService, with the push server and cloud.php stand-ins listening.
 */
class PushHost {

	/**
	 * Robolectric gives each test its own application, so nothing stored through app outlives the
	 * test.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final CloudServerStub cloud = new CloudServerStub(80);
	final PushServerStub push;
	final ServiceController<SdkService> service = Robolectric.buildService(SdkService.class);
	private boolean created;
	private int startId;

	PushHost() throws IOException {
		try {
			push = new PushServerStub("127.0.0.1", 4800);
		} catch (IOException e) {
			// Closing the cloud stub frees port 80; left bound, the next host's
			// CloudServerStub(80) would fail to bind.
			cloud.close();
			throw e;
		}
		// Robolectric reports a permission as denied until it is granted here.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Robolectric hands a bind the binder registered for its intent when bindService is called,
		// so it is taken before the app binds; SdkService's binder needs nothing from onCreate.
		Intent bind = ServiceHandler.newServiceIntent(app, "start");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, SdkService.class), service.get().onBind(bind));
	}

	/** The app's start as job 1 runs it, with Android's part done after it. */
	void startPush() {
		// These values are the ones the tests check against: appid "7", version "1.0", uid "u1",
		// family "north".
		PushManager.startPushService(app, "push", "7", "1.0", "u1", "north");
		deliverStarts();
	}

	/** The starts the app asked for: the first creates SdkService; each is a start command. */
	void deliverStarts() {
		// last is compared by identity, so only the same Intent object listed twice in a row is
		// skipped, not an equal copy.
		Intent started, last = null;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			// Robolectric lists a bind as a start too: PushManager binds the intent it just started.
			if (started == last) {
				continue;
			}
			last = started;
			// The service is created once per life; destroy clears created so a start after it
			// creates it again.
			if (!created) {
				service.withIntent(started).create();
				created = true;
			}
			// startId only grows over the host's life, across destroy and re-create.
			service.withIntent(started).startCommand(0, ++startId);
		}
	}

	/** What the push server got of one kind, in order. */
	List<RequestMessage> received(RequestCmd cmd) {
		List<RequestMessage> found = new ArrayList<RequestMessage>();
		for (RequestMessage m : push.received()) {
			if (m.getCmd() == cmd) {
				found.add(m);
			}
		}
		return found;
	}

	void awaitRequests(final RequestCmd cmd, final int count) throws Exception {
		// The wait is for at least count, so requests beyond it don't fail the wait.
		Await.until(count + " " + cmd, () -> received(cmd).size() >= count);
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	List<String> notificationTitles() {
		List<String> titles = new ArrayList<String>();
		for (Notification n : notifications()) {
			// String.valueOf keeps a missing title as "null" rather than dropping it, so titles
			// keep the indices of notifications().
			titles.add(String.valueOf(shadowOf(n).getContentTitle()));
		}
		return titles;
	}

	/** A field of the PushClientService behind SdkService, such as a timer period a test shortens. */
	void setHandlerField(String name, Object value) throws Exception {
		// Both fields are found by name at run time, so renaming either breaks this only when it
		// runs.
		Field handler = SdkService.class.getDeclaredField("handler");
		handler.setAccessible(true);
		Field field = PushClientService.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(handler.get(service.get()), value);
	}

	void destroy() {
		service.destroy();
		created = false;
	}

	void close() throws IOException {
		// A service that was never created, or was already destroyed, is not destroyed again.
		if (created) {
			destroy();
		}
		// ConnCtrl's instance outlives this host, so it is cleared before the next test builds its
		// own.
		ConnCtrl.getInstance().clear();
		push.close();
		cloud.close();
	}
}
