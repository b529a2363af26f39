/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDbJob;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDObjectType;
import asam.d.MCDResult;

/**
 * The job that the server hands to a Java job: its database object (itself) names it, and it
 * creates the job's results. It is run by calling the Java job, not by executeSync().
 */
public class Job implements MCDJob, MCDDbJob {
	private final String shortName;
	private final String longName;

	public Job(String pShortName, String pLongName) {
		this.shortName = pShortName;
		this.longName = pLongName;
	}

	public MCDDbJob getDbObject() {
		return this;
	}

	public String getShortName() {
		return this.shortName;
	}

	public String getLongName() {
		return this.longName;
	}

	public int getObjectType() {
		return MCDObjectType.eMCDSINGLEECUJOB;
	}

	public MCDResult executeSync() throws MCDException {
		throw new MCDException(new DServerError(0, "The stand-in D-server runs a job by calling the Java job.", 0, "", 0));
	}

	/**
	 * A result without responses; it has an error where pErrorCode is not 0.
	 */
	public MCDResult createResult(int pResultType, int pErrorCode, String pCodeDescription, int pVendorCode,
			String pVendorCodeDescription, int pSeverity) {
		DServerError error = (pErrorCode == 0) ? null : new DServerError(pErrorCode, pCodeDescription, pVendorCode, pVendorCodeDescription, pSeverity);
		return new Result(pResultType, this.shortName, error);
	}
}
