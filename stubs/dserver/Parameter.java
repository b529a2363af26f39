/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDRangeInfo;
import asam.d.MCDValue;

/**
 * A parameter with a valid value and no unit; the stand-in has no database behind it.
 */
public class Parameter implements MCDParameter {
	private final String shortName;
	private final Value value;

	public Parameter(String pShortName, Value pValue) {
		this.shortName = pShortName;
		this.value = pValue;
	}

	public String getShortName() {
		return this.shortName;
	}

	public String getLongName() {
		return "";
	}

	public String getDescription() {
		return "";
	}

	public int getType() {
		return this.value.getDataType();
	}

	public int getValueRangeInfo() {
		return MCDRangeInfo.eVALUE_VALID;
	}

	public MCDValue getValue() {
		return this.value;
	}

	public String getUnit() {
		return null;
	}

	public MCDDbParameter getDbObject() throws MCDException {
		throw new MCDException(new DServerError(0, "The stand-in D-server has no database.", 0, "", 0));
	}
}
