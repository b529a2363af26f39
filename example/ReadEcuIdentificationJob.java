/*
 * Runs one raw diagnostic request as a job and reports the ECU's answer. execute moves through
 * fixed steps, each only while jobStatus is still NO_ERROR: prepare the job, parse the hex input
 * into requestPdu, then send it once through a hex service. finalizeJob is called for every
 * outcome. The overridden response handlers keep the ECU's bytes in responsePdu, and
 * addOutputParameters turns jobStatus and those bytes into output parameters. main plays the
 * D-server's part: it sets up an ECU with two canned answers, runs the job and prints what the job
 * API received.
 */
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDObjectType;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;

import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractJobImpl;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;

import dserver.Ecu;
import dserver.Job;
import dserver.JobApi;
import dserver.LogicalLink;
import dserver.RequestParameter;
import dserver.RequestParameters;
import dserver.Value;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Example job: sends the request PDU of its input parameter "RequestPDU" (hex text such as
 * "22F190") to the ECU as one hex service, and returns the job status and the ECU's response PDU
 * as output parameters. Its main() does what a D-server would do, on the stand-in D-server in
 * stubs/dserver, whose ECU knows the identifications 22F190 and 22F18C. The request goes through
 * the vendor-specific createHexRequestPdu, which frames it where the D-server wants frames.
 */
public class ReadEcuIdentificationJob extends AbstractJobImpl {

	/**
	 * The decoded request, never empty once readInputParameters returns NO_ERROR;
	 * executeDiagComPrimitiveSync depends on that when it reads requestPdu[0].
	 */
	private byte[] requestPdu = null;
	/**
	 * Filled by whichever response handler runs; stays null when no response arrives, and then
	 * addOutputParameters writes only JobStatus.
	 */
	private byte[] responsePdu = null;

	public ReadEcuIdentificationJob() {
		super("1.0");
	}

	/**
	 * What the D-server calls to run the job.
	 */
	public void execute(MCDRequestParameters pInputParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDJob pJob) {
		// Each later step checks for NO_ERROR, so the reported status is the one from the first
		// step that failed.
		this.jobStatus = prepareJobGuarded(pInputParameters, pJobApi, pLogicalLink, pJob);
		if (this.jobStatus == JobStatus.NO_ERROR) {
			this.jobStatus = readInputParameters(pInputParameters);
		}
		if (this.jobStatus == JobStatus.NO_ERROR) {
			try {
				// The primitive is created on the base-class field this.logicalLink, not on the
				// pLogicalLink argument.
				MCDHexService hexService = (MCDHexService) this.logicalLink.createDiagComPrimitiveByType(MCDObjectType.eMCDHEXSERVICE);
				// getVendorSpecific() must return an object that also implements
				// VendorSpecificMCD20002, or this cast throws ClassCastException.
				hexService.setPDU(((VendorSpecificMCD20002) getVendorSpecific()).createHexRequestPdu(this.requestPdu));
				// Asks for one execution and removal of the primitive afterwards; the override
				// below does both.
				this.jobStatus = executeDiagComPrimitiveSync(this.logicalLink, hexService, 1, true);
			} catch (MCDException mcde) {
				this.logger.error("Error creating hex service.");
				this.logger.logThrowable(mcde);
				this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
			}
		}
		this.logger.info("Job status: " + this.jobStatus);
		finalizeJob();
	}

	@Override
	protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
		try {
			// HexFormat.of() takes digit pairs with no separator in either case, so "22F190" gives
			// {0x22, 0xF1, 0x90}, while "22 F1 90" or an odd number of digits throws
			// IllegalArgumentException.
			this.requestPdu = HexFormat.of().parseHex(pRequestParameters.getItemByName("RequestPDU").getValue().getValueAsString());
		} catch (MCDException mcde) {
			this.logger.error("Error reading input parameter RequestPDU.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		} catch (IllegalArgumentException iae) {
			this.logger.error("Input parameter RequestPDU is not hex text: " + iae.getMessage());
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}
		// An empty text parses to zero bytes without an exception; it is rejected here because the
		// service id is read from requestPdu[0].
		if (this.requestPdu.length == 0) {
			this.logger.error("Input parameter RequestPDU is empty.");
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}
		return JobStatus.NO_ERROR;
	}

	/**
	 * Executes the diagComPrimitive once and evaluates its result.
	 */
	@Override
	protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive,
			int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		this.logger.trace("Entering executeDiagComPrimitiveSync(...).");
		// Stores the service id in the base-class field before the result is evaluated, for
		// example 0x22 for the request 22F190.
		this.currentRequestServiceIdentifier = this.requestPdu[0];
		try {
			this.logger.debug("Request PDU: " + Conversions.byteArray2String(this.requestPdu));
			// Blocks until the D-server returns the result; there is a single call and no
			// repetition.
			MCDResult result = pDiagComPrimitive.executeSync();
			// handleResult receives the request bytes as they were entered, not the bytes that
			// were set on the hex service.
			currentJobStatus = handleResult(pDiagComPrimitive, pDiagComPrimitive.getObjectType(), pDiagComPrimitive.getShortName(),
					null, null, this.requestPdu, result);
			// Removal happens only after executeSync returns; when it throws, the catch skips
			// removal.
			if (pRemoveDiagComPrimitive) {
				this.mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
			}
		} catch (MCDException mcde) {
			this.logger.error("Error executing " + pDiagComPrimitive + ".");
			this.logger.logThrowable(mcde);
			currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
		this.logger.trace("Leaving executeDiagComPrimitiveSync(...).");
		return currentJobStatus;
	}

	@Override
	protected JobStatus handlePositiveHexServiceResponse(byte[] pRequestPdu, byte[] pResponsePdu) {
		// Keeps the bytes for addOutputParameters, for example 62 F1 90 followed by the
		// identification data.
		this.responsePdu = pResponsePdu;
		this.logger.info("Positive response: " + Conversions.byteArray2String(pResponsePdu));
		return JobStatus.NO_ERROR;
	}

	@Override
	protected JobStatus handleNegativeServiceResponse(int pDiagComPrimitiveType, MCDResponse pResponse,
			MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		// Keeps the bytes before delegating, so the output shows a negative response such as 7F 22
		// 31 as well; the base class chooses the status that is returned.
		this.responsePdu = pResponsePdu;
		return super.handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, pResponsePdu);
	}

	@Override
	protected JobStatus addOutputParameters(MCDResponse pResponse) {
		// Without a response there is no collection to add the parameters to.
		if (pResponse == null) {
			return JobStatus.ERROR;
		}
		try {
			MCDResponseParameters outputParameters = pResponse.getResponseParameters();
			// Written whenever a response exists, including when responsePdu is still null.
			outputParameters.add("JobStatus", this.jobStatus.toString());
			if (this.responsePdu != null) {
				outputParameters.add("ResponsePDU", Conversions.byteArray2String(this.responsePdu));
				// Only a three-byte negative response, 7F <service id> <NRC>, gets the NRC
				// parameter; for 7F 22 31 it reads "0x31 (requestOutOfRange)".
				if ((this.jobStatus == JobStatus.NEGATIVE_RESPONSE) && (this.responsePdu.length == 3)) {
					outputParameters.add("NRC", "0x" + Conversions.byteArray2String(new byte[] { this.responsePdu[2] }) + " ("
							+ NegativeResponseCode.getNameByValue(this.responsePdu[2]) + ")");
				}
			}
		} catch (MCDException mcde) {
			this.logger.error("Error adding output parameters.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		return JobStatus.NO_ERROR;
	}

	/**
	 * Does the D-server's part: builds the stand-in link, job API and job, runs the job with the
	 * request PDU given, and prints what the job API received.
	 */
	public static void main(String[] pArguments) throws MCDException {
		// Exactly one argument, the request PDU, is accepted; anything else exits with status 2.
		if (pArguments.length != 1) {
			System.err.println("Usage: java -cp target/classes example/ReadEcuIdentificationJob.java <request PDU in hex, e.g. 22F190>");
			System.exit(2);
		}
		// Each answer starts with the request's service id plus 0x40 (0x22 becomes 0x62) and its
		// identifier, followed by the hex of an ASCII text.
		Ecu ecu = new Ecu()
				.answer("22F190", "62F190" + HexFormat.of().formatHex("ZZZEXAMPLE0000001".getBytes(StandardCharsets.US_ASCII)))
				.answer("22F18C", "62F18C" + HexFormat.of().formatHex("SN0815".getBytes(StandardCharsets.US_ASCII)));
		LogicalLink logicalLink = new LogicalLink("LL_Engine", "[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Engine", ecu);
		JobApi jobApi = new JobApi();
		Job job = new Job("SinglJob_ReadEcuIdentification", "Read ECU identification");
		// The argument is passed as text; readInputParameters does the hex decoding.
		RequestParameters inputParameters = new RequestParameters().add(new RequestParameter("RequestPDU", new Value(pArguments[0])));

		new ReadEcuIdentificationJob().execute(inputParameters, jobApi, logicalLink, job);

		System.out.println("Job info: " + jobApi.getJobInfo());
		System.out.println("Progress: " + jobApi.getProgress() + " %");
		// Prints every parameter of the first response of the final result, each as its short name
		// and value text.
		MCDResponseParameters outputParameters = jobApi.getFinalResult().getResponses().getItemByIndex(0).getResponseParameters();
		for (long i = 0; i < outputParameters.getCount(); i++) {
			System.out.println(outputParameters.getItemByIndex(i).getShortName() + ": " + outputParameters.getItemByIndex(i).getValue().getValueAsString());
		}
	}
}
