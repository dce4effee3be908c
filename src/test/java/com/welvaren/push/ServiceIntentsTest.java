/*
 * Checks, with only the Robolectric application and no stubs, three things. A boot broadcast
 * starts SdkService. ServiceHandler builds explicit SdkService intents carrying the _ssjj_ extras
 * and starts or stops the service with them. getPkgList lists every package whose receiver
 * resolves the SDK action.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.push.sdk.SdkReceiver;
import com.push.sdk.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9 and 12: the boot start, and the explicit intents that reach SdkService. */
@RunWith(RobolectricTestRunner.class)
public class ServiceIntentsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Robolectric delivers the broadcast on the main looper, so it must be idled before the
		// receiver has started the service.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SdkService.class.getName(), started.getComponent().getClassName());

		// An intent with no action starts nothing.
		new SdkReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serviceIntentsNameSdkServiceAndCarryTheSdkExtras() {
		// The three-argument form targets SdkService in the named package rather than in the app's
		// own.
		Intent intent = ServiceHandler.newServiceIntent(app, "other.pkg", "init");
		assertEquals("other.pkg", intent.getComponent().getPackageName());
		assertEquals(SdkService.class.getName(), intent.getComponent().getClassName());
		assertEquals("push", intent.getStringExtra("_ssjj_from_"));
		assertEquals(app.getPackageName(), intent.getStringExtra("_ssjj_from_package_"));
		assertEquals("1.0.0.25", intent.getStringExtra("_ssjj_version_"));
		assertEquals("init", intent.getStringExtra("_ssjj_action_"));
		// A blank action adds no action extra.
		assertFalse(ServiceHandler.newServiceIntent(app, " ").hasExtra("_ssjj_action_"));

		ServiceHandler.startServiceIntent(app, "checkVersion");
		// Start and stop go through the context, so Robolectric records them, and the stop intent
		// carries the action "stop".
		assertEquals("checkVersion", shadowOf(app).getNextStartedService().getStringExtra("_ssjj_action_"));
		ServiceHandler.stopServiceIntent(app);
		assertEquals("stop", shadowOf(app).getNextStoppedService().getStringExtra("_ssjj_action_"));
	}

	@Test
	public void packageListHoldsEveryReceiverOfTheSdkAction() {
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "com.other.game";
		other.activityInfo.name = "com.other.game.Receiver";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.welvaren.sdk.action.SDK_RECEIVER"), other);

		String list = PushClientService.getPkgList(app);
		// The app's own package and com.other.game each appear once, giving two ';'-separated
		// entries. split drops a trailing empty string, so a final ';' would not add a third.
		assertEquals(2, list.split(";").length);
		assertEquals(true, list.contains(app.getPackageName()));
		assertEquals(true, list.contains("com.other.game"));
	}
}
