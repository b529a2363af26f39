/*
 * Declares how MCD results, result states, responses, requests, their parameters, diagnostic
 * trouble codes and text table elements are written to the log. Each method takes a level that
 * sets the indentation, so the dump of an outer object can pass a deeper level to the dumps of
 * what it contains. An implementation needs its VendorSpecific set through setVendorSpecific
 * before any dump that depends on it.
 */
package com.evrirel.mcd.joblibrary2.util.logging;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultState;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;

import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

/**
 * Writes MCD objects to the log, each level of nesting indented further.
 */
public interface McdObjectDumper {

	/**
	 * The boolean flags whether the result is a job result; dumpResponses, dumpResponse and
	 * dumpRequest take the same kind of flag.
	 */
	public abstract void dumpResult(MCDResult result, int level, boolean isJobResult) throws MCDException;

	public abstract void dumpResultState(MCDResultState resultState, int level) throws MCDException;

	public abstract void dumpResponses(MCDResponses responses, int level, boolean isJobResponse) throws MCDException;

	public abstract void dumpResponse(MCDResponse response, int level, boolean isJobResponse) throws MCDException;

	public abstract void dumpRequest(MCDRequest request, int level, boolean isJobRequest) throws MCDException;

	public abstract void dumpRequestParameters(MCDRequestParameters requestParameters, int level) throws MCDException;

	public abstract void dumpResponseParameters(MCDResponseParameters responseParameters, int level) throws MCDException;

	public abstract void dumpParameter(MCDParameter parameter, int level) throws MCDException;

	public abstract void dumpDbDiagTroubleCode(MCDDbDiagTroubleCode dbDiagTroubleCode, int level) throws MCDException;

	public abstract void dumpTextTableElements(MCDTextTableElements textTableElements, int level) throws MCDException;

	public abstract void dumpTextTableElement(MCDTextTableElement textTableElement, int level) throws MCDException;

	/**
	 * Must be called before any dump that converts PDUs or looks up units or text IDs.
	 */
	public abstract void setVendorSpecific(VendorSpecific vendorSpecific);
}
