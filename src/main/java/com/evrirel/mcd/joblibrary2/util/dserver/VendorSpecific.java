package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDParameter;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificMCD20002Impl;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificSiemensSidisImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Iterator;

/**
 * Base of the behaviour that differs between D-servers: which vendor's server runs the job, which
 * MCD version its asam.d API has, and how PDUs and database texts are to be read on it.
 */
public abstract class VendorSpecific {

	/**
	 * The system property that names the D-server's vendor: SIEMENS, SOFTING or DSA.
	 */
	public static final String DSERVER_VENDOR_PROPERTY = "MCD_DSERVER_VENDOR";

	/**
	 * The vendor that the system property MCD_DSERVER_VENDOR names; UNKNOWN when it is not set
	 * or names none of the known vendors. The property is read on each call.
	 */
	public static DServerVendor getServerVendor() {
		String vendorName = System.getProperty(DSERVER_VENDOR_PROPERTY);

		for (Iterator<DServerVendor> vendorIterator = DServerVendor.VALUES.iterator(); vendorIterator.hasNext();) {
			DServerVendor vendor = vendorIterator.next();
			if (vendor.toString().equals(vendorName)) {
				return vendor;
			}
		}
		return DServerVendor.UNKNOWN;
	}

	/**
	 * Whether the loaded asam.d API is of MCD 2.00.02 or later: MCDExecutionState.eALL_FAILED
	 * exists from that version on.
	 */
	public static boolean isMcd20002Interface() {
		return hasConstant("asam.d.MCDExecutionState", "eALL_FAILED");
	}

	/**
	 * Whether the loaded asam.d API is of MCD 3.0.0 or later:
	 * MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED exists from that version on.
	 */
	public static boolean isMcd300Interface() {
		return hasConstant("asam.d.MCDErrorCodes", "eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED");
	}

	private static boolean hasConstant(String pClassName, String pConstantName) {
		try {
			Class.forName(pClassName).getField(pConstantName);
			return true;
		} catch (ClassNotFoundException cnfe) {
			return false;
		} catch (NoSuchFieldException nsfe) {
			return false;
		}
	}

	/**
	 * The implementation for the D-server that runs the job: the SIDIS one on a SIEMENS server,
	 * the standard MCD 2.00.02 one on all others.
	 */
	public static VendorSpecific getInstance(Logger pLogger, AbstractJob pAbstractJob, MCDLogicalLink pLogicalLink) {
		if (getServerVendor() == DServerVendor.SIEMENS) {
			pLogger.debug("Using vendor specific implementation for SIDIS.");
			return new VendorSpecificSiemensSidisImpl(pLogger, pAbstractJob);
		}
		pLogger.debug("Using vendor specific implementation for MCD 2.00.02.");
		return new VendorSpecificMCD20002Impl(pLogger, pAbstractJob);
	}

	/**
	 * Takes the UDS response PDU out of the PDU of a hex service's response.
	 */
	public abstract byte[] extractHexResponsePdu(byte[] pResponsePdu);

	/**
	 * Derives the response state from the PDUs where the server gives none: 26625 (positive)
	 * when the response's service id is the request's plus 0x40, 26626 (negative) for
	 * 7F &lt;request's service id&gt; &lt;NRC&gt;, and -1, which callers report as invalid, for any
	 * other response.
	 */
	public abstract int determineResponseStateFromPdus(byte[] pRequestPdu, byte[] pResponsePdu);

	/**
	 * The bytefield of a PDU value as hex text, for example "62 F1 90".
	 */
	public abstract String pduValue2String(MCDValue pValue) throws MCDException;

	/**
	 * The TI of the database unit of a runtime parameter, or null where there is none.
	 */
	public abstract String getLongNameIDOfDbUnitOfParameter(MCDParameter pParameter);

	/**
	 * The TI of the text-table element of the parameter whose VT is pValue, or null where no
	 * element has that VT.
	 */
	public abstract String getLongNameIDOfTextTableParameterValue(MCDParameter pParameter, String pValue);

	/**
	 * The text-table elements of a runtime parameter, or null where they cannot be read.
	 */
	public abstract MCDTextTableElements getTextTableElementsOfParameter(MCDParameter pParameter);

	/**
	 * The TI of a database trouble code, or null where it cannot be read.
	 */
	public abstract String getLongNameIDOfDbDiagTroubleCode(MCDDbDiagTroubleCode pDbDiagTroubleCode);
}
