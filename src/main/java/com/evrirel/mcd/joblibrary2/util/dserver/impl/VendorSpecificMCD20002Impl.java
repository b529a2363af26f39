/*
 * Implements both VendorSpecific and VendorSpecificMCD20002 with plain API calls. The three PDU
 * methods return their argument unchanged. Each database lookup catches MCDException, logs it at
 * debug level and returns null, so callers receive null both when there is nothing to find and
 * when a read fails. determineResponseStateFromPdus compares only the first two bytes of the
 * response with the request's service id.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDDbUnit;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Standard behaviour of a D-server with an MCD 2.00.02 or later API: PDUs pass unchanged, and
 * database texts are read through the API. The lookups for runtime parameters go through the
 * methods for database parameters, so a subclass that overrides those changes both.
 */
public class VendorSpecificMCD20002Impl extends VendorSpecific implements VendorSpecificMCD20002 
{
	/**
	 * Set by the constructor and used by every method; it is protected so that subclasses log
	 * through the same logger.
	 */
	protected Logger logger = null;

	public VendorSpecificMCD20002Impl(
		Logger pLogger,
		AbstractJob pAbstractJob)
	{
		this.logger = pLogger;
	}

	@Override
	public byte[] createHexRequestPdu(byte[] pRequestPdu) {
		// Returns the same array and not a copy, so changing the result also changes the argument.
		return pRequestPdu;
	}

	@Override
	public byte[] extractHexRequestPdu(byte[] pRequestPdu) {
		return pRequestPdu;
	}

	@Override
	public byte[] extractHexResponsePdu(byte[] pResponsePdu) {
		return pResponsePdu;
	}

	@Override
	public int determineResponseStateFromPdus(byte[] pRequestPdu, byte[] pResponsePdu) {
		// Stays -1 when either PDU is empty or when neither test below matches.
		int responseState = -1;

		this.logger.trace("Entering determineResponseStateFromPdus(...).");

		if ((pRequestPdu.length > 0) && (pResponsePdu.length > 0)) {
			// The cast keeps the sum within one byte, so request 0x22 expects 0x62, and request
			// 0xC0 expects 0x00 because -64 + 64 is 0.
			if (pResponsePdu[0] == (byte) (pRequestPdu[0] + 0x40)) {
				responseState = 26625;
			}
			else if ((pResponsePdu[0] == (byte) 0x7F) && (pResponsePdu.length > 1) && (pResponsePdu[1] == pRequestPdu[0])) {
				responseState = 26626;
			}
		}

		this.logger.trace("Leaving determineResponseStateFromPdus(...).");
		return responseState;
	}

	@Override
	public String pduValue2String(MCDValue pValue) throws MCDException {
		// Uses Conversions, so the text has the same upper-case, space-separated form as the job's
		// log lines.
		return Conversions.byteArray2String(pValue.getBytefield());
	}

	@Override
	public String getLongNameIDOfDbUnitOfParameter(MCDParameter pParameter) {
		try {
			// An MCDException from getDbObject is caught here, and one from the unit lookup is
			// caught inside the called method; both cases end in null.
			return getLongNameIDOfDbUnitOfDbParameter(pParameter.getDbObject());
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting database parameter of parameter.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public String getLongNameIDOfDbUnitOfDbParameter(MCDDbParameter pDbParameter) {
		MCDDbUnit dbUnit = null;

		try {
			dbUnit = pDbParameter.getDbUnit();
			// A parameter without a unit returns null, just as a failed read does.
			return (dbUnit == null) ? null : dbUnit.getLongNameID();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting TI of unit of database parameter.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public String getLongNameIDOfTextTableParameterValue(MCDParameter pParameter, String pValue) {
		MCDTextTableElements textTableElements = null;
		MCDTextTableElement textTableElement = null;

		this.logger.trace("Entering getLongNameIDOfTextTableParameterValue(...).");

		// A null list ends the search before the loop, whether the read failed or there is no text
		// table.
		textTableElements = getTextTableElementsOfParameter(pParameter);
		if (textTableElements == null) {
			return null;
		}

		try {
			for (long i = 0; i < textTableElements.getCount(); i++) {
				textTableElement = textTableElements.getItemByIndex(i);
				// Matches the long name exactly, including case; the first element whose name
				// matches wins.
				if (textTableElement.getLongName().equals(pValue)) {
					this.logger.trace("Leaving getLongNameIDOfTextTableParameterValue(...).");
					return textTableElement.getLongNameID();
				}
			}
		}
		catch (MCDException mcde) {
			// A read failure partway through the loop ends the search, and the method returns
			// null.
			this.logger.debug("Error getting TI of text table element with VT \"" + pValue + "\".");
			this.logger.logThrowable(mcde);
		}

		this.logger.trace("Leaving getLongNameIDOfTextTableParameterValue(...).");
		return null;
	}

	@Override
	public MCDTextTableElements getTextTableElementsOfParameter(MCDParameter pParameter) {
		MCDDbParameter dbParameter = null;

		try {
			dbParameter = pParameter.getDbObject();
			// Response parameters go through getTextTableElementsOfDbResponseParameter, which a
			// subclass may override; other database parameters are read directly.
			if (dbParameter instanceof MCDDbResponseParameter) {
				return getTextTableElementsOfDbResponseParameter((MCDDbResponseParameter) dbParameter);
			}
			return dbParameter.getTextTableElements();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting text table elements of parameter.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public MCDTextTableElements getTextTableElementsOfDbResponseParameter(MCDDbResponseParameter pDbResponseParameter) {
		try {
			return pDbResponseParameter.getTextTableElements();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting text table elements of database response parameter.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public String getLongNameIDOfDbDiagTroubleCode(MCDDbDiagTroubleCode pDbDiagTroubleCode) {
		try {
			return pDbDiagTroubleCode.getLongNameID();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting TI of DbDiagTroubleCode.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public MCDDbResponseParameter getDbResponseParameterOfDbIdentDescription(
		MCDDbIdentDescription pDbIdentDescription,
		MCDDbLocation pDbLocation) 
	{
		try {
			return pDbIdentDescription.getDbResponseParameter(pDbLocation);
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting database response parameter of ident description.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	@Override
	public MCDDbSpecialDataGroupCaption getSpecialDataGroupCaption(MCDDbSpecialDataGroup pDbSpecialDataGroup) {
		try {
			// hasCaption is checked before getCaption; both a group without a caption and a read
			// error return null.
			if (!pDbSpecialDataGroup.hasCaption()) {
				this.logger.debug("Skipping unexpected SDG without SDG-CAPTION.");
				return null;
			}
			return pDbSpecialDataGroup.getCaption();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error getting SDG-CAPTION of SDG... skipping current SDG.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}
}
