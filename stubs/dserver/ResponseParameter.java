/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

public class ResponseParameter extends Parameter implements MCDResponseParameter {

	public ResponseParameter(String pShortName, Value pValue) {
		super(pShortName, pValue);
	}

	public MCDResponseParameters getParameters() {
		return new ResponseParameters();
	}

	public boolean hasError() {
		return false;
	}

	public MCDError getError() {
		return null;
	}

	public MCDDbDiagTroubleCode getDbDTC() throws MCDException {
		throw new MCDException(new DServerError(0, "The stand-in D-server has no database.", 0, "", 0));
	}
}
