/*
 * Drives the ConnCtrl singleton against real sockets: it opens connections, sends framed requests
 * and checks the answers and the connection states reported through two listeners. Each listener
 * pushes into a blocking queue that the tests poll with a ten-second limit, and tearDown clears
 * the singleton after each test so state does not carry over.
 */
package com.welvaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushResponse.ResponseMessage;
import com.welvaren.push.PushResponse.ResponseMessage.ResponseCmd;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import stub.PushServerStub;

/** Job 5's transport: framed requests and answers over ConnCtrl, and the states it reports. */
public class ConnCtrlTest {

	/**
	 * State codes from onStatusChanged, in the order they were reported.
	 */
	private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
	private final BlockingQueue<ResponseMessage> answers = new LinkedBlockingQueue<ResponseMessage>();

	private final ConnCtrl.OnStatusChangedListener statusListener = new ConnCtrl.OnStatusChangedListener() {
		public void onStatusChanged(int state, String msg) {
			states.add(state);
		}
	};

	private final ConnCtrl.OnReceiveListener receiveListener = new ConnCtrl.OnReceiveListener() {
		public void onReceive(byte[] data, int offset, int length) {
			try {
				// Each framed answer is parsed as a ResponseMessage; a parse failure becomes an
				// AssertionError.
				answers.add(ResponseMessage.parseFrom(data));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	};

	@After
	public void tearDown() {
		ConnCtrl.getInstance().clear();
	}

	private void awaitState(int state) throws InterruptedException {
		// Skips states other than the wanted one but stops at a break, so an unexpected break
		// fails the assert unless a break is what was awaited; a ten-second gap yields null and
		// fails as well.
		Integer s;
		do {
			s = states.poll(10, TimeUnit.SECONDS);
		} while (s != null && s != state && s != ConnCtrl.STATE_CONNECT_BREAK);
		assertEquals(Integer.valueOf(state), s);
	}

	private void assertHeartBeatAnswered(ConnCtrl conn) throws InterruptedException {
		// A bare heartbeat is the smallest valid request; the next answer must be a heartbeat
		// reply.
		conn.send(RequestMessage.newBuilder().setVer(1).setCmd(RequestMessage.RequestCmd.CMD_HEART_BEAT).build()
				.toByteArray());
		assertEquals(ResponseCmd.CMD_HEART_BEAT, answers.poll(10, TimeUnit.SECONDS).getCmd());
	}

	@Test
	public void requestIsAnsweredAndABreakIsReported() throws Exception {
		PushServerStub server = new PushServerStub("127.0.0.1", 4800);
		try {
			ConnCtrl conn = ConnCtrl.getInstance();
			conn.open("pushbox.pushvendor.example", 4800, statusListener, receiveListener);
			awaitState(ConnCtrl.STATE_CONNECT_SUCCESS);

			assertHeartBeatAnswered(conn);

			// The stub drops its sockets, which the client must report as STATE_CONNECT_BREAK.
			server.breakConnections();
			awaitState(ConnCtrl.STATE_CONNECT_BREAK);
		} finally {
			server.close();
		}
	}

	@Test
	public void reconnectIsNotBrokenByTheOldConnectionsThreads() throws Exception {
		PushServerStub server = new PushServerStub("127.0.0.1", 4800);
		try {
			ConnCtrl conn = ConnCtrl.getInstance();
			conn.open("pushbox.pushvendor.example", 4800, statusListener, receiveListener);
			awaitState(ConnCtrl.STATE_CONNECT_SUCCESS);

			// Reconnecting while already connected: the old connection's threads must not report a
			// break that would tear down the new one.
			conn.conn();
			awaitState(ConnCtrl.STATE_CONNECT_SUCCESS);
			assertHeartBeatAnswered(conn);
			// A break reported after the second success would still sit in the queue, so this
			// catches one that awaitState never reached.
			assertFalse(states.contains(ConnCtrl.STATE_CONNECT_BREAK));
		} finally {
			server.close();
		}
	}

	@Test
	public void headerSplitAcrossReadsStillFramesTheAnswer() throws Exception {
		ServerSocket server = new ServerSocket(0);
		try {
			ConnCtrl.getInstance().open("localhost", server.getLocalPort(), statusListener, receiveListener);
			Socket socket = server.accept();
			byte[] body = Common.makeResponseMessageBuilder(ResponseCmd.CMD_REQUEST_ACCEPT, true).build().toByteArray();
			// The frame header is the body length as four big-endian bytes from Common.intToByte.
			byte[] header = Common.intToByte(body.length);
			OutputStream out = socket.getOutputStream();
			// Sending the header in two halves with a pause between forces the client to gather it
			// over more than one read before it can frame the body.
			out.write(header, 0, 2);
			out.flush();
			Thread.sleep(200);
			out.write(header, 2, 2);
			out.write(body);
			out.flush();

			ResponseMessage answer = answers.poll(10, TimeUnit.SECONDS);
			assertEquals(ResponseCmd.CMD_REQUEST_ACCEPT, answer.getCmd());
			socket.close();
		} finally {
			server.close();
		}
	}

	@Test
	public void unreachableServerReportsConnectFailed() throws Exception {
		// Binding port 0 and closing at once yields a port that is very likely free, so the
		// connection attempt is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		ConnCtrl.getInstance().open("localhost", port, statusListener, receiveListener);
		awaitState(ConnCtrl.STATE_CONNECT_FAILED);
	}
}
