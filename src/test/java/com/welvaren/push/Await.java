package com.welvaren.push;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits as the host does: the paused main looper is idled until the condition holds. */
final class Await {

	/**
	 * Polls every 20 ms, idling the main looper each round so posted work runs. It fails after 20
	 * s.
	 */
	static void until(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for a while, for a test that checks that something does not happen. */
	static void idleFor(long millis) throws Exception {
		// This never fails; it only keeps running main-looper work for the given time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
