/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDAccessKey;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;

public class Response implements MCDResponse {
	private final MCDAccessKey accessKeyOfLocation;
	private final int state;
	private MCDValue responseMessage = null;
	private MCDError stateError = null;
	private final ResponseParameters responseParameters = new ResponseParameters();

	public Response(MCDAccessKey pAccessKeyOfLocation, int pState) {
		this.accessKeyOfLocation = pAccessKeyOfLocation;
		this.state = pState;
	}

	public MCDAccessKey getAccessKeyOfLocation() {
		return this.accessKeyOfLocation;
	}

	/**
	 * The state, or the exception of the error that was set in its place.
	 */
	public int getState() throws MCDException {
		if (this.stateError != null) {
			throw new MCDException(this.stateError);
		}
		return this.state;
	}

	void setStateError(MCDError pStateError) {
		this.stateError = pStateError;
	}

	public String getShortName() {
		return "Response";
	}

	public String getLongName() {
		return "";
	}

	public String getDescription() {
		return "";
	}

	public boolean hasError() {
		return false;
	}

	public MCDError getError() {
		return null;
	}

	public MCDValue getResponseMessage() {
		return this.responseMessage;
	}

	public void setResponseMessage(MCDValue pResponseMessage) {
		this.responseMessage = pResponseMessage;
	}

	public MCDResponseParameters getResponseParameters() {
		return this.responseParameters;
	}
}
