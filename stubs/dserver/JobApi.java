/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's side of a running job: keeps the job info, each progress and the final result that
 * the job gives it.
 */
public class JobApi implements MCDJobApi {
	private String jobInfo = null;
	private final List<Short> progress = new ArrayList<Short>();
	private MCDResult finalResult = null;

	public void setProgress(MCDLogicalLink pLogicalLink, MCDJob pJob, short pProgress) {
		this.progress.add(pProgress);
	}

	public void setJobInfo(MCDLogicalLink pLogicalLink, MCDJob pJob, String pJobInfo) {
		this.jobInfo = pJobInfo;
	}

	public void setJobInfoAsUnicodeString(MCDLogicalLink pLogicalLink, MCDJob pJob, String pJobInfo) {
		this.jobInfo = pJobInfo;
	}

	public void sendFinalResult(MCDResult pResult) {
		this.finalResult = pResult;
	}

	public String getJobInfo() {
		return this.jobInfo;
	}

	/**
	 * Each progress in percent, in the order the job gave them.
	 */
	public List<Short> getProgress() {
		return this.progress;
	}

	public MCDResult getFinalResult() {
		return this.finalResult;
	}
}
