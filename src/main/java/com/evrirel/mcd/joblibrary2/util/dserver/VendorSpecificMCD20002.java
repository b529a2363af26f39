package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDTextTableElements;

/**
 * The database and PDU access of MCD 2.00.02 and later that some D-servers provide in a way of
 * their own.
 */
public interface VendorSpecificMCD20002 {

	public abstract MCDDbResponseParameter getDbResponseParameterOfDbIdentDescription(
			MCDDbIdentDescription pDbIdentDescription, MCDDbLocation pDbLocation);

	public abstract String getLongNameIDOfDbUnitOfDbParameter(MCDDbParameter pDbParameter);

	public abstract MCDTextTableElements getTextTableElementsOfDbResponseParameter(
			MCDDbResponseParameter pDbResponseParameter);

	/**
	 * The caption of an SDG, or null where it has none or it cannot be read.
	 */
	public abstract MCDDbSpecialDataGroupCaption getSpecialDataGroupCaption(MCDDbSpecialDataGroup pDbSpecialDataGroup);

	public abstract byte[] createHexRequestPdu(byte[] pRequestPdu);

	public abstract byte[] extractHexRequestPdu(byte[] pRequestPdu);
}
