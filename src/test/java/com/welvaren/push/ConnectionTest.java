/*
 * Runs PushClientService under Robolectric through PushHost and checks how it keeps its
 * push-server connection: periodic heartbeats, reopening after a break, cancelling a pending
 * reopen on destroy, and reopening after a will-disconnect answer that also reroutes it. tearDown
 * restores the static HOST field and the keep-alive flag, since both are static and would
 * otherwise carry into later tests.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.PushServerStub;

/** Job 5: PushClientService keeps its connection to the push server. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	private PushHost host;
	private PushServerStub rerouted;
	private Object home;

	@Before
	public void setUp() throws Exception {
		host = new PushHost();
	}

	@After
	public void tearDown() throws Exception {
		host.close();
		if (rerouted != null) {
			rerouted.close();
			hostField().set(null, home);
		}
		PushClientService.setKeepAliveFlag(true);
	}

	/**
	 * HOST is a private static, so it is read and restored by reflection.
	 */
	private static Field hostField() throws Exception {
		Field field = PushClientService.class.getDeclaredField("HOST");
		field.setAccessible(true);
		return field;
	}

	@Test
	public void heartbeatIsSentEveryPeriodWhileConnected() throws Exception {
		// A 200 ms period lets three heartbeats arrive within the wait, all on the single
		// connection checked next.
		host.setHandlerField("HEARTPERIOD", 200);
		host.startPush();

		host.awaitRequests(RequestCmd.CMD_HEART_BEAT, 3);
		assertEquals(1, host.push.connectionCount());
	}

	@Test
	public void brokenConnectionIsReopenedAndAsksAgain() throws Exception {
		host.startPush();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);

		host.push.breakConnections();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 2);
		// The second request comes over the reopened connection and still carries the did 100001.
		assertEquals("100001", host.received(RequestCmd.CMD_GET_MESSAGE).get(1).getDid());
	}

	@Test
	public void destroyCancelsThePendingReconnect() throws Exception {
		host.setHandlerField("reConnectPeriod", 1000);
		host.startPush();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);
		host.push.breakConnections();
		// isNeedConn turning true shows the break was seen, so a reopen is now pending.
		Await.until("the break", () -> ConnCtrl.getInstance().isNeedConn());
		Await.idleFor(100);

		host.destroy();
		// Idling longer than the 1000 ms reconnect period gives any surviving reopen time to send
		// a second GET_MESSAGE.
		Await.idleFor(1500);
		assertEquals(1, host.received(RequestCmd.CMD_GET_MESSAGE).size());
	}

	@Test
	public void willDisconnectReopensAfterThePollPeriodAndRerouteMovesIt() throws Exception {
		rerouted = new PushServerStub("127.0.0.2", 4800);
		home = hostField().get(null);
		// The first answer asks the client to disconnect with a 1 s poll interval, so the client
		// should close its connection.
		host.push.disconnectWithNextAnswer("1");
		host.startPush();
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 1);
		Await.until("the client to close", () -> host.push.connectionCount() == 0);
		long closed = System.currentTimeMillis();

		host.push.rerouteWithNextAnswer("127.0.0.2");
		host.awaitRequests(RequestCmd.CMD_GET_MESSAGE, 2);
		// get_message_interval 1 s is raised to the 5 s floor.
		assertTrue(System.currentTimeMillis() - closed >= 4500);

		Await.until("the rerouted connection", () -> rerouted.received().size() > 0);
		assertEquals(RequestCmd.CMD_GET_MESSAGE, rerouted.received().get(0).getCmd());
		assertEquals(0, host.push.connectionCount());
	}
}
