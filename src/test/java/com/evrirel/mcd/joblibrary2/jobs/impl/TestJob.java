/*
 * Implements the hooks of AbstractJobImpl with fixed outcomes, so that tests can drive the base
 * class without a D-server. Input is always accepted and diagComPrimitives are only recorded. Job
 * responses map to NO_ERROR or NEGATIVE_RESPONSE, and the final status is written as an output
 * parameter. Its static helpers write the log level file and read back the newest log.
 */
package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A job as a library user writes one: it records the diagComPrimitives it is asked to execute and
 * puts its status into the final response.
 */
public class TestJob extends AbstractJobImpl {

	/**
	 * Kept in the order of the calls, so a restart shows as stop followed by start.
	 */
	final List<MCDDiagComPrimitive> executed = new ArrayList<MCDDiagComPrimitive>();

	public TestJob() {
		super("T1");
	}

	@Override
	protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
		return JobStatus.NO_ERROR;
	}

	@Override
	protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive,
			int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {
		// Nothing is sent; the primitive is only recorded and reported as executed without error.
		this.executed.add(pDiagComPrimitive);
		return JobStatus.NO_ERROR;
	}

	@Override
	protected JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse,
			MCDResponseParameters pResponseParameters) {
		return JobStatus.NO_ERROR;
	}

	@Override
	protected JobStatus handleNegativeJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse,
			MCDResponseParameters pResponseParameters) {
		return JobStatus.NEGATIVE_RESPONSE;
	}

	@Override
	protected JobStatus addOutputParameters(MCDResponse pResponse) {
		try {
			// The text form of the status, such as ERROR (2), becomes the JobStatus output
			// parameter.
			pResponse.getResponseParameters().add("JobStatus", String.valueOf(this.jobStatus));
		} catch (MCDException mcde) {
			return JobStatus.EXCEPTION_CAUGHT;
		}
		return JobStatus.NO_ERROR;
	}

	/**
	 * Writes the test home's loglevel.properties, for example "TestJob=5".
	 */
	public static void configureLogLevels(String pLogLevelProperties) throws Exception {
		// The directory is created first because Files.writeString does not create parent
		// directories.
		new File(Logger.LOG_DIRECTORY_NAME).mkdirs();
		Files.writeString(new File(Logger.LOG_DIRECTORY_NAME, Logger.LOGLEVEL_PROPERTY_FILE).toPath(), pLogLevelProperties);
	}

	/**
	 * The newest log file whose name starts with the prefix, for example "TestJob_BV_Engine_".
	 */
	public static String readNewestLog(String pPrefix, String pExtension) throws Exception {
		File[] logFiles = new File(Logger.LOG_DIRECTORY_NAME).listFiles((directory, name) -> name.startsWith(pPrefix) && name.endsWith(pExtension));
		// Names are sorted as text, and the last one is taken as the newest. listFiles gives null
		// for a missing directory, and no match makes the index -1; both cases throw.
		Arrays.sort(logFiles);
		return Files.readString(logFiles[logFiles.length - 1].toPath());
	}
}
