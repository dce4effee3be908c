/*
 * Checks the Common protocol helpers: requests and responses built with them survive a protobuf
 * round trip, Parameter's required-field rules hold, ints are framed big-endian, pairs become
 * maps, and JSON and map clones copy correctly.
 */
package com.welvaren.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvaren.push.PushRequest.RequestMessage;
import com.welvaren.push.PushResponse.ResponseMessage;
import com.welvaren.push.PushResponse.ResponseMessage.ResponseCmd;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;

/** Job 11: the protocol helpers. */
public class CommonTest {

	@Test
	public void requestBuiltWithCommonEncodesAndParsesBack() throws Exception {
		// The builder is expected to set CMD_MANAGE_SERVER and version 1 and to carry the
		// operation as a key-value pair, all of which the asserts below read back.
		RequestMessage sent = Common.makeManagerServerRequestBuilder("reload")
				.addKvPair(Common.makeParameter("family", "north")).build();

		RequestMessage got = RequestMessage.parseFrom(sent.toByteArray());

		assertEquals(RequestMessage.RequestCmd.CMD_MANAGE_SERVER, got.getCmd());
		assertEquals(1, got.getVer());
		Map<String, String> pairs = Common.kvPairAsMap(got.getKvPairList());
		assertEquals("reload", pairs.get("operation"));
		assertEquals("north", pairs.get("family"));
		assertEquals("push.RequestMessage", RequestMessage.getDescriptor().getFullName());
	}

	@Test
	public void responseKeepsMessagesPairsAndFlag() throws Exception {
		ResponseMessage sent = Common.makeResponseMessageBuilder(ResponseCmd.CMD_HEART_BEAT, true)
				.addKvPair(Common.makeParameter("k", "v")).build();

		ResponseMessage got = ResponseMessage.parseFrom(sent.toByteArray());

		assertEquals(ResponseCmd.CMD_HEART_BEAT, got.getCmd());
		assertTrue(got.getWillDisconnect());
		// formatResponseMessage writes each pair as a tab-indented key : value line inside braces.
		assertEquals("{\n\tk : v\n}", Common.formatResponseMessage(got));
	}

	@Test
	public void parameterWithoutValueIsNotInitialized() {
		Type.Parameter.Builder half = Type.Parameter.newBuilder()
				.setKey(com.google.protobuf.ByteString.copyFromUtf8("k"));
		assertFalse(half.isInitialized());
		// A repeated field holding an uninitialized Parameter makes the whole request
		// uninitialized too.
		assertFalse(RequestMessage.newBuilder().setCmd(RequestMessage.RequestCmd.CMD_HEART_BEAT)
				.addKvPair(half.buildPartial()).isInitialized());
	}

	@Test
	public void bytesAndIntsAreBigEndian() {
		// 258 is 0x0102, so the two high bytes are zero and the low two are 1 and 2, most
		// significant first.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, Common.intToByte(258));
		// Only the first four bytes are read; the trailing 9 is ignored.
		assertEquals(258, Common.byteToInt(new byte[] { 0, 0, 1, 2, 9 }));
		assertEquals(-1, Common.byteToInt(Common.intToByte(-1)));
		// A three-byte array is too short for an int and yields 0.
		assertEquals(0, Common.byteToInt(new byte[] { 1, 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Common.concatByteArray(new byte[] { 1, 2 }, new byte[] { 3 }));
	}

	@Test
	public void lastRepeatedKeyWinsAndNullsAreDropped() {
		Map<String, String> map = Common.kvPairAsMap(Arrays.asList(Common.makeParameter("a", "1"),
				Common.makeParameter("a", "2")));
		// The second pair for key a overwrites the first in the map.
		assertEquals("2", map.get("a"));
		assertEquals(Arrays.asList("x", "y"), Common.excludeNullElement(Arrays.asList("x", null, "y")));
	}

	@Test
	public void clonesCopyNestedJsonButShareMapValues() throws Exception {
		JSONObject inner = new JSONObject().put("n", 1);
		JSONObject copy = Common.cloneJsonObject(new JSONObject().put("in", inner));
		// Changing the source after cloning must not reach the copy, which shows the nested object
		// was copied rather than shared.
		inner.put("n", 2);
		assertEquals(1, copy.getJSONObject("in").getInt("n"));

		TreeMap<String, String> m = new TreeMap<String, String>();
		m.put("a", "b");
		Map<String, String> mc = Common.cloneMap(m);
		// The clone keeps the concrete map class as well as the entries.
		assertTrue(mc instanceof TreeMap);
		assertEquals(m, mc);
	}
}
