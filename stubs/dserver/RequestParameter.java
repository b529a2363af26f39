/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;

public class RequestParameter extends Parameter implements MCDRequestParameter {

	public RequestParameter(String pShortName, Value pValue) {
		super(pShortName, pValue);
	}

	public MCDRequestParameters getParameters() {
		return new RequestParameters();
	}
}
