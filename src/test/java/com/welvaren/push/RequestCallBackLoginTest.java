/*
 * Sends two real HTTP requests through xUtils HttpUtils with Tracked callbacks. One goes to the
 * cloud stub, which answers getDid. The other goes to a socket that accepts but never replies.
 * Once the first has succeeded and the second has started, cancelAll should mark only the one
 * still in flight.
 */
package com.welvaren.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CloudServerStub;

/** Job 13: requests in flight are tracked from onStart until they end, and cancelAll marks them. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallBackLoginTest {

	/**
	 * The flags are volatile because HttpUtils runs the callbacks on other threads while the test
	 * polls them. Each override calls super first, so the tracking under test still runs.
	 */
	static class Tracked extends RequestCallBackLogin {
		volatile boolean started, done;

		@Override
		public void onStart() {
			super.onStart();
			started = true;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			done = true;
		}
	}

	@Test
	public void cancelAllMarksOnlyTheRequestsStillInFlight() throws Exception {
		CloudServerStub cloud = new CloudServerStub(80);
		// Takes the connection and never answers, so its request stays in flight.
		ServerSocket silent = new ServerSocket(0);
		try {
			final Tracked finished = new Tracked();
			final Tracked pending = new Tracked();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("act", "getDid");
			new HttpUtils("test").send(HttpRequest.HttpMethod.GET, "http://push.example/cloud.php", params, finished);
			new HttpUtils("test").send(HttpRequest.HttpMethod.GET, "http://localhost:" + silent.getLocalPort() + "/",
					new RequestParams(), pending);
			// Waiting for both conditions means that at cancelAll one request has ended and the
			// other is still in flight.
			Await.until("both started and one done", () -> finished.done && pending.started);

			RequestCallBackLogin.cancelAll();

			assertTrue(pending.hasCancel());
			assertFalse(finished.hasCancel());
		} finally {
			// Closed in finally, so port 80 and the silent socket are freed even when an assertion
			// fails.
			silent.close();
			cloud.close();
		}
	}
}
