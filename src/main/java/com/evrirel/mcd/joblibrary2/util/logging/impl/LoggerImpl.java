/*
 * Implements Logger for one job instance, writing timestamped lines to a per-run log file and, at
 * TRACE only, to a second .asc bus-trace file. The constructor captures the job's simple class
 * name and revision. init(String) reads that name's level from loglevel.properties via
 * determineLogLevel, then init(String, LogLevel) picks a directory, opens the files and writes a
 * header. log and its shortcuts filter each message against the stored level, and finalize writes
 * a footer before exit closes the writers. A failure while setting up the directory or log file
 * sets the level to OFF and the writer to null, which makes every later call do nothing.
 */
package com.evrirel.mcd.joblibrary2.util.logging.impl;

import asam.d.MCDError;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LoggerImpl implements Logger {

	private Class<?> loggedClass = null;
	private String loggedClassName = null;
	private String loggedJobRevision = null;
	/**
	 * Starts at OFF, so anything logged before init is dropped.
	 */
	private LogLevel logLevel = LogLevel.OFF;
	/**
	 * Becomes true only in determineLogLevel, after the file yields an integer level for the
	 * class.
	 */
	private boolean configuredByPropertiesFile = false;
	private String logFileName = null;
	private String traceFileName = null;
	private PrintWriter logWriter = null;
	private PrintWriter traceWriter = null;

	/**
	 * SimpleDateFormat is not thread-safe, so this class formats only inside the synchronized
	 * getCurrentTimeAsString. The trailing space separates the timestamp from the message.
	 */
	public static final SimpleDateFormat LOG_TIME_STAMP_FORMAT = new SimpleDateFormat("yyMMdd HHmmss.SSS ");

	/**
	 * This single Date is mutated on every call and is guarded by the same lock.
	 */
	private static Date currentTime = new Date();

	/**
	 * Shadows the interface constant of the same value; the writers below use this one.
	 */
	public static final int LOGGING_BUFFER_SIZE = 32 * 1024;

	public LoggerImpl(AbstractJob pAbstractJob) {
		loggedClass = pAbstractJob.getClass();
		// Keeps the text after the last dot, e.g. "com.x.FlashJob" gives "FlashJob". Without a
		// dot, lastIndexOf returns -1 and +1 keeps the whole name. This name is both the property
		// key and the file-name prefix.
		loggedClassName = loggedClass.getName().substring(loggedClass.getName().lastIndexOf(".")+1);
		loggedJobRevision = pAbstractJob.getRevision();
	}

	private static final synchronized String getCurrentTimeAsString() {
		currentTime.setTime(System.currentTimeMillis());
		return LOG_TIME_STAMP_FORMAT.format(currentTime);
	}

	/**
	 * Returns OFF for a missing directory, a missing or unreadable file, or an absent, empty or
	 * non-integer entry, and prints a reason for most of these to System.err.
	 */
	public final LogLevel determineLogLevel(String pClassName) {

		String logDirectoryName = null;
		File logDirectory = null;
		String logPropertyFileName = null;
		File logPropertyFile = null;
		Properties logProperties = null;
		FileInputStream logPropertyInputStream = null;
		String logLevelAsString = null;
		int configuredLogLevelAsInteger = LogLevel.OFF.intValue();
		LogLevel configuredLogLevel = LogLevel.OFF;

		logDirectoryName = LOG_DIRECTORY_NAME;
		logDirectory = new File(logDirectoryName);

		// The home MCD3.log directory is used if it exists. Otherwise the system-property
		// directory is tried, and OFF results if neither exists.
		if (!(logDirectory.exists())) {

			/* default log directory missing: check the DSA specific directory from PRODIS_MCD_JOB_LOG_DIR */
			if(LOG_DIRECTORY_NAME_DSA == null) {
				return LogLevel.OFF;
			}
			else {
				logDirectoryName = LOG_DIRECTORY_NAME_DSA;
				logDirectory = new File(logDirectoryName);

				if (!(logDirectory.exists())) {
					return LogLevel.OFF;
				}
			}
		}

		logPropertyFileName = logDirectoryName;

		// Appends a separator only when missing, so a configured directory ending in one is not
		// doubled.
		if (!(logPropertyFileName.endsWith(File.separator))) {
			logPropertyFileName += File.separator;
		}

		logPropertyFileName += LOGLEVEL_PROPERTY_FILE;

		logPropertyFile = new File(logPropertyFileName);

		if (!(logPropertyFile.exists())) {
			return LogLevel.OFF;
		}

		if (!(logPropertyFile.isFile())) {
			System.err.println("Log property file is not a regular file!");
			return LogLevel.OFF;
		}

		if (!(logPropertyFile.canRead())) {
			System.err.println("Log property file is not readable!");
			return LogLevel.OFF;
		}

		try {
			logPropertyInputStream = new FileInputStream(logPropertyFile);
		} catch (FileNotFoundException fnfe) {
			System.err.println("Log property file not found!");
			return LogLevel.OFF;
		}

		logProperties = new Properties();

		try {
			logProperties.load(logPropertyInputStream);
		} catch (IOException | IllegalArgumentException ioe) {
			System.err.println("Log property file is not a properties file or contains illegal characters!");
			try { logPropertyInputStream.close(); } catch (IOException ioe2) { System.err.println("Error closing log property file!"); }
			return LogLevel.OFF;
		}

		// The key is the simple class name, so a line "FlashJob=5" gives DEBUG for that job.
		logLevelAsString = logProperties.getProperty(pClassName);

		if (logLevelAsString == null) {
			try { logPropertyInputStream.close(); } catch (IOException ioe) { System.err.println("Error closing log property file!"); }
			return LogLevel.OFF;
		}

		// Whitespace around the value is ignored, so " 4 " parses as INFO.
		logLevelAsString = logLevelAsString.trim();

		if (logLevelAsString.length() == 0) {
			System.err.println("Log level for '" + pClassName + "' is empty!");
			try { logPropertyInputStream.close(); } catch (IOException ioe) { System.err.println("Error closing log property file!"); }
			return LogLevel.OFF;
		}

		try {
			configuredLogLevelAsInteger = Integer.parseInt(logLevelAsString);
		} catch (NumberFormatException nfe) {
			System.err.println("Log level for '" + pClassName + "' is not an integer value (" + logLevelAsString + ")!");
			try { logPropertyInputStream.close(); } catch (IOException ioe) { System.err.println("Error closing log property file!"); }
			return LogLevel.OFF;
		}

		// Values above 6 clamp to TRACE, e.g. 9 gives TRACE. A negative value ends as OFF through
		// the catch below, because valueOf(-1) throws.
		if (configuredLogLevelAsInteger < LogLevel.OFF.intValue()) {
			configuredLogLevel = LogLevel.OFF;
		}

		if (configuredLogLevelAsInteger > LogLevel.TRACE.intValue()) {
			configuredLogLevel = LogLevel.TRACE;
		} else {
			try {
				configuredLogLevel = LogLevel.valueOf(configuredLogLevelAsInteger);
			} catch (IllegalArgumentException iae) {
				configuredLogLevel = LogLevel.OFF;
			}
		}

		configuredByPropertiesFile = true;

		try { logPropertyInputStream.close(); } catch (IOException ioe) { System.err.println("Error closing log property file!"); }

		return configuredLogLevel;
	}

    @Override
	public final void init(String pAdditionalInformation) {
		// The two-argument init stores this level again and does all file setup.
		logLevel = determineLogLevel(loggedClassName);
		init(pAdditionalInformation, logLevel);
	}

    @Override
	public void init(String pAdditionalInformation, LogLevel pLogLevel) {

        String logDirectoryName = null;
		File logDirectory = null;
		File parentDirectory = null;
		boolean isLogDirectoryCreated = false;

		logLevel = pLogLevel;

		// OFF returns before any directory or file is touched, so the writers stay null.
		if (logLevel == LogLevel.OFF) {
			return;
		}

		logDirectoryName = LOG_DIRECTORY_NAME;
		logDirectory = new File(logDirectoryName);

		// The parent here is the home directory. Without write access to it, the system-property
		// directory is used instead, and that directory's usability is then tested only by the
		// mkdirs and FileWriter steps below.
		parentDirectory = logDirectory.getParentFile();
		//no write permission for the parent directory: fall back to the DSA log directory
		if (!(parentDirectory.canWrite())) {
			if(LOG_DIRECTORY_NAME_DSA == null) {
				System.err.println("Unable to create log directory or file due to missing write permissions for directory '" + parentDirectory + "'... logging disabled!");
				logWriter = null;
				logLevel = LogLevel.OFF;
				return;
			}else {
				logDirectoryName = LOG_DIRECTORY_NAME_DSA;
				logDirectory = new File(logDirectoryName);
			}
		}

		if (!(logDirectory.exists())) {

			try {
				isLogDirectoryCreated = logDirectory.mkdirs();
			} catch (SecurityException se) {
				System.err.println("Error creating log directory.");
				se.printStackTrace();
				logWriter = null;
				logLevel = LogLevel.OFF;
				return;
			}

			// mkdirs can return false without throwing, so both failure paths disable logging.
			if (!isLogDirectoryCreated) {
				System.err.println("Error creating log directory.");
				logWriter = null;
				logLevel = LogLevel.OFF;
				return;
			}
		}

		// Blank extra information is left out of the file name. Otherwise its trimmed form is
		// added, giving a prefix such as "FlashJob_X_" before the timestamp and the "log"
		// extension.
		if ((pAdditionalInformation == null) || (pAdditionalInformation.trim().length() == 0)) {
			logFileName = DateTime.buildTimestampFileName(logDirectoryName + File.separator, loggedClassName + "_", "log");
		} else {
			logFileName = DateTime.buildTimestampFileName(logDirectoryName + File.separator, loggedClassName + "_" + pAdditionalInformation.trim() +  "_", "log");
		}

		try {
			logWriter = new PrintWriter(new BufferedWriter(new FileWriter(logFileName), LOGGING_BUFFER_SIZE));
		} catch (IOException ioe) {
			System.err.println("Error creating log file.");
			ioe.printStackTrace();
			logWriter = null;
			logLevel = LogLevel.OFF;
			return;
		}

		// The header uses FATAL, the least verbose active level, so it is written at every level
		// except OFF.
		fatal("--------------------------------------------------------------------------------");
		fatal("Logging activated: " + logFileName);
		fatal("Job revision: " + loggedClassName + "-" + loggedJobRevision);
		fatal("--------------------------------------------------------------------------------");
		fatal("Timestamp format: yyMMdd HHmmss.SSS");
		fatal("- yy : year");
		fatal("- MM : month in year");
		fatal("- dd : day in month");
		fatal("- HH : hour in day (00-23)");
		fatal("- mm : minute in hour");
		fatal("- ss : second in minute");
		fatal("- SSS: millisecond");
		fatal("--------------------------------------------------------------------------------");
		fatal("Logging started in init(...) on " + DateTime.buildDateString() + " at " + DateTime.buildTimeString() + ".");

		// Only TRACE, the highest level, passes this test, so the bus-trace file exists only at
		// TRACE.
		if (logLevel.compareTo(LogLevel.TRACE) >= 0) {

			// Keeps everything up to and including the last dot, so "..._stamp.log" becomes
			// "..._stamp.asc" beside the log.
			traceFileName = logFileName.substring(0, logFileName.lastIndexOf(".") + 1) + "asc";

			try {
				traceWriter = new PrintWriter(new BufferedWriter(new FileWriter(traceFileName), LOGGING_BUFFER_SIZE));
			} catch (IOException ioe) {
				System.err.println("Error creating trace file.");
				ioe.printStackTrace();
				traceWriter = null;
				// The main log stays active at TRACE, and busTrace writes nothing because
				// traceWriter is null.
				return;
			}

			busTrace("--------------------------------------------------------------------------------");
			busTrace("Trace activated: " + traceFileName);
			busTrace("--------------------------------------------------------------------------------");
			busTrace("Tracing started at " + DateTime.buildTimeString() + ".");
			busTrace("");
		}
	}

	@Override
	public boolean isConfiguredByPropertiesFile() {
		return configuredByPropertiesFile;
	}

    @Override
	public final void flush() {
		if (logWriter != null) {
			logWriter.flush();
		}
	}

    @Override
	public final void exit() {
		// Does nothing for a writer that init never opened.
		if (logWriter != null) {
			flush();
			logWriter.close();
		}
		if (traceWriter != null) {
			traceWriter.close();
		}
	}

    @Override
	public void finalize(String pJobRuntime) {

		fatal("Logging stopped in finalizeLogging(...) on " + DateTime.buildDateString() + " at " + DateTime.buildTimeString() + ".");
		fatal("Job runtime: " + pJobRuntime);
		fatal("--------------------------------------------------------------------------------");
		fatal("End of log.");
		fatal("--------------------------------------------------------------------------------");

		if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
			busTrace("");
			busTrace("--------------------------------------------------------------------------------");
			busTrace("End of trace.");
			busTrace("--------------------------------------------------------------------------------");
			if (traceWriter != null) {
				traceWriter.close();
			}
		}

		exit();
	}

    @Override
	public final LogLevel getLogLevel() {
		return logLevel;
	}

    @Override
	public final void log(LogLevel pLogLevel, String pMessage) {
		// Writes only when logging is active and the message level does not exceed the configured
		// one. At INFO (4), a warn (3) is written and a debug (5) dropped. Each line is mnemonic,
		// timestamp and message.
		if ((logLevel.compareTo(LogLevel.OFF) > 0) && (logLevel.compareTo(pLogLevel) >= 0) && (logWriter != null)) {
			logWriter.println(pLogLevel.getMnemonic() + getCurrentTimeAsString() + pMessage);
			// At TRACE every line is flushed at once; at lower levels output stays buffered.
			if (logLevel.compareTo(LogLevel.TRACE) >= 0) {
				logWriter.flush();
			}
		}
	}

    @Override
	public final void fatal(String pMessage) {
		log(LogLevel.FATAL, pMessage);
	}

    @Override
	public final void error(String pMessage) {
		log(LogLevel.ERROR, pMessage);
	}

    @Override
	public final void warn(String pMessage) {
		log(LogLevel.WARN, pMessage);
	}

    @Override
	public final void info(String pMessage) {
		log(LogLevel.INFO, pMessage);
	}

    @Override
	public final void debug(String pMessage) {
		log(LogLevel.DEBUG, pMessage);
	}

    @Override
	public final void trace(String pMessage) {
		log(LogLevel.TRACE, pMessage);
	}

    @Override
	public final void logThrowable(Throwable pThrowable) {

		StackTraceElement[] stackTraceElements = null;

		if (logWriter != null) {

			// MCDError fields are logged first, followed by the throwable text and one line per
			// stack frame. All of these use DEBUG, so none appear at INFO or lower.
			if (pThrowable instanceof MCDException)
			{
				logMcdError(((MCDException)pThrowable).getError());
			}

			debug(pThrowable.toString());
			stackTraceElements = pThrowable.getStackTrace();

			for (int i = 0; i < stackTraceElements.length; i++) {
				debug("  at " + stackTraceElements[i].toString());
			}

			// Flushes even at levels that do not flush each line.
			logWriter.flush();
		}
	}

    @Override
	public void logMcdError(MCDError pError) {

		// A null error writes nothing.
		if (pError != null)
		{
			debug("Details of MCDError are");
			debug("- Severity             : " + McdEnumDecoder.decodeMcdSeverity(pError.getSeverity()));
			// Codes are shown in uppercase hex, e.g. 255 gives 0xFF; a negative code prints as
			// eight hex digits of its two's-complement form.
			debug("- Code                 : 0x" + Integer.toHexString(pError.getCode()).toUpperCase() + " (" + McdEnumDecoder.decodeMcdErrorCodes(pError.getCode()) + ")");
			debug("- CodeDescription      : " + pError.getCodeDescription());
			debug("- VendorCode           : 0x" + Integer.toHexString(pError.getVendorCode()).toUpperCase());
			debug("- VendorCodeDescription: " + pError.getVendorCodeDescription());
		}
	}

    @Override
	public void busTrace(String pMessage) {

		// Needs TRACE and an open trace file. Each line is flushed immediately, unlike the main
		// log below TRACE.
		if ((logLevel.compareTo(LogLevel.TRACE) >= 0) && (traceWriter != null)) {
			traceWriter.println(LogLevel.TRACE.getMnemonic() + getCurrentTimeAsString() + pMessage);
			traceWriter.flush();
		}
	}
}
