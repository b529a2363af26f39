/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDError;

public class DServerError implements MCDError {
	private final int code;
	private final String codeDescription;
	private final int vendorCode;
	private final String vendorCodeDescription;
	private final int severity;

	public DServerError(int pCode, String pCodeDescription, int pVendorCode, String pVendorCodeDescription, int pSeverity) {
		this.code = pCode;
		this.codeDescription = pCodeDescription;
		this.vendorCode = pVendorCode;
		this.vendorCodeDescription = pVendorCodeDescription;
		this.severity = pSeverity;
	}

	public int getSeverity() {
		return this.severity;
	}

	public int getCode() {
		return this.code;
	}

	public String getCodeDescription() {
		return this.codeDescription;
	}

	public int getVendorCode() {
		return this.vendorCode;
	}

	public String getVendorCodeDescription() {
		return this.vendorCodeDescription;
	}
}
