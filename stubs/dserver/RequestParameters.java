/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;

public class RequestParameters extends Parameters<MCDRequestParameter> implements MCDRequestParameters {

	public RequestParameters add(MCDRequestParameter pParameter) {
		this.parameters.add(pParameter);
		return this;
	}
}
