/*
 * Stand-in for the push server, which can't be had here. It speaks the client's protocol over TCP
 * on loopback: frames of a 4-byte big-endian length and then the protobuf bytes, RequestMessage in
 * and ResponseMessage out, using the project's own PushRequest, PushResponse and Type classes.
 */
package stub;

import com.welvaren.push.Common;
import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushResponse.ResponseMessage;
import com.welvaren.push.PushResponse.ResponseMessage.ResponseCmd;
import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServerStub {

	/** A queued message: its JSON text, whom it is for, and the devices that already got it. */
	private static class Queued {
		final String appid, did, family, json;
		final Set<String> given = new HashSet<String>();

		Queued(String appid, String did, String family, String json) {
			this.appid = appid;
			this.did = did;
			this.family = family;
			this.json = json;
		}

		boolean isFor(Device device) {
			return (appid != null && appid.equals(device.appid)) || (did != null && did.equals(device.did))
					|| (family != null && family.equals(device.family));
		}
	}

	/** One client connection, with what its last CMD_GET_MESSAGE said of it. */
	private class Device {
		final Socket socket;
		final DataOutputStream out;
		String did, appid, family;

		Device(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void answer(ResponseMessage.Builder builder) throws IOException {
			byte[] data = withNextAnswerExtras(builder).build().toByteArray();
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	private final ServerSocket server;
	private final List<Device> devices = new CopyOnWriteArrayList<Device>();
	private final List<Queued> queue = new ArrayList<Queued>();
	private final List<RequestMessage> received = new CopyOnWriteArrayList<RequestMessage>();
	private boolean nextWillDisconnect;
	private final List<com.welvaren.push.Type.Parameter> nextPairs = new ArrayList<com.welvaren.push.Type.Parameter>();
	private int nextId = 1000;

	/** Listens on host (a loopback address) and port. */
	public PushServerStub(String host, int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						final Device device = new Device(socket);
						devices.add(device);
						Thread reader = new Thread(new Runnable() {
							public void run() {
								serve(device);
							}
						}, "push-stub-conn");
						reader.setDaemon(true);
						reader.start();
					}
				} catch (IOException closed) {
				}
			}
		}, "push-stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	private void serve(Device device) {
		try {
			DataInputStream in = new DataInputStream(device.socket.getInputStream());
			while (true) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				RequestMessage request = RequestMessage.parseFrom(data);
				received.add(request);
				handle(device, request);
			}
		} catch (Exception endOfConnection) {
		} finally {
			devices.remove(device);
			try {
				device.socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void handle(Device device, RequestMessage request) throws IOException, JSONException {
		Map<String, String> pairs = Common.kvPairAsMap(request.getKvPairList());
		switch (request.getCmd()) {
		case CMD_GET_MESSAGE:
			device.did = request.getDid();
			device.appid = pairs.get("ssjjGames");
			device.family = pairs.get("family");
			device.answer(pushMessage(device));
			break;
		case CMD_HEART_BEAT:
			device.answer(Common.makeResponseMessageBuilder(ResponseCmd.CMD_HEART_BEAT, false));
			break;
		case CMD_PUSH_NOW:
			JSONObject msg = new JSONObject();
			String trigger = pairs.get("triggerOperator");
			synchronized (this) {
				msg.put("id", String.valueOf(nextId++));
			}
			msg.put("title", pairs.get("msgtitle"));
			msg.put("description", pairs.get("msgcontent"));
			msg.put("trigger_operation", trigger);
			msg.put("open_app".equals(trigger) ? "package_name" : "url", pairs.get("triggerOperatorParamete"));
			device.answer(Common.makeResponseMessageBuilder(ResponseCmd.CMD_REQUEST_ACCEPT, false));
			queueToFamily(pairs.get("familyName"), msg.toString());
			break;
		default:
			device.answer(Common.makeResponseMessageBuilder(ResponseCmd.CMD_SERVER_ERROR, false));
		}
	}

	/** A CMD_PUSH_MESSAGE with every queued message for this device that it has not had yet. */
	private synchronized ResponseMessage.Builder pushMessage(Device device) {
		ResponseMessage.Builder builder = Common.makeResponseMessageBuilder(ResponseCmd.CMD_PUSH_MESSAGE, false);
		for (Queued q : queue) {
			if (q.isFor(device) && q.given.add(device.did)) {
				builder.addMsg(ByteString.copyFromUtf8(q.json));
			}
		}
		return builder;
	}

	private synchronized ResponseMessage.Builder withNextAnswerExtras(ResponseMessage.Builder builder) {
		if (nextWillDisconnect) {
			builder.setWillDisconnect(true);
		}
		builder.addAllKvPair(nextPairs);
		nextWillDisconnect = false;
		nextPairs.clear();
		return builder;
	}

	private void queue(Queued q) {
		synchronized (this) {
			queue.add(q);
		}
		// Devices already connected get it now; the others with their next CMD_GET_MESSAGE.
		for (Device device : devices) {
			if (device.did != null && q.isFor(device)) {
				try {
					ResponseMessage.Builder push = pushMessage(device);
					if (push.getMsgCount() > 0) {
						device.answer(push);
					}
				} catch (IOException gone) {
				}
			}
		}
	}

	public void queueToApp(String appid, String json) {
		queue(new Queued(appid, null, null, json));
	}

	public void queueToDevice(String did, String json) {
		queue(new Queued(null, did, null, json));
	}

	public void queueToFamily(String family, String json) {
		queue(new Queued(null, null, family, json));
	}

	/** The next answer carries willDisconnect and, when given, a get_message_interval pair. */
	public synchronized void disconnectWithNextAnswer(String intervalSeconds) {
		nextWillDisconnect = true;
		if (intervalSeconds != null) {
			nextPairs.add(Common.makeParameter("get_message_interval", intervalSeconds));
		}
	}

	/** The next answer tells the client to connect to this host from now on. */
	public synchronized void rerouteWithNextAnswer(String host) {
		nextPairs.add(Common.makeParameter("reroute_addr", host));
	}

	/** Closes every client connection, as a network break would; the server keeps listening. */
	public void breakConnections() throws IOException {
		for (Device device : devices) {
			device.socket.close();
		}
	}

	public List<RequestMessage> received() {
		return received;
	}

	public int connectionCount() {
		return devices.size();
	}

	public void close() throws IOException {
		server.close();
		breakConnections();
	}
}
