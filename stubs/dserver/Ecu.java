/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

/**
 * Stand-in for the ECU: answers each request PDU from a table of request PDU to response PDU. A
 * request that is not in the table gets the negative response 7F &lt;service id&gt; 11
 * (serviceNotSupported).
 */
public class Ecu {
	private final Map<String, byte[]> answers = new HashMap<String, byte[]>();

	/**
	 * Adds an answer, both PDUs as hex text such as "22F190".
	 */
	public Ecu answer(String pRequestPdu, String pResponsePdu) {
		this.answers.put(HexFormat.of().formatHex(HexFormat.of().parseHex(pRequestPdu)), HexFormat.of().parseHex(pResponsePdu));
		return this;
	}

	public byte[] respond(byte[] pRequestPdu) {
		byte[] responsePdu = this.answers.get(HexFormat.of().formatHex(pRequestPdu));
		return (responsePdu != null) ? responsePdu : new byte[] { 0x7F, pRequestPdu[0], 0x11 };
	}
}
