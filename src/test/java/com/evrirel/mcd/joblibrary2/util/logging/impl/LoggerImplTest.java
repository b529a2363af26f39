/*
 * Tests LoggerImpl on a TestJob whose per-job levels TestJob.configureLogLevels sets; each test
 * calls init, logs, then finalize before reading the file back, and the last test checks how level
 * values are parsed.
 */
package com.evrirel.mcd.joblibrary2.util.logging.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrirel.mcd.joblibrary2.jobs.impl.TestJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger.LogLevel;

import org.junit.jupiter.api.Test;

class LoggerImplTest {

	@Test
	void logHasTheMessagesUpToTheConfiguredLevelAndEndsWithTheFooter() throws Exception {
		// Level 3 passes warnings but not information.
		TestJob.configureLogLevels("TestJob=3\n");
		LoggerImpl logger = new LoggerImpl(new TestJob());
		logger.init("LevelWarn");
		logger.warn("a warning");
		logger.info("an information");
		logger.finalize("0:00:01.250");

		// Files are found by job name plus the name given to init, so each test uses its own name.
		String log = TestJob.readNewestLog("TestJob_LevelWarn_", ".log");
		assertTrue(log.contains("Job revision: TestJob-T1"), log);
		assertTrue(log.contains("a warning"), log);
		assertFalse(log.contains("an information"), log);
		assertTrue(log.contains("Job runtime: 0:00:01.250"), log);
		assertTrue(log.contains("End of log."), log);
	}

	@Test
	void traceLevelAlsoWritesTheBusTrace() throws Exception {
		// At TRACE, level 6, busTrace lines go to a separate .asc file with its own footer.
		TestJob.configureLogLevels("TestJob=6\n");
		LoggerImpl logger = new LoggerImpl(new TestJob());
		logger.init("LevelTrace");
		logger.busTrace("0:00:00.010 <- [  3] 62 F1 90");
		logger.finalize("0:00:00.020");

		String trace = TestJob.readNewestLog("TestJob_LevelTrace_", ".asc");
		assertTrue(trace.contains("0:00:00.010 <- [  3] 62 F1 90"), trace);
		assertTrue(trace.contains("End of trace."), trace);
	}

	@Test
	void logLevelIsReadFromThePropertiesFile() throws Exception {
		LoggerImpl logger = new LoggerImpl(new TestJob());
		// Levels set after the logger is built still apply, so they are read on each call; spaces
		// around a value are trimmed, and a job with no entry gets OFF.
		TestJob.configureLogLevels("TestJob= 4 \nOtherJob=6\n");
		assertSame(LogLevel.INFO, logger.determineLogLevel("TestJob"));
		assertSame(LogLevel.OFF, logger.determineLogLevel("ThirdJob"));
		TestJob.configureLogLevels("TestJob=9\nOtherJob=-1\nThirdJob=DEBUG\n");
		// Above the range, 9 gives TRACE; a negative or non-numeric value gives OFF.
		assertSame(LogLevel.TRACE, logger.determineLogLevel("TestJob"));
		assertSame(LogLevel.OFF, logger.determineLogLevel("OtherJob"));
		assertSame(LogLevel.OFF, logger.determineLogLevel("ThirdJob"));
	}
}
