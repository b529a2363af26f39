/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDError;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultState;

public class Result implements MCDResult {
	private final int type;
	private final String serviceShortName;
	private final MCDError error;
	private final Responses responses = new Responses();

	public Result(int pType, String pServiceShortName, MCDError pError) {
		this.type = pType;
		this.serviceShortName = pServiceShortName;
		this.error = pError;
	}

	public boolean hasError() {
		return this.error != null;
	}

	public MCDError getError() {
		return this.error;
	}

	public int getType() {
		return this.type;
	}

	public String getServiceShortName() {
		return this.serviceShortName;
	}

	/**
	 * The stand-in keeps no result state.
	 */
	public MCDResultState getResultState() {
		return null;
	}

	public MCDResponses getResponses() {
		return this.responses;
	}
}
