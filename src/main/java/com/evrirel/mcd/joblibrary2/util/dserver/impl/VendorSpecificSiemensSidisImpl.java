/*
 * Vendor-specific variant of the MCD helper layer that replaces several base-class lookups with
 * fixed results and converts diagnostic PDUs to and from a framed form. Outgoing request payloads
 * get a 7-byte header that carries the payload length. Framed requests and responses are unwrapped
 * by dropping a fixed 7-byte or 8-byte prefix, so the two size constants must match whatever
 * produces and consumes those frames. Special data group captions are read by reflection, and a
 * null result tells SpecialDataGroupHelperImpl to skip the group. Table struct lookups unwrap a
 * single child parameter that has the same name as its parent.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDTextTableElements;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VendorSpecificSiemensSidisImpl extends VendorSpecificMCD20002Impl 
{
	/**
	 * Header length that createHexRequestPdu writes and extractHexRequestPdu strips; because the
	 * two use the same constant, extracting a created frame gives back the original payload.
	 */
	public final static int NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS = 7;
	/**
	 * Prefix length dropped from framed responses; it is one byte longer than the request header,
	 * so request and response frames cannot share one stripping routine.
	 */
	public final static int NUMBER_OF_METADATA_BYTES_IN_CIF_RESPONSE_PDUS = 8;

	public VendorSpecificSiemensSidisImpl(
		Logger pLogger,
		AbstractJob pAbstractJob)
	{
		super(pLogger,
			pAbstractJob);
	}
	
	/* (non-Javadoc)
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002#getDbResponseParameterOfDbIdentDescription(asam.d.MCDDbIdentDescription, asam.d.MCDDbLocation)
	 */
	@Override
	public MCDDbResponseParameter getDbResponseParameterOfDbIdentDescription(
		MCDDbIdentDescription pDbIdentDescription,
		MCDDbLocation pDbLocation) 
	{
		// Returns null for every input without reading its arguments, so callers must handle a
		// missing response parameter.
		MCDDbResponseParameter dbResponseParameter = null;
		
		this.logger.trace("Entering getDbResponseParameterOfDbIdentDescription(...).");

		this.logger.trace("Leaving getDbResponseParameterOfDbIdentDescription(...).");
		return dbResponseParameter;
	}

	@Override
	public String getLongNameIDOfDbUnitOfDbParameter(MCDDbParameter pDbParameter) {
		// Every parameter gets the empty string here, whatever its unit.
		return "";
	}

	/**
	 * Scans the public methods of the runtime class for the names hasCaption and getCaption.
	 * getMethods includes inherited public methods, and if a name occurs more than once the last
	 * one in the array is kept. Both are invoked with no arguments. Null is returned when either
	 * method is missing, hasCaption is false, an invocation or cast fails, or the caption itself
	 * is null.
	 */
	public MCDDbSpecialDataGroupCaption getSpecialDataGroupCaption(MCDDbSpecialDataGroup pDbSpecialDataGroup) {
		Class<? extends MCDDbSpecialDataGroup> mcdDbSpecialDataGroupClass = null;
		Method[] mcdDbSpecialDataGroupClassMethods = null;
		Method currentMethod = null;
		String currentMethodName = null;
		Method hasCaptionMethod = null;
		Method getCaptionMethod = null;
		boolean sdgHasCaption = false;
		MCDDbSpecialDataGroupCaption dbSpecialDataGroupCaption = null;
		

		this.logger.trace("Entering getSpecialDataGroupCaption(...).");
		
		// Look up hasCaption() and getCaption() via reflection.
		mcdDbSpecialDataGroupClass = pDbSpecialDataGroup.getClass();
		mcdDbSpecialDataGroupClassMethods = mcdDbSpecialDataGroupClass.getMethods();
		for (int i = 0; i < mcdDbSpecialDataGroupClassMethods.length; i++) {
			currentMethod = mcdDbSpecialDataGroupClassMethods[i];
			currentMethodName = currentMethod.getName();
			if (currentMethodName.equals("hasCaption")) {
				hasCaptionMethod = currentMethod;
				// setAccessible lifts Java access checks, so invoke can still succeed when the
				// public method is declared in a non-public implementation class, which would
				// otherwise raise IllegalAccessException.
				hasCaptionMethod.setAccessible(true);
			}
			else if (currentMethodName.equals("getCaption")) {
				getCaptionMethod = currentMethod;
				getCaptionMethod.setAccessible(true);
			}
		}
		
		if (hasCaptionMethod == null) {
			this.logger.error("Error determining MCDDbSpecialDataGroup.hasCaption() method!");
			return null;
		}
		if (getCaptionMethod == null) {
			this.logger.error("Error determining MCDDbSpecialDataGroup.getCaption() method!");
			return null;
		}
		
		try {
			// A null argument array makes this a no-argument call. A return value that is not a
			// Boolean fails the cast, and a null return fails the unboxing; both land in the
			// generic Exception branch below.
			sdgHasCaption = ((Boolean) hasCaptionMethod.invoke(pDbSpecialDataGroup, (Object[]) null)).booleanValue();
			if (!sdgHasCaption) {
				this.logger.debug("Skipping unexpected SDG without SDG-CAPTION.");
				return null;
			}
		}
		catch (InvocationTargetException ite) 
		{
			this.logger.error("Error testing for SDG-CAPTION of SDG.");
			this.logger.logThrowable(ite);
			return null;
		}
		catch (IllegalArgumentException iare) 
		{
			this.logger.error("Error testing for SDG-CAPTION of SDG.");
			this.logger.logThrowable(iare);
			return null;
		}
		catch (IllegalAccessException iace) 
		{
			this.logger.error("Error testing for SDG-CAPTION of SDG.");
			this.logger.logThrowable(iace);
			return null;
		}
		catch (Exception e) 
		{
			// This branch catches everything the specific catches miss, such as a
			// ClassCastException or NullPointerException from the Boolean unboxing. It logs at
			// debug rather than error level because the caller simply skips the group.
			this.logger.debug(
				"Error testing for SDG-CAPTION of SDG... skipping current SDG.");
			this.logger.logThrowable(e);
			return null;
		}
		
		try {
			// If getCaption returns an object that is not an MCDDbSpecialDataGroupCaption, the
			// cast throws ClassCastException, which the final Exception branch handles by
			// returning null.
			dbSpecialDataGroupCaption = (MCDDbSpecialDataGroupCaption) getCaptionMethod.invoke(pDbSpecialDataGroup, (Object[]) null);
		}
		catch (InvocationTargetException ite) 
		{
			this.logger.error("Error getting SDG-CAPTION of SDG.");
			this.logger.logThrowable(ite);
			return null;
		}
		catch (IllegalArgumentException iare) 
		{
			this.logger.error("Error getting SDG-CAPTION of SDG.");
			this.logger.logThrowable(iare);
			return null;
		}
		catch (IllegalAccessException iace) 
		{
			this.logger.error("Error getting SDG-CAPTION of SDG.");
			this.logger.logThrowable(iace);
			return null;
		}
		catch (Exception e) 
		{
			this.logger.debug(
				"Error getting SDG-CAPTION of SDG... skipping current SDG.");
			this.logger.logThrowable(e);
			return null;
		}
		if (dbSpecialDataGroupCaption == null) {
			this.logger.debug(
				"Error getting SDG-CAPTION of SDG with index... skipping current SDG.");
			return null;
		}
		
		this.logger.trace("Leaving getSpecialDataGroupCaption(...).");
		return dbSpecialDataGroupCaption;
	}

	/**
	 * Looks up the parameter by SHORT-NAME. If that parameter has exactly one child with the same
	 * SHORT-NAME, the child is returned instead. For example, "TAB" wrapping one child "TAB"
	 * yields the child, while "TAB" with two children, or with one child "ROW", yields "TAB"
	 * itself. MCDExceptions from the lookups propagate to the caller.
	 */
	public MCDRequestParameter getTableStructParameterByTableKeyValue(
		MCDRequestParameters pRequestParameters, 
		String pShortNameOfTableStructParameter, 
		String pStringValueOfTableKey) 
		throws MCDException 
	{
		MCDRequestParameter requestParameterTableStruct = null;
		MCDRequestParameters requestParametersTableStruct = null;
		long numberOfTableStructParameters = 0;
		MCDRequestParameter nestedRequestParameterTableStruct = null;
		String shortNameOfNestedRequestParameterTableStruct = null;

		this.logger.trace("Entering getTableStructParameterByTableKeyValue(...).");
		
		
		// Retrieve table structure parameter by its SHORT-NAME.
		requestParameterTableStruct = pRequestParameters.getItemByName(pShortNameOfTableStructParameter);
		requestParametersTableStruct = requestParameterTableStruct.getParameters();
		numberOfTableStructParameters = requestParametersTableStruct.getCount();
		
		// The unwrapping happens only with exactly one child; zero or several children leave the
		// named parameter as the result.
		if (numberOfTableStructParameters == 1) {
			// Determine short name of nested table structure parameter.
			nestedRequestParameterTableStruct = requestParametersTableStruct.getItemByIndex(0);
			shortNameOfNestedRequestParameterTableStruct = nestedRequestParameterTableStruct.getShortName();
			// If the only nested parameter has the SHORT-NAME of the parent 
			// parameter, use the nested parameter as table structure parameter.
			if (shortNameOfNestedRequestParameterTableStruct.equals(pShortNameOfTableStructParameter)) {
				this.logger.debug("Found nested parameter with matching SHORT-NAME... assuming IS-VISIBLE=true... returning nested parameter.");
				requestParameterTableStruct = nestedRequestParameterTableStruct;
			}
		}
		
		this.logger.trace("Leaving getTableStructParameterByTableKeyValue(...).");
		return requestParameterTableStruct;
	}

	/**
	 * The same unwrapping rule as the request overload, applied to response parameters; a lone
	 * child with the same SHORT-NAME replaces its parent.
	 */
	public MCDResponseParameter getTableStructParameterByTableKeyValue(
		MCDResponseParameters pResponseParameters, 
		String pShortNameOfTableStructParameter,
		String pStringValueOfTableKey) 
		throws MCDException 
	{
		MCDResponseParameter responseParameterTableStruct = null;
		MCDResponseParameters responseParametersTableStruct = null;
		long numberOfTableStructParameters = 0;
		MCDResponseParameter nestedResponseParameterTableStruct = null;
		String shortNameOfNestedResponseParameterTableStruct = null;

		this.logger.trace("Entering getTableStructParameterByTableKeyValue(...).");
		

		// Retrieve table structure parameter by its SHORT-NAME.
		responseParameterTableStruct = pResponseParameters.getItemByName(pShortNameOfTableStructParameter);
		responseParametersTableStruct = responseParameterTableStruct.getParameters();
		numberOfTableStructParameters = responseParametersTableStruct.getCount();
		
		if (numberOfTableStructParameters == 1) {
			// Determine short name of nested table structure parameter.
			nestedResponseParameterTableStruct = responseParametersTableStruct.getItemByIndex(0);
			shortNameOfNestedResponseParameterTableStruct = nestedResponseParameterTableStruct.getShortName();
			// If the only nested parameter has the SHORT-NAME of the parent 
			// parameter, use the nested parameter as table structure parameter.
			if (shortNameOfNestedResponseParameterTableStruct.equals(pShortNameOfTableStructParameter)) {
				this.logger.debug("Found nested parameter with matching SHORT-NAME... assuming IS-VISIBLE=true... returning nested parameter.");
				responseParameterTableStruct = nestedResponseParameterTableStruct;
			}
		}
		
		this.logger.trace("Leaving getTableStructParameterByTableKeyValue(...).");
		return responseParameterTableStruct;
	}

	@Override
	public MCDTextTableElements getTextTableElementsOfDbResponseParameter(MCDDbResponseParameter pDbResponseParameter) 
	{
		MCDTextTableElements textTableElements = null;
		
		this.logger.trace("Entering getTextTableElementsOfDbResponseParameter(...).");
		
		// Text table elements are never read here; callers always get null, along with a warning
		// in the log.
		this.logger.warn("MCDDbResponseParameter.getTextTableElements() is NOT implemented in SIDIS!");

		this.logger.trace("Leaving getTextTableElementsOfDbResponseParameter(...).");
		return textTableElements;
	}

	@Override
	public byte[] createHexRequestPdu(byte[] pRequestPdu) {
		byte[] cifRequestPdu = null;
		
		this.logger.trace("Entering createHexRequestPdu(...).");
		
		this.logger.debug("Request PDU (SIDIS): " + Conversions.byteArray2String(pRequestPdu));
		
		// The frame is seven header bytes followed by the unchanged payload, so a 3-byte payload
		// gives a 10-byte frame.
		cifRequestPdu = new byte[NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS + pRequestPdu.length];
		
		// Bytes 0 to 4 are always zero, and only bytes 5 and 6 carry information, namely the
		// payload length.
		cifRequestPdu[0] = 0x00;
		cifRequestPdu[1] = 0x00;
		cifRequestPdu[2] = 0x00;
		cifRequestPdu[3] = 0x00;
		cifRequestPdu[4] = 0x00;
		// The length is written little-endian, low byte first, and only its low 16 bits are kept.
		// For example, 300 (0x012C) gives byte 5 = 0x2C and byte 6 = 0x01, while 65536 would be
		// written as 0x00 0x00.
		cifRequestPdu[5] = (byte) (pRequestPdu.length & 0x000000FF);
		cifRequestPdu[6] = (byte) ((pRequestPdu.length >>> 8) & 0x000000FF);
		
		// The copy length equals pRequestPdu.length, so the whole payload lands directly after the
		// header.
		System.arraycopy(
			pRequestPdu, 
			0, 
			cifRequestPdu, 
			NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS, 
			cifRequestPdu.length - NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS);
		
		this.logger.debug("Request PDU (CIF)  : " + Conversions.byteArray2String(cifRequestPdu));
		
		this.logger.trace("Leaving createHexRequestPdu(...).");
		return cifRequestPdu;
	}

	@Override
	public byte[] extractHexRequestPdu(byte[] pRequestPdu) {
		byte[] requestPdu = null;
		
		this.logger.trace("Entering extractHexRequestPdu(...).");
		
		this.logger.debug("Request PDU (CIF)  : " + Conversions.byteArray2String(pRequestPdu));
		
		// The input must be at least seven bytes long, or the negative array size throws. The
		// header is dropped without checking its length field against the remaining bytes.
		requestPdu = new byte[pRequestPdu.length - NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS];

		System.arraycopy(
			pRequestPdu, 
			NUMBER_OF_METADATA_BYTES_IN_CIF_REQUEST_PDUS, 
			requestPdu, 
			0, 
			requestPdu.length);
		
		this.logger.debug("Request PDU (SIDIS): " + Conversions.byteArray2String(requestPdu));
		
		this.logger.trace("Leaving extractHexRequestPdu(...).");
		return requestPdu;
	}

	@Override
	public byte[] extractHexResponsePdu(byte[] pResponsePdu) {
		byte[] responsePdu = null;
		
		this.logger.trace("Entering extractHexResponsePdu(...).");
		
		this.logger.debug("Response PDU (CIF)  : " + Conversions.byteArray2String(pResponsePdu));
		
		// Responses carry an eight-byte prefix; an input shorter than eight bytes makes the array
		// size negative and throws. Everything after the prefix is returned as the payload.
		responsePdu = new byte[pResponsePdu.length - NUMBER_OF_METADATA_BYTES_IN_CIF_RESPONSE_PDUS];

		System.arraycopy(
			pResponsePdu, 
			NUMBER_OF_METADATA_BYTES_IN_CIF_RESPONSE_PDUS, 
			responsePdu, 
			0, 
			responsePdu.length);
		
		this.logger.debug("Response PDU (SIDIS): " + Conversions.byteArray2String(responsePdu));
		
		this.logger.trace("Leaving extractHexResponsePdu(...).");
		return responsePdu;
	}
	
}
