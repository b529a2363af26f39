/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDataType;
import asam.d.MCDException;
import asam.d.MCDValue;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * A value of type A_BYTEFIELD or A_ASCIISTRING.
 */
public class Value implements MCDValue {
	private final int dataType;
	private final byte[] bytes;

	public Value(byte[] pBytefield) {
		this.dataType = MCDDataType.eA_BYTEFIELD;
		this.bytes = pBytefield;
	}

	public Value(String pAsciiString) {
		this.dataType = MCDDataType.eA_ASCIISTRING;
		this.bytes = pAsciiString.getBytes(StandardCharsets.US_ASCII);
	}

	public int getDataType() {
		return this.dataType;
	}

	public long getUint32() throws MCDException {
		throw new MCDException(new DServerError(0, "The value is not of type A_UINT32.", 0, "", 0));
	}

	public String getValueAsString() {
		if (this.dataType == MCDDataType.eA_BYTEFIELD) {
			return HexFormat.of().withUpperCase().formatHex(this.bytes);
		}
		return new String(this.bytes, StandardCharsets.US_ASCII);
	}

	public byte[] getBytefield() {
		return this.bytes;
	}
}
