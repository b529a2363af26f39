/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

public class ResponseParameters extends Parameters<MCDResponseParameter> implements MCDResponseParameters {

	/**
	 * Adds a parameter of type A_ASCIISTRING with that value.
	 */
	public MCDResponseParameter add(String pShortName, String pValue) {
		ResponseParameter parameter = new ResponseParameter(pShortName, new Value(pValue));
		this.parameters.add(parameter);
		return parameter;
	}
}
