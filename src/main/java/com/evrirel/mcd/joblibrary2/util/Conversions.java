package com.evrirel.mcd.joblibrary2.util;

import java.util.HexFormat;

/**
 * Conversions between the raw data of MCD objects and text for logs and job info.
 */
public final class Conversions {

	private static final HexFormat HEX_BYTES = HexFormat.ofDelimiter(" ").withUpperCase();

	private Conversions() {
	}

	/**
	 * Gives the bytes in upper-case hex, separated by one space: { 0x62, 0xF1, 0x90 } gives
	 * "62 F1 90", a single byte such as 0x7F gives "7F", and no bytes give "".
	 */
	public static String byteArray2String(byte[] pByteArray) {
		return HEX_BYTES.formatHex(pByteArray);
	}
}
