/*
 * Defines the logging contract for jobs: a level-filtered message log plus a separate bus trace,
 * set up through init, written through log and its per-level shortcuts, and closed through
 * finalize or exit. LogLevel is a fixed set of seven ordered constants. Each level's ordinal
 * drives filtering, its mnemonic prefixes written lines, and its padded name is what
 * valueOf(String) matches. The constants give implementations their configuration locations and
 * writer buffer size.
 */
package com.evrirel.mcd.joblibrary2.util.logging;

import asam.d.MCDError;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public interface Logger {

	/**
	 * The MCD3.log folder sits directly in the user's home directory, so the home directory is its
	 * parent.
	 */
	public static final String LOG_DIRECTORY_NAME = System.getProperty("user.home") + File.separator + "MCD3.log";
	/**
	 * Null when the system property is not set, so every use must check for null first.
	 */
	public static final String LOG_DIRECTORY_NAME_DSA = System.getProperty("PRODIS_MCD_JOB_LOG_DIR");
	public static final String LOGLEVEL_PROPERTY_FILE = "loglevel.properties";

	public static final int LOGGING_BUFFER_SIZE = 32 * 1024;

	public static class LogLevel implements Comparable<LogLevel> {
		/**
		 * Each FlashJobUDS value is a single power-of-two bit from 16 to 128, so none of them
		 * overlaps the values 0 to 7.
		 */
		public abstract static class Offset {
			public static final int LOG_LEVEL_WITHOUT_OFFSETS = 7;
			public abstract static class FlashJobUDS {
				public static final int LOG_LEVEL_OFFSET_DISABLE_FUNCTIONAL_ADRESSING = 128;
				public static final int LOG_LEVEL_OFFSET_KEEP_NORMAL_COMMUNICATION_DISABLED = 64;
				public static final int LOG_LEVEL_OFFSET_DISABLE_PREPROGRAMMING_FOR_FIRST_BOOTLOADER_DATA_SET = 32;
				public static final int LOG_LEVEL_OFFSET_DISABLE_POSTPROGRAMMING_FOR_FURTHER_BOOTLOADER_DATA_SET = 16;
			}
		}
		/**
		 * Names are padded to five characters so log columns line up, and valueOf(String) compares
		 * against this padded form: "WARN " matches, "WARN" is rejected.
		 */
		public static final LogLevel OFF   = new LogLevel(0, "OFF  ", "  ");
		public static final LogLevel FATAL = new LogLevel(1, "FATAL", "F ");
		public static final LogLevel ERROR = new LogLevel(2, "ERROR", "E ");
		public static final LogLevel WARN  = new LogLevel(3, "WARN ", "W ");
		public static final LogLevel INFO  = new LogLevel(4, "INFO ", "I ");
		public static final LogLevel DEBUG = new LogLevel(5, "DEBUG", "D ");
		public static final LogLevel TRACE = new LogLevel(6, "TRACE", "T ");

		private final int ordinal;
		private final String name;
		private final String mnemonic;

		/**
		 * The order must match the ordinals 0 to 6, because both valueOf methods scan VALUES built
		 * from this array.
		 */
		private static final LogLevel[] values = { OFF, FATAL, ERROR, WARN, INFO, DEBUG, TRACE };
		public static List<LogLevel> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		private LogLevel(int pOrdinal, String pName, String pMnemonic) throws IllegalArgumentException {
			ordinal = pOrdinal;
			name = pName;
			mnemonic = pMnemonic;
		}

		/**
		 * Linear search by ordinal: 3 yields WARN, while -1 or 7 throw IllegalArgumentException
		 * instead of being clamped.
		 */
		public static final LogLevel valueOf(int pIntValue) throws IllegalArgumentException {

			LogLevel logLevel = null;
			for (Iterator<LogLevel> logLevelIterator = VALUES.iterator(); logLevelIterator.hasNext(); ) {
				logLevel = logLevelIterator.next();
				if (pIntValue == logLevel.ordinal) {
					return logLevel;
				}
			}

			throw new IllegalArgumentException("Cannot parse " + pIntValue + " into an element of LogLevel!");
		}

		/**
		 * The match is exact and case-sensitive; a null argument throws NullPointerException from
		 * pName.equals.
		 */
		public static final LogLevel valueOf(String pName) throws IllegalArgumentException {

			LogLevel logLevel = null;
			for (Iterator<LogLevel> logLevelIterator = VALUES.iterator(); logLevelIterator.hasNext(); ) {
				logLevel = logLevelIterator.next();
				if (pName.equals(logLevel.toString())) {
					return logLevel;
				}
			}

			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of LogLevel!");
		}

		/**
		 * More verbose levels compare greater, e.g. TRACE against INFO gives 6 - 4 = 2; ordinals
		 * of 0 to 6 cannot overflow the subtraction.
		 */
		public final int compareTo(LogLevel pLogLevel) {
			return this.ordinal - pLogLevel.ordinal;
		}

		public final String getMnemonic() {
			return mnemonic;
		}

		public final int intValue() {
			return ordinal;
		}

		@Override
		public final String toString() {
			return name;
		}
	}

	public abstract LogLevel determineLogLevel(String appClassName);

	public abstract void init(String additionalInformation);

	public abstract void init(String additionalInformation, LogLevel logLevel);

	public abstract boolean isConfiguredByPropertiesFile();

	public abstract void flush();

	public abstract void exit();

	/**
	 * This overloads Object.finalize() and does not override it, because it takes a parameter.
	 */
	public abstract void finalize(String jobRuntime);

	public abstract LogLevel getLogLevel();

	public abstract void log(LogLevel logLevel, String message);

	public abstract void fatal(String message);

	public abstract void error(String message);

	public abstract void warn(String message);

	public abstract void info(String message);

	public abstract void debug(String message);

	public abstract void trace(String message);

	public abstract void logThrowable(Throwable throwable);

	public abstract void logMcdError(MCDError error);

	public abstract void busTrace(String message);
}
