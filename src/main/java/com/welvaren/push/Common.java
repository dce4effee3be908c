/*
 * Stateless static helpers for the push code. They join byte arrays, convert an int to and from 4
 * big-endian bytes, and make shallow or nested copies of maps, sets and JSON. They also build and
 * read the protobuf request, response and key/value Parameter messages. Parameter keys and values
 * are UTF-8 ByteStrings, which kvPairAsMap turns back into a String map that formatResponseMessage
 * prints as an indented block.
 */
package com.welvaren.push;

import com.google.protobuf.ByteString;
import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushRequest.RequestMessage.RequestCmd;
import com.welvaren.push.PushResponse.ResponseMessage;
import com.welvaren.push.PushResponse.ResponseMessage.ResponseCmd;
import com.welvaren.push.Type.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	public static byte[] concatByteArray(byte[] a, byte[] b) {
		// The result is a followed by b, so [1,2] and [3] give [1,2,3]; a null array throws
		// NullPointerException.
		byte[] ans = new byte[a.length + b.length];
		System.arraycopy(a, 0, ans, 0, a.length);
		System.arraycopy(b, 0, ans, a.length, b.length);
		return ans;
	}

	public static <K, V> Map<K, V> cloneMap(Map<K, V> m)
			throws InstantiationException, IllegalAccessException {
		// The copy is created from the map's own class through its no-arg constructor, so a
		// HashMap stays a HashMap; keys and values are shared, not copied.
		@SuppressWarnings("unchecked")
		Map<K, V> ans = (Map<K, V>) m.getClass().newInstance();

		for (Entry<K, V> e : m.entrySet()) {
			ans.put(e.getKey(), e.getValue());
		}

		return ans;
	}

	public static JSONObject cloneJsonObject(JSONObject o) throws JSONException {
		JSONObject ans = new JSONObject();

		Iterator<String> it = o.keys();
		while (it.hasNext()) {
			String k = it.next();
			Object v = o.get(k);
			// Only nested JSONObjects are copied in depth; JSONArrays and all other values are
			// shared with the source.
			if (v instanceof JSONObject) {
				ans.put(k, cloneJsonObject((JSONObject) v));
			} else {
				ans.put(k, v);
			}
		}

		return ans;
	}

	public static <E> List<E> excludeNullElement(List<E> list) {
		List<E> ans = new ArrayList<E>();
		// Keeps the order of the non-null elements; the list itself must not be null.
		for (E o : list) {
			if (o != null)
				ans.add(o);
		}
		return ans;
	}

	public static Parameter makeParameter(String k, String v) {
		Parameter.Builder builder = Parameter.newBuilder();
		builder.setKey(ByteString.copyFromUtf8(k));
		builder.setVal(ByteString.copyFromUtf8(v));
		return builder.build();
	}

	public static Map<String, String> kvPairAsMap(List<Parameter> kvPair) {
		// When keys repeat, the later pair overwrites the earlier one.
		Map<String, String> map = new HashMap<String, String>(kvPair.size());

		Iterator<Parameter> it = kvPair.iterator();
		while (it.hasNext()) {
			Parameter x = it.next();
			String k = x.getKey().toStringUtf8();
			String v = x.getVal().toStringUtf8();
			map.put(k, v);
		}
		return map;
	}

	// Big-endian: b[0] is the most significant byte
	public static int byteToInt(byte[] b) {
		int ans = 0;

		// Null or fewer than 4 bytes gives 0, and only the first 4 bytes are read, so {0,0,1,2}
		// gives 258.
		if (b == null || b.length < 4) {
			return ans;
		}

		// Masking with 0xFF stops sign extension, so the byte -1 adds 255 instead of -1.
		ans += (0xFF & b[3]) + ((0xFF & b[2]) << 8) + ((0xFF & b[1]) << 16)
				+ ((0xFF & b[0]) << 24);

		return ans;
	}

	public static byte[] intToByte(int i) {
		int n = i;

		byte[] ans = new byte[4];
		// The inverse of byteToInt: 258 gives {0,0,1,2}, and -1 gives four 0xFF bytes because each
		// step keeps only the low 8 bits.
		ans[3] = (byte) (n & 0xff);
		n = n >> 8;
		ans[2] = (byte) (n & 0xff);
		n = n >> 8;
		ans[1] = (byte) (n & 0xff);
		n = n >> 8;
		ans[0] = (byte) (n & 0xff);

		return ans;
	}

	public static Set<String> cloneSet(Set<String> s) {
		Set<String> ans = new HashSet<String>();

		Iterator<String> it = s.iterator();
		while (it.hasNext()) {
			String item = it.next();
			ans.add(item);
		}

		return ans;
	}

	public static ResponseMessage.Builder makeResponseMessageBuilder(ResponseCmd responseCmd,
			boolean willDisconnect) {
		ResponseMessage.Builder builder = ResponseMessage.newBuilder();
		builder.setCmd(responseCmd);
		builder.setWillDisconnect(willDisconnect);
		return builder;
	}

	public static RequestMessage.Builder makeManagerServerRequestBuilder(
			String operation) {
		RequestMessage.Builder builder = RequestMessage.newBuilder();
		builder.setCmd(RequestCmd.CMD_MANAGE_SERVER);
		// The version is fixed at 1, and the operation is added as the first key/value pair.
		builder.setVer(1);
		builder.addKvPair(makeParameter("operation", operation));
		return builder;
	}

	public static String formatResponseMessage(ResponseMessage m) {
		String ans = "";

		Map<String, String> kvpair = Common.kvPairAsMap(m.getKvPairList());
		ans += formatMap("", kvpair);

		return ans;
	}

	/**
	 * t1 is this level's indent and each entry is indented one more tab, so formatMap("", {a=1})
	 * gives "{\n\ta : 1\n}"; a null value would throw NullPointerException.
	 */
	public static String formatMap(String t1, Map<String, ?> map) {
		String t = "\t";
		String ans = t1 + "{\n";
		for (Entry<String, ?> e : map.entrySet()) {
			String k = e.getKey();
			Object v = e.getValue();
			if (v instanceof Map<?, ?>) {
				ans += t1 + t + k + " : " + v.toString() + "\n";
			} else {
				ans += t1 + t + k + " : " + v.toString() + "\n";
			}
		}
		ans += t1 + "}";
		return ans;
	}
}
