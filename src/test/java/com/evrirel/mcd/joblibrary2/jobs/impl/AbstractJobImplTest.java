/*
 * Tests AbstractJobImpl through TestJob, using in-memory dserver test doubles and Mockito mocks.
 * One test makes a full run from prepareJob to the final result. The others check how handleResult
 * turns errors, response PDUs and response parameters into a JobStatus, depending on the D-server
 * vendor chosen by a system property. Most tests build a prepared job with preparedJob, pass a
 * Result made by result and error to handleHexResult or handleServiceResult, and compare the
 * returned status. Some also read the job's log file back to check what was written.
 */
package com.evrirel.mcd.joblibrary2.jobs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDObjectType;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

import dserver.DServerError;
import dserver.Ecu;
import dserver.Job;
import dserver.JobApi;
import dserver.Location;
import dserver.LogicalLink;
import dserver.RequestParameter;
import dserver.RequestParameters;
import dserver.Response;
import dserver.Result;
import dserver.Value;

import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AbstractJobImplTest {

	/**
	 * Access key of the ECU base variant, shared by the logical link of preparedJob and by the
	 * responses the helpers build; responses at another location are not taken over.
	 */
	private static final String ENGINE = "[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Engine";
	/**
	 * Request PDU 22 F1 90; its service identifier 0x22 is what negative responses 7F 22 xx are
	 * matched against.
	 */
	private static final byte[] READ_VIN = HexFormat.of().parseHex("22F190");

	@BeforeAll
	static void logAtDebug() throws Exception {
		// Sets level 5 for TestJob so that the lines the tests look for in the log file are
		// written.
		TestJob.configureLogLevels("TestJob=5");
	}

	@AfterEach
	void clearVendor() {
		// The vendor is a JVM-wide system property, so each test removes it to keep the next test
		// on the default vendor.
		System.clearProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY);
	}

	@Test
	void jobRunsFromPrepareThroughOneServiceToItsFinalResult() throws Exception {
		TestJob testJob = new TestJob();
		JobApi jobApi = new JobApi();
		Job job = new Job("SinglJob_Lifecycle", "Lifecycle");
		LogicalLink logicalLink = new LogicalLink("LL_Lifecycle", "[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Lifecycle",
				new Ecu().answer("22F190", "62F19041"));

		assertEquals(JobStatus.NO_ERROR, testJob.prepareJobGuarded(new RequestParameters(), jobApi, logicalLink, job));
		JobContext jobContext = testJob.getJobContext();
		// While the job runs, its context is the one registered for the job.
		assertSame(jobContext, JobContext.getJobContext(job, testJob.logger));
		// The hex service comes from the link, so executeSync is answered by the Ecu's 22F190 to
		// 62F19041 mapping.
		MCDHexService hexService = (MCDHexService) logicalLink.createDiagComPrimitiveByType(MCDObjectType.eMCDHEXSERVICE);
		hexService.setPDU(READ_VIN);
		testJob.jobStatus = testJob.handleResult(hexService, 1190, "HexService", null, null, READ_VIN, hexService.executeSync());
		// the base class reports a positive response of a hex service that no job handles
		assertEquals(JobStatus.ERROR, testJob.jobStatus);
		// The assertions below read back what the run left in jobApi and in the log once
		// finalizeJob has run.
		testJob.finalizeJob();

		// Progress goes from 0 at the start to 100 at the end, with no steps in between for a
		// single service.
		assertEquals(List.of((short) 0, (short) 100), jobApi.getProgress());
		assertEquals("Lifecycle started on BV_Lifecycle", jobApi.getJobInfo());
		MCDResponseParameters outputParameters = jobApi.getFinalResult().getResponses().getItemByIndex(0).getResponseParameters();
		assertEquals("ERROR (2)", outputParameters.getItemByName("JobStatus").getValue().getValueAsString());
		// Once the job is finalized, asking for its context gives a new one.
		assertNotSame(jobContext, JobContext.getJobContext(job, testJob.logger));
		// The log file is named after the job class and the base variant, BV_Lifecycle here.
		String log = TestJob.readNewestLog("TestJob_BV_Lifecycle_", ".log");
		assertTrue(log.contains("*** UNKNOWN hex service ***: 0x62"), log);
		assertTrue(log.contains("Value as string     : ERROR (2)"), log);
		assertTrue(log.contains("Job runtime: 0:00:"), log);
		assertTrue(log.contains("End of log."), log);
	}

	@Test
	void prepareJobRefusesNullArguments() {
		// A null logical link makes prepareJob stop with this status.
		assertEquals(JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS,
				new TestJob().prepareJob(new RequestParameters(), new JobApi(), null, new Job("SinglJob_Null", "Null")));
	}

	/**
	 * Sets or clears the vendor property before the job is created and prepared. It then presets
	 * the request's service identifier and mocks the communication primitives, so that a restart
	 * is recorded in executed instead of run.
	 */
	private static TestJob preparedJob(String pVendor) {
		if (pVendor == null) {
			System.clearProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY);
		} else {
			System.setProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY, pVendor);
		}
		TestJob testJob = new TestJob();
		testJob.prepareJob(new RequestParameters(), new JobApi(), new LogicalLink("LL_Engine", ENGINE, new Ecu()), new Job("SinglJob_Rules", "Rules"));
		// 0x22 is READ_VIN's service identifier; negative responses are compared with it.
		testJob.currentRequestServiceIdentifier = 0x22;
		testJob.stopCommunication = mock(MCDStopCommunication.class);
		testJob.startCommunication = mock(MCDStartCommunication.class);
		return testJob;
	}

	/**
	 * Builds a result of type 1794 with one response at the given location, marked positive or
	 * negative and carrying the given PDU. The error may be null for a result without one.
	 */
	private static Result result(MCDError pError, String pAccessKey, boolean pIsPositive, String pResponsePdu) throws MCDException {
		Result result = new Result(1794, "Service", pError);
		Response response = (Response) result.getResponses().add(new Location(pAccessKey), pIsPositive);
		response.setResponseMessage(new Value(HexFormat.of().parseHex(pResponsePdu)));
		return result;
	}

	private static MCDError error(int pCode, int pVendorCode) {
		// Only the code and the vendor code matter to these tests; the texts stay empty.
		return new DServerError(pCode, "", pVendorCode, "", 0);
	}

	private static JobStatus handleHexResult(TestJob pTestJob, MCDError pError, String pResponsePdu) throws MCDException {
		return handleHexResult(pTestJob, pError, ENGINE, pResponsePdu);
	}

	/**
	 * The response counts as negative exactly when its PDU starts with 7F.
	 */
	private static JobStatus handleHexResult(TestJob pTestJob, MCDError pError, String pAccessKey, String pResponsePdu) throws MCDException {
		return pTestJob.handleResult(mock(MCDHexService.class), 1190, "HexService", null, null, READ_VIN,
				result(pError, pAccessKey, !pResponsePdu.startsWith("7F"), pResponsePdu));
	}

	private static JobStatus handleServiceResult(TestJob pTestJob, RequestParameters pRequestParameters, Result pResult) {
		// Passes the request parameters, which decide whether a missing positive response is
		// tolerated.
		return pTestJob.handleResult(mock(MCDService.class), 1198, "Service", null, pRequestParameters, READ_VIN, pResult);
	}

	@Test
	void errorsOfResultsGiveTheirStatus() throws Exception {
		// Each error comes with the same 7F2231 response, so the status shows which errors
		// override the responses. Code 53327 gives three different statuses for vendor codes 13,
		// 42 and 257, so the vendor code is part of the lookup.
		assertEquals(JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED, handleHexResult(preparedJob(null), error(0xea11, 0), "7F2231"));
		assertEquals(JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED, handleHexResult(preparedJob("DSA"), error(53315, 6164), "7F2231"));
		assertEquals(JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED, handleHexResult(preparedJob(null), error(53327, 13), "7F2231"));
		assertEquals(JobStatus.WRONG_UBATT_DETECTED, handleHexResult(preparedJob(null), error(53327, 42), "7F2231"));
		assertEquals(JobStatus.COMMUNICATION_DISTURBED, handleHexResult(preparedJob(null), error(53327, 257), "7F2231"));
		// Code 53315 with vendor code 16, and 53327 with 27, fall back to plain ERROR.
		assertEquals(JobStatus.ERROR, handleHexResult(preparedJob(null), error(53315, 16), "7F2231"));
		assertEquals(JobStatus.ERROR, handleHexResult(preparedJob(null), error(53327, 27), "7F2231"));
		// an unknown error: the responses still count, except on SOFTING and DSA
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleHexResult(preparedJob(null), error(0x1234, 0), "7F2231"));
		assertEquals(JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION, handleHexResult(preparedJob("SOFTING"), error(0x1234, 0), "7F2231"));
		// On SOFTING, code 49152 gives NO_ERROR although the response is negative.
		assertEquals(JobStatus.NO_ERROR, handleHexResult(preparedJob("SOFTING"), error(49152, 0), "7F2231"));
	}

	@Test
	void interpretationErrorsLeaveTheResponsesToEvaluateOnTheirVendorOnly() throws Exception {
		// The interpretation error 49192 lets the negative response through on SOFTING but not on
		// DSA; on DSA, error 58649 does let it through.
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleHexResult(preparedJob("SOFTING"), error(49192, 0), "7F2231"));
		assertEquals(JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION, handleHexResult(preparedJob("DSA"), error(49192, 0), "7F2231"));
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleHexResult(preparedJob("DSA"), error(58649, 0), "7F2231"));
		// SIDIS wraps the PDU of a hex service's response in a CIF frame of 8 bytes
		assertEquals(JobStatus.NEGATIVE_RESPONSE, preparedJob("SIEMENS").handleResult(mock(MCDHexService.class), 1190, "HexService", null, null,
				READ_VIN, result(error(53315, 12378), ENGINE, false, "00000000000000007F2231")));
	}

	@Test
	void communicationIsRestartedAfterAnErrorWithoutThePduApi() throws Exception {
		TestJob testJob = preparedJob(null);
		// Error 53327 with vendor code 257 makes the job execute stop and then start
		// communication, in that order, while the PDU API flag is not set.
		handleHexResult(testJob, error(53327, 257), "7F2231");
		assertEquals(List.of(testJob.stopCommunication, testJob.startCommunication), testJob.executed);

		testJob = preparedJob(null);
		// Code 49152 triggers no restart.
		handleHexResult(testJob, error(49152, 0), "7F2231");
		assertEquals(List.of(), testJob.executed);
	}

	@Test
	void timeoutOfAServiceIsToleratedOnlyWhenItsPositiveResponseIsSuppressed() throws Exception {
		// This request parameter suppresses the positive response; its value TRUE is given as
		// text.
		RequestParameters suppressed = new RequestParameters().add(new RequestParameter("Param_SupprPositRespoMessaIndicBit", new Value("TRUE")));
		TestJob testJob = preparedJob(null);
		// The timeout rule is checked with the PDU API in use.
		testJob.isPduApiUsed = true;
		// the empty response PDU gives ERROR where the responses are evaluated
		assertEquals(JobStatus.NO_ERROR, handleServiceResult(testJob, suppressed, result(error(53327, 5074), ENGINE, true, "")));
		// Without the suppress flag, the same error 53327/5074 lets the empty response be
		// evaluated, which gives ERROR.
		assertEquals(JobStatus.ERROR, handleServiceResult(testJob, new RequestParameters(), result(error(53327, 5074), ENGINE, true, "")));

		JobApi jobApi = new JobApi();
		// A fresh JobApi is used so that the job info written by this call can be read on its own.
		testJob.jobApi = jobApi;
		// Vendor code 5076 is not tolerated even with suppression and a positive response present;
		// the job info then names the missing result.
		assertEquals(JobStatus.ERROR, handleServiceResult(testJob, suppressed, result(error(53327, 5076), ENGINE, true, "62F19041")));
		assertEquals("ERROR: No result received from called job!", jobApi.getJobInfo());
	}

	@Test
	void responsesOfServicesGiveTheirStatus() throws Exception {
		TestJob testJob = preparedJob(null);
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleHexResult(testJob, null, "7F2231"));
		// A two-byte negative response still counts as NEGATIVE_RESPONSE; the log notes its
		// invalid length.
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleHexResult(testJob, null, "7F22"));
		// a negative response to another service than the request's
		assertEquals(JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION, handleHexResult(testJob, null, "7F2E31"));
		// the response of another location is not taken over
		assertEquals(JobStatus.NO_ERROR, handleHexResult(testJob, null, "[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Gateway", "7F2231"));
		// a service's NRC is named by its response parameter
		Result negative = result(null, ENGINE, false, "7F2231");
		// The text ROOR then replaces the standard NRC name in the log, as the assertions below
		// show.
		negative.getResponses().getItemByIndex(0).getResponseParameters().add("Param_NegatRespoCode", "ROOR");
		assertEquals(JobStatus.NEGATIVE_RESPONSE, handleServiceResult(testJob, new RequestParameters(), negative));
		// a positive response of a service is fine without response parameters only
		assertEquals(JobStatus.NO_ERROR, handleServiceResult(testJob, new RequestParameters(), result(null, ENGINE, true, "62F19041")));
		Result positive = result(null, ENGINE, true, "62F19041");
		positive.getResponses().getItemByIndex(0).getResponseParameters().add("Param_DataRecor", "A");
		// A response parameter on this positive response makes the base class report an unknown
		// service, as the log check below shows.
		assertEquals(JobStatus.ERROR, handleServiceResult(testJob, new RequestParameters(), positive));

		// Flushed so that the log file holds everything written so far before it is read.
		testJob.logger.flush();
		String log = TestJob.readNewestLog("TestJob_BV_Engine_", ".log");
		assertTrue(log.contains("NRC       : 0x31 (requestOutOfRange)"), log);
		assertTrue(log.contains("NRC       : 0x31 (ROOR)"), log);
		assertTrue(log.contains("Negative response has invalid length of 2 bytes: 7F 22"), log);
		assertTrue(log.contains("*** UNKNOWN service ***: Service"), log);
	}

	@Test
	void responseStateOfSidisHexServicesIsDerivedFromThePdus() throws Exception {
		MCDResponse response = mock(MCDResponse.class);
		when(response.getAccessKeyOfLocation()).thenReturn(new Location(ENGINE).getAccessKey());
		when(response.getResponseMessage()).thenReturn(new Value(HexFormat.of().parseHex("00000000000000007F2231")));
		// getState fails with code 53315 and vendor code 0x2505, so the state has to come from the
		// PDUs and not from the response.
		when(response.getState()).thenThrow(new MCDException(error(53315, 0x2505)));
		MCDResponses responses = mock(MCDResponses.class);
		when(responses.getCount()).thenReturn(1L);
		when(responses.getItemByIndex(0)).thenReturn(response);
		MCDResult result = mock(MCDResult.class);
		when(result.getType()).thenReturn(1794);
		when(result.getResponses()).thenReturn(responses);

		// On SIEMENS the 8-byte CIF frame is stripped; 7F 22 31 answers the request's 0x22 and is
		// taken as negative.
		assertEquals(JobStatus.NEGATIVE_RESPONSE, preparedJob("SIEMENS").handleResult(mock(MCDHexService.class), 1190, "HexService", null, null, READ_VIN, result));
		// 7F 2E 31 answers another service, so no state can be derived and the result is ERROR.
		when(response.getResponseMessage()).thenReturn(new Value(HexFormat.of().parseHex("00000000000000007F2E31")));
		assertEquals(JobStatus.ERROR, preparedJob("SIEMENS").handleResult(mock(MCDHexService.class), 1190, "HexService", null, null, READ_VIN, result));
	}

	@Test
	void responsesOfSubJobsGoToTheJobsHandlers() throws Exception {
		TestJob testJob = preparedJob(null);
		MCDDiagComPrimitive subJob = new Job("SinglJob_Sub", "Sub");
		// Type 1200 sends the response to TestJob's handlePositiveJobResponse or
		// handleNegativeJobResponse, chosen by the response's positive flag. These return NO_ERROR
		// and NEGATIVE_RESPONSE.
		assertEquals(JobStatus.NO_ERROR, testJob.handleResult(subJob, 1200, "SinglJob_Sub", null, null, null, result(null, ENGINE, true, "")));
		assertEquals(JobStatus.NEGATIVE_RESPONSE, testJob.handleResult(subJob, 1200, "SinglJob_Sub", null, null, null, result(null, ENGINE, false, "")));
	}

	@Test
	void handleErrorsLogsEachErrorAndFailsOnAnUnreadableOne() throws Exception {
		MCDErrors errors = mock(MCDErrors.class);
		when(errors.getCount()).thenReturn(2L);
		when(errors.getItemByIndex(0)).thenReturn(new DServerError(0xea11, "VCI lost", 0, "", 0));
		when(errors.getItemByIndex(1)).thenReturn(new DServerError(53327, "CAN", 257, "error frames", 0));
		TestJob testJob = preparedJob(null);
		// Logging the errors alone leaves the status at NO_ERROR, even for codes that map to
		// failures in handleResult.
		assertEquals(JobStatus.NO_ERROR, testJob.handleErrors(errors));
		testJob.logger.flush();
		String log = TestJob.readNewestLog("TestJob_BV_Engine_", ".log");
		assertTrue(log.contains("CodeDescription      : VCI lost") && log.contains("VendorCodeDescription: error frames"), log);

		// Reading the second error now throws, and handleErrors reports this as EXCEPTION_CAUGHT
		// instead of passing the exception on.
		when(errors.getItemByIndex(1)).thenThrow(new MCDException(new DServerError(0, "gone", 0, "", 0)));
		assertEquals(JobStatus.EXCEPTION_CAUGHT, testJob.handleErrors(errors));
	}
}
