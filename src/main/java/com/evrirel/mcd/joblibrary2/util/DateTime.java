package com.evrirel.mcd.joblibrary2.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time texts for log file names and the log's header and footer. SimpleDateFormat is not
 * thread-safe, so each call uses a format of its own.
 */
public final class DateTime {

	private DateTime() {
	}

	/**
	 * Gives pDirectory + pPrefix + a timestamp + "." + pExtension, for example
	 * "/home/u/MCD3.log/FlashJob_ECU_20261217_184600_123.log".
	 */
	public static String buildTimestampFileName(String pDirectory, String pPrefix, String pExtension) {
		return pDirectory + pPrefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + "." + pExtension;
	}

	public static String buildDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String buildTimeString() {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
	}
}
