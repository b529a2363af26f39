/*
 * Writes a nested debug trace of diagnostic-server objects to the Logger. These objects are
 * results, result states, responses, requests, parameters, trouble codes, special data and text
 * tables. Control runs from dumpResult through dumpResultState and dumpResponses to dumpResponse,
 * then dumpResponseParameters and dumpParameter. dumpParameter recurses into nested parameter
 * lists and branches off to trouble-code and text-table dumps. Every method takes a level and
 * prefixes its lines through getIndentedLogMessage, so indentation mirrors the nesting of the
 * objects. Read failures are caught; combinations of server vendor (from
 * VendorSpecific.getServerVendor()) and error code described in the messages are logged at debug
 * only, the rest as warnings.
 */
package com.evrirel.mcd.joblibrary2.util.logging.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDDataType;
import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDInterval;
import asam.d.MCDParameter;
import asam.d.MCDRangeInfo;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultState;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.logging.McdObjectDumper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class McdObjectDumperImpl implements McdObjectDumper {
	/**
	 * Each nesting level adds one copy of this string in front of a message, so level 3 yields six
	 * leading spaces.
	 */
	protected static final String LOG_MESSAGE_INDENTATION = "  "; // two spaces
	
	
	/**
	 * Receives every line of the dump; it is set once in the constructor and used by all dump
	 * methods without a null check.
	 */
	private Logger			  logger			= null;
	/**
	 * Stays null until setVendorSpecific is called. dumpResponse, dumpRequest, dumpParameter and
	 * dumpDbDiagTroubleCode use it for PDU and byte-field conversion and for the text-ID and
	 * text-table lookups, so it has to be set before those paths run. The vendor checks use the
	 * static VendorSpecific.getServerVendor() and do not need this instance.
	 */
	protected VendorSpecific vendorSpecific	= null;


	public McdObjectDumperImpl(Logger pLogger) {
		logger = pLogger;
	}
	
	
	/**
	 * Entry point for a whole result. It logs the error, then the result state one level deeper,
	 * then the type and service name at pLevel, then the responses one level deeper. pIsJobResult
	 * is only passed through, so that dumpResponse skips reading raw response messages. A failure
	 * to read the state is caught here, but failures of getType, getServiceShortName or
	 * getResponses propagate as MCDException to the caller.
	 */
	@Override
	public void dumpResult(MCDResult pResult, int pLevel, boolean pIsJobResult) throws MCDException {
		MCDError					  error				= null;
	    MCDResultState			  resultState		= null;
		int							  resultType		= -1;
		String					     serviceShortName	= null;
		MCDResponses			   responses		  	= null;
				
		
		logger.debug(getIndentedLogMessage(pLevel, "Dumping result..."));
		
		/* dump error */
		if (pResult.hasError()) {
			logger.warn(getIndentedLogMessage(pLevel, "Result has error."));
			error = pResult.getError();
			logger.logMcdError(error);
		} else {
			logger.debug(getIndentedLogMessage(pLevel, "Result has no error."));
		}
		
		/* dump MCDResultState */
	    try {
	    	resultState = pResult.getResultState();
	    	dumpResultState(resultState, pLevel + 1);
	    } catch (MCDException mcde) {
	    	// For this vendor both the error code and the vendor code must match, while the next
	    	// branch checks the error code alone.
	    	if (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
	    		mcde.getError().getCode() == 0xd043 &&
	    		mcde.getError().getVendorCode() == 0x1805) {
	    		logger.debug(getIndentedLogMessage(pLevel, "Result state of jobs may be unavailable inside jobs with some versions of PRODIS.MCD."));
	    	} else if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) &&
		    		   mcde.getError().getCode() == 0xd059) {
	    		logger.debug(getIndentedLogMessage(pLevel, "Result state of jobs may be unavailable inside jobs with newer versions of Softing DTS."));
	    	} else {
	    		logger.warn(getIndentedLogMessage(pLevel, "Error getting result state!"));
				logger.logThrowable(mcde);
	    	}
	    }
	    
	    /* dump type */
	    resultType = pResult.getType();
	    logger.debug(getIndentedLogMessage(pLevel, "Type of result: " + McdEnumDecoder.decodeMcdResultType(resultType)));
	    
	    /* dump serviceShortName */
	    serviceShortName = pResult.getServiceShortName();
	    logger.debug(getIndentedLogMessage(pLevel, "ShortName of service (or job): " + serviceShortName));
	    
	    /* dump responses */
	    responses = pResult.getResponses();
	    // Responses go one level deeper than the result's own lines, and pIsJobResult becomes
	    // pIsJobResponse for every one of them.
	    dumpResponses(responses, pLevel + 1, pIsJobResult);
	}


	/**
	 * Logs the five state values, each turned into text by McdEnumDecoder except the plain number
	 * of results. A null state gives only a warning, so dumpResult can pass on whatever the result
	 * returned.
	 */
	@Override
	public void dumpResultState(MCDResultState pResultState, int pLevel) throws MCDException {
		int executionState		 = -1;
		int logicalLinkState     = -1;
		int	logicalLinkLockState = -1;
		int	repetitionState		 = -1;
		int numberOfResults		 = -1;
		
		if (pResultState == null) {
			logger.warn(getIndentedLogMessage(pLevel, "ResultState is null!"));
			return;	// no more to do
		}
		
		executionState = pResultState.getExecutionState();
		logger.debug(getIndentedLogMessage(pLevel, "MCDResultState.MCDExecutionState      : " + McdEnumDecoder.decodeMcdExecutionState(executionState)));
		
		logicalLinkState = pResultState.getLogicalLinkState();
		logger.debug(getIndentedLogMessage(pLevel, "MCDResultState.MCDLogicalLinkState    : " + McdEnumDecoder.decodeMcdLogicalLinkState(logicalLinkState)));
		
		logicalLinkLockState = pResultState.getLogicalLinkLockState();
		logger.debug(getIndentedLogMessage(pLevel, "MCDResultState.MCDLogicalLinkLockState: " + McdEnumDecoder.decodeMcdLockState(logicalLinkLockState)));
		
		repetitionState = pResultState.getRepetitionState();
		logger.debug(getIndentedLogMessage(pLevel, "MCDResultState.MCDRepetitionState     : " + McdEnumDecoder.decodeMcdRepetitionState(repetitionState)));
		
		numberOfResults = pResultState.getNoOfResults();
		logger.debug(getIndentedLogMessage(pLevel, "Number of results                     : " + numberOfResults));
	}


	/**
	 * Iterates by index from 0 to count minus 1, logging the index at pLevel and the response at
	 * pLevel+1. The count is read once before the loop; a count of 0 logs only the count line. An
	 * exception from getItemByIndex or dumpResponse ends the loop and propagates, unlike the
	 * parameter loops, which catch failures per item.
	 */
	@Override
	public void dumpResponses(MCDResponses pResponses, int pLevel, boolean pIsJobResponse) throws MCDException {
		long 		   numberOfResponses = -1;
		MCDResponse        response			   = null;

		
		/* begin iterate responses */
		if (pResponses != null) {
			numberOfResponses = pResponses.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of responses: " + numberOfResponses));
			
			for (long i=0; i<numberOfResponses; i++) {
				response = pResponses.getItemByIndex(i);
				logger.debug(getIndentedLogMessage(pLevel, "Dumping response with index " + i));
				dumpResponse(response, pLevel + 1, pIsJobResponse);
			}
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "Responses is null!"));
		}
	}


	/**
	 * Logs location, state, names and error of one response at pLevel, then its parameters one
	 * level deeper.
	 */
	@Override
	public void dumpResponse(MCDResponse pResponse, int pLevel, boolean pIsJobResponse) throws MCDException {
		MCDAccessKey			accessKeyOfLocation 	= null;
		int						responseState			= -1;
		String					shortName			    = null;
		String					longName				= null;
		String					description			  	= null;
		MCDError			    error				  	= null;
		MCDValue				responseMessageValue 	= null;
		int				        dataType				= -1;
		String				    responseMessage			= null;
		MCDResponseParameters   responseParameters		= null;

		
		if (pResponse == null) {
			logger.warn(getIndentedLogMessage(pLevel, "Response is null!"));
			return;	// no more to do
		}
		
		/* dump access key of location */
    	accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
    	// The access key is written in its getString() form.
    	logger.debug(getIndentedLogMessage(pLevel, "AccessKey of location        : " + accessKeyOfLocation.getString()));
    	
        /* dump state */
        responseState = pResponse.getState();
        logger.debug(getIndentedLogMessage(pLevel, "Response state               : " + McdEnumDecoder.decodeMcdResponseState(responseState)));

        /* dump shortName */
        shortName = pResponse.getShortName();
        logger.debug(getIndentedLogMessage(pLevel, "ShortName                    : " + shortName));

        /* dump longName */
        longName = pResponse.getLongName();
        // Long name and description are logged only when they contain non-whitespace, so blank
        // strings add no lines.
        if (longName.trim().length()>0) {
        	logger.debug(getIndentedLogMessage(pLevel, "LongName                     : " + longName));
        }

        /* dump description */
        description = pResponse.getDescription();
        if (description.trim().length()>0) {
        	logger.debug(getIndentedLogMessage(pLevel, "Description                  : " + description));
        }


        /* dump error */
        if (pResponse.hasError()) {
    		logger.warn(getIndentedLogMessage(pLevel, "Response has error."));
    		error = pResponse.getError();
    		logger.logMcdError(error);
        } else {
    		logger.debug(getIndentedLogMessage(pLevel, "Response has no error."));
        }
        
    	// The raw response message is read only for non-job responses. A failure here is logged at
    	// debug, not warn, and does not stop the parameter dump below.
    	if (!pIsJobResponse) {
	        /* dump response message */
	    	try {
	    		responseMessageValue = pResponse.getResponseMessage();
	    		
	    		if (responseMessageValue == null) {
	    			logger.warn(getIndentedLogMessage(pLevel, "Response message is null!"));
	    		} else {
	    			/* get and dump data type of response message */
	    			dataType = responseMessageValue.getDataType();
	    			logger.debug(getIndentedLogMessage(pLevel, "Data type of response message: " + McdEnumDecoder.decodeMcdDataType(dataType)));
	    			
	    			/* get and dump response message */
	    			if (dataType != MCDDataType.eNO_TYPE) {
	    				responseMessage = vendorSpecific.pduValue2String(responseMessageValue);
	    				logger.debug(getIndentedLogMessage(pLevel, "Response message             : " + responseMessage));
	    			}
	    		}
	    	} catch (MCDException mcde) {
	    		logger.debug(getIndentedLogMessage(pLevel, "Error getting response message!"));
	    		logger.logThrowable(mcde);
	    	}
    	}
    	
        /* dump responseParameters */
		responseParameters = pResponse.getResponseParameters();
		// Parameters are dumped even when the response has an error or its message could not be
		// read.
		dumpResponseParameters(responseParameters, pLevel + 1);
	}


	/**
	 * Handles requests in the same shape as dumpResponse: the PDU is read only when pIsJobRequest
	 * is false, then the request parameters are dumped one level deeper. The "Dumping request..."
	 * line comes before the null check, so a null request yields that line plus a warning.
	 */
	@Override
	public void dumpRequest(MCDRequest pRequest, int pLevel, boolean pIsJobRequest) throws MCDException {
		MCDValue	  		  requestPduValue	  = null;
		int					  dataType			  = -1;
		String			      requestPDU      	  = null;
		MCDRequestParameters  requestParameters   = null;

		
		logger.debug(getIndentedLogMessage(pLevel, "Dumping request..."));
		
		if (pRequest == null) {
			logger.warn(getIndentedLogMessage(pLevel, "Request is null!"));
			return;	// no more to do
		}
		
		if (!pIsJobRequest) {
	        /* dump PDU */
			try {
				requestPduValue = pRequest.getPDU();
			} catch (MCDException mcde) {
				logger.warn(getIndentedLogMessage(pLevel, "Error getting PDU of request!"));
				if (mcde.getError().getCode() == 0xe016) {
					logger.debug(getIndentedLogMessage(pLevel, "Request PDU is unavailable/incomplete due to unset parameters (missing default values)."));
				}
			} catch (Exception e) {
				logger.warn(getIndentedLogMessage(pLevel, "Error getting PDU of request!"));
				logger.logThrowable(e);
			}
	        
	        if (requestPduValue == null) {
	        	logger.warn(getIndentedLogMessage(pLevel, "Request PDU is null!"));
	        } else {
		        /* get data type of value */ 
				dataType = requestPduValue.getDataType();
				logger.debug(getIndentedLogMessage(pLevel, "Data type of request PDU: " +
				                                           McdEnumDecoder.decodeMcdDataType(dataType)));
				
	            /* get and dump request PDU */
				if (dataType != MCDDataType.eNO_TYPE) {
					requestPDU = vendorSpecific.pduValue2String(requestPduValue);
					logger.debug(getIndentedLogMessage(pLevel, "Request PDU             : " + requestPDU));
				}
	        }
		}
		
        /* dump parameters */
		requestParameters = pRequest.getRequestParameters();
		dumpRequestParameters(requestParameters, pLevel + 1);
	}


	/**
	 * Logs the count, then each request parameter through dumpParameter one level deeper, either
	 * in lexical order of short names or in index order. Each parameter is read and dumped inside
	 * its own try, so a failure is logged and the loop moves on to the next one.
	 */
	@Override
	public void dumpRequestParameters(MCDRequestParameters pRequestParameters, int pLevel) throws MCDException {
		long                numberOfRequestParameters      = 0;
		String[]            requestParameterNames          = null;
		MCDRequestParameter requestParameter               = null;
		Set<String>         requestParameterNamesSet       = null;
		Iterator<String>    requestParameterNamesIterator  = null;
		String              requestParameterName           = null;
		long				currentRequestParameterIndex   = 0;
		
		
		/* begin iterate request parameters */
		if (pRequestParameters != null) {
			numberOfRequestParameters = pRequestParameters.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of request parameters: " + numberOfRequestParameters));
	
	
			// For this vendor the names are gathered by reading each item's short name by index
			// instead of through getNames(). The count is narrowed to int for the array size.
			if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING)) {
				/* Softing: collect the names by index instead of calling getNames() */
				requestParameterNames = new String[(int) numberOfRequestParameters];
				for (int i=0; i<requestParameterNames.length; i++) {
					requestParameterNames[i] = pRequestParameters.getItemByIndex(i).getShortName();
				}
			} else {
				requestParameterNames = pRequestParameters.getNames();
			}
			// The TreeSet both sorts the names and drops duplicates, so comparing its size with
			// the count detects repeated names. Example: names c, a, b give size 3, equal to count
			// 3, and the order a, b, c. Names x, y, x give size 2 against count 3, so index order
			// is kept, because the set would visit x only once and skip an item.
			requestParameterNamesSet = new TreeSet<String>(Arrays.asList(requestParameterNames));
			if (!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
			    (requestParameterNamesSet.size() == numberOfRequestParameters) &&
			    (numberOfRequestParameters > 1)) {
				/* lexical order only if the names are unique (not used for Siemens) */
				requestParameterNamesIterator = requestParameterNamesSet.iterator();
			}
			
	    	// One condition drives both modes. In lexical mode the iterator and the index advance
	    	// together and run out together while the count is unchanged. In index mode the
	    	// iterator is null and the index runs up to getCount(), which is read again on each
	    	// pass.
	    	while ((requestParameterNamesIterator != null && requestParameterNamesIterator.hasNext()) ||
	    		   (currentRequestParameterIndex < pRequestParameters.getCount())) {
		    	try {
		    		if (requestParameterNamesIterator != null) {
		    			requestParameterName = requestParameterNamesIterator.next();
		    			requestParameter = pRequestParameters.getItemByName(requestParameterName);
		    		} else {
		    			requestParameter = pRequestParameters.getItemByIndex(currentRequestParameterIndex);
		    		}
					// The logged index is the position in the order being used, so in lexical mode
					// it is not the item's index in the collection.
					logger.debug(getIndentedLogMessage(pLevel, "Dumping request parameter with (lexical) index " + currentRequestParameterIndex));
					dumpParameter(requestParameter, pLevel + 1);
		    	} catch (Exception e) {
		    		logger.logThrowable(e);
		    	}
		    	
		    	// The index grows after the try, so a parameter that throws still counts and the
		    	// loop cannot stall on it.
		    	currentRequestParameterIndex++;
		    }
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "RequestParameters is null!"));
		}
	}


	/**
	 * Does for response parameters what dumpRequestParameters does for request parameters, with
	 * the same name collection, ordering rule and per-item error handling. The two loops match
	 * line for line.
	 */
	@Override
	public void dumpResponseParameters(	MCDResponseParameters pResponseParameters, int pLevel) throws MCDException {
		long                 numberOfResponseParameters      = 0;
		String[]             responseParameterNames          = null;
		MCDResponseParameter responseParameter               = null;
		Set<String>          responseParameterNamesSet       = null;
		Iterator<String>     responseParameterNamesIterator  = null;
		String               responseParameterName           = null;
		long				 currentResponseParameterIndex   = 0;

		
		/* begin iterate response parameters */
		if (pResponseParameters != null) {
			numberOfResponseParameters = pResponseParameters.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of response parameters: " + numberOfResponseParameters));


			// Same index-based name collection for this vendor as in the request loop.
			if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING)) {
				/* Softing: collect the names by index instead of calling getNames() */
				responseParameterNames = new String[(int) numberOfResponseParameters];
				for (int i=0; i<responseParameterNames.length; i++) {
					responseParameterNames[i] = pResponseParameters.getItemByIndex(i).getShortName();
				}
			} else {
				responseParameterNames = pResponseParameters.getNames();
			}
			// Lexical order again needs unique names, a count above 1 and a vendor other than the
			// one excluded in the check; otherwise index order is kept.
			responseParameterNamesSet = new TreeSet<String>(Arrays.asList(responseParameterNames));
			if (!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
			    (responseParameterNamesSet.size() == numberOfResponseParameters) &&
			    (numberOfResponseParameters > 1)) {
				/* lexical order only if the names are unique (not used for Siemens) */
				responseParameterNamesIterator = responseParameterNamesSet.iterator();
			}
	
			// As in the request loop, iterator and index advance in step, and in index mode the
			// count is re-read on each pass.
			while ((responseParameterNamesIterator != null && responseParameterNamesIterator.hasNext()) ||
		    		   (currentResponseParameterIndex < pResponseParameters.getCount())) {
		    	try {
		    		if (responseParameterNamesIterator != null) {
		    			responseParameterName = responseParameterNamesIterator.next();
		    			responseParameter = pResponseParameters.getItemByName(responseParameterName);
		    		} else {
		    			responseParameter = pResponseParameters.getItemByIndex(currentResponseParameterIndex);
		    		}
					logger.debug(getIndentedLogMessage(pLevel, "Dumping response parameter with (lexical) index " + currentResponseParameterIndex));
					dumpParameter(responseParameter, pLevel + 1);
		    	} catch (Exception e) {
		    		logger.logThrowable(e);
		    	}

		    	// Incremented outside the try, so a failing parameter still advances the loop.
		    	currentResponseParameterIndex++;
			}
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "ResponseParameters is null!"));
		}
	}


	/**
	 * Dumps one parameter at pLevel: the error for response parameters, then names, type, range
	 * info, value and unit, then a type-specific part that may recurse. instanceof tells request
	 * and response parameters apart, and whichever cast succeeds decides which getParameters()
	 * serves compound types. Nested lists go to dumpRequestParameters or dumpResponseParameters at
	 * pLevel+1, which call back here at pLevel+2, so indentation grows two levels per nesting
	 * step.
	 */
	@Override
	public void dumpParameter(MCDParameter pParameter, int pLevel) throws MCDException {
		MCDRequestParameter       requestParameter       	= null;
		MCDResponseParameter      responseParameter      	= null;
		String					  shortName			 	    = null;
		String					  longName				    = null;
		String				      description			    = null;
		int						  parameterType			    = -1;
		int						  valueRangeInfo		    = -1;
		MCDValue 				  value					    = null;
		int				          dataType				    = -1;
		long				      valueUint32			    = -1;
		String				      valueAsString			    = null;
		String				      unit					    = null;	
		String                    unitTI					= null;
		MCDDbDiagTroubleCode 	  dbDiagTroubleCode		    = null;
		MCDRequestParameters  	  requestParameters 	    = null;
		MCDResponseParameters 	  responseParameters 	    = null;
		String                    ti                        = null;
		MCDTextTableElements      textTableElements         = null; 


		if (pParameter == null) {
			logger.warn(getIndentedLogMessage(pLevel, "Parameter is null!"));
			return; // nothing to do for null
		}	
		
		/* check for RequestParameter and ResponseParameter and adapt accordingly */
		if (pParameter instanceof MCDRequestParameter) {
			requestParameter = (MCDRequestParameter) pParameter;
		} else if (pParameter instanceof MCDResponseParameter) {
			responseParameter = (MCDResponseParameter) pParameter;
		}
		
		// Only response parameters have their error checked; request parameters skip this block.
		if (responseParameter != null) {
			if (responseParameter.hasError()) {
				logger.warn(getIndentedLogMessage(pLevel, "Response parameter has error."));
				MCDError error = responseParameter.getError();
				logger.logMcdError(error);
			} else {
				logger.debug(getIndentedLogMessage(pLevel, "Response parameter has no error."));
			}
		}
		
		/* begin dump attributes that are common to all derived classes */
		
		/* dump shortName	 */
		shortName = pParameter.getShortName();
		logger.debug(getIndentedLogMessage(pLevel, "ShortName           : " + shortName));
		
		/* dump longName */
		longName = pParameter.getLongName();
		if (longName.trim().length()>0) {
			logger.debug(getIndentedLogMessage(pLevel, "LongName            : " + longName));
		}
		
		/* dump description */
		description = pParameter.getDescription();
		if (description.trim().length()>0) {
			logger.debug(getIndentedLogMessage(pLevel, "Description         : " + description));
		}
		
		/* dump type */
		parameterType = pParameter.getType();
		// parameterType is compared with MCDDataType constants throughout, which is why the
		// data-type decoder is used for it.
		logger.debug(getIndentedLogMessage(pLevel, "Type of parameter   : " + McdEnumDecoder.decodeMcdDataType(parameterType)));
		
		/* dump valueRangeInfo */
		try {
			valueRangeInfo = pParameter.getValueRangeInfo();
			logger.debug(getIndentedLogMessage(pLevel, "Range info of value : " + McdEnumDecoder.decodeMcdRangeInfo(valueRangeInfo)));
		} catch (MCDException mcde) {
			logger.warn(getIndentedLogMessage(pLevel, "Error getting range info of value!"));
			// For this vendor and the listed code pair the failure is explained at debug level;
			// any other failure logs the MCDError.
			if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
			    mcde.getError().getCode() == 0xd043 &&
			    mcde.getError().getVendorCode() == 0x3000) {
				logger.debug(getIndentedLogMessage(pLevel, "No MCDRangeInfo available due to missing default value."));
			} else {
				logger.logMcdError(mcde.getError());
			}
		}
		
		/* get value */
		try {
			value = pParameter.getValue();
		} catch (MCDException mcde) {
			logger.warn(getIndentedLogMessage(pLevel, "Error getting value!"));
			// This first case holds for any vendor when the range info says not initialized and
			// one of the two listed codes is raised.
			if (valueRangeInfo == MCDRangeInfo.eVALUE_NOT_INITIALIZED && 
				(mcde.getError().getCode() == 0xe016 ||
				 mcde.getError().getCode() == 0xe012)) {
				logger.debug(getIndentedLogMessage(pLevel, "No value available with RangeInfo=" +
						     							   McdEnumDecoder.decodeMcdRangeInfo(valueRangeInfo) +
						     							   " due to missing default value."));
			} else if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
					   valueRangeInfo == MCDRangeInfo.eVALUE_VALID && 
					   mcde.getError().getCode() == 0xd043) {
				/* case 1: parameters of type eTABLE
				 * case 2: missing value for parameters that are used in TABLE/TABLE-STRUCT */
				if (parameterType == MCDDataType.eTABLE && 
				    mcde.getError().getVendorCode() == 0x3000) {
					// When the vendor branch matches but neither vendor code does, nothing is
					// logged beyond the warning above.
					logger.debug(getIndentedLogMessage(pLevel, "Value for parameters of type " +
										  McdEnumDecoder.decodeMcdDataType(MCDDataType.eTABLE) +
										  " is unavailable with SIDIS."));
				} else if (mcde.getError().getVendorCode() == 0x3046) {
					/* the value of a TABLE-KEY is not set */
					logger.debug(getIndentedLogMessage(pLevel, "No TABLE-STRUCT available due to unset TABLE-KEY."));
				}
			} else {
				logger.logMcdError(mcde.getError());
			}
		}
		
		/* if ok: dump value */
		if (value == null) {
			// With range info eVALUE_NOT_INITIALIZED a missing value is expected, so no warning is logged for it.
			if (valueRangeInfo != MCDRangeInfo.eVALUE_NOT_INITIALIZED) { // not relevant
				logger.warn(getIndentedLogMessage(pLevel, "value is null!"));
			}
		} else {
			/* get and dump data type of value */
			dataType = value.getDataType();
			logger.debug(getIndentedLogMessage(pLevel, "MCDDataType of value: " +
													   McdEnumDecoder.decodeMcdDataType(dataType)));
			
			// Only data type eA_UINT32 gets an extra read as an unsigned 32-bit number, logged in decimal
			// and hex. Example: 4096 is logged as "4096 (0x1000)".
			switch (dataType) {
			case MCDDataType.eA_UINT32 :
				valueUint32 = 0;
				try {
					valueUint32 = value.getUint32();
					logger.debug(getIndentedLogMessage(pLevel, "A_UINT32 value      : " + valueUint32 + " (0x" + Long.toHexString(valueUint32).toUpperCase() + ")"));
				} catch (MCDException mcde) {
					logger.warn(getIndentedLogMessage(pLevel, "Error getting A_UINT32 value!"));
					// The two vendor combinations are logged at debug with an explanation; any
					// other failure logs the MCDError. The string conversion below still runs
					// after this read failed.
					if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) &&
						valueRangeInfo == MCDRangeInfo.eVALUE_VALID &&
						mcde.getError().getCode() == 0xe016) {
						logger.debug(getIndentedLogMessage(pLevel, "No value available due to missing default value."));
					} else if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
							   mcde.getError().getCode() == 0xd043 &&
							   mcde.getError().getVendorCode() == 0x300c) {
						logger.debug(getIndentedLogMessage(pLevel, "No value available due to missing default value."));
					} else {
						logger.logMcdError(mcde.getError());
					}
				}
				break;
				
			default :
				break;
			}
			
			// Values of data type eNO_TYPE are never turned into a string, so valueAsString stays null
			// for them.
			if (dataType != MCDDataType.eNO_TYPE) {
				/* get and dump value */
				try {
					/* data type eA_BYTEFIELD needs the vendor-specific conversion for a readable String */
					if (dataType == MCDDataType.eA_BYTEFIELD) {
						// Byte fields use the same vendor conversion as request and response PDUs;
						// all other types use getValueAsString.
						valueAsString = vendorSpecific.pduValue2String(value);
					} else {
						valueAsString = value.getValueAsString();
					}
					logger.debug(getIndentedLogMessage(pLevel, "Value as string     : " + valueAsString));
				} catch (MCDException mcde) {
					// For the two listed vendor cases with range info eVALUE_VALID, a failure is logged at
					// debug level only; all other failures are logged as warnings with the error.
					if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) &&
						 valueRangeInfo == MCDRangeInfo.eVALUE_VALID &&
					     mcde.getError().getCode() == 0xe016) ||
					    (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
						 valueRangeInfo == MCDRangeInfo.eVALUE_VALID &&
					     mcde.getError().getCode() == 0xd043 &&
					     mcde.getError().getVendorCode() == 0x300c)) {
						logger.debug(getIndentedLogMessage(pLevel, "No value available due to missing default value."));
					} else {
						logger.warn(getIndentedLogMessage(pLevel, "Error getting value as String!"));
						logger.logMcdError(mcde.getError());
					}
				}
			}
			
			// The unit is looked up only for these scalar types and eTEXTTABLE, so compound types
			// such as eSTRUCTURE or eTABLE get no unit line. This check sits inside the non-null
			// branch, so it runs only when a value was read.
			if ((parameterType == MCDDataType.eA_ASCIISTRING) ||
			    (parameterType == MCDDataType.eA_BITFIELD) ||
			    (parameterType == MCDDataType.eA_BOOLEAN) ||
			    (parameterType == MCDDataType.eA_BYTEFIELD) ||
			    (parameterType == MCDDataType.eA_FLOAT32) ||
			    (parameterType == MCDDataType.eA_FLOAT64) ||
			    (parameterType == MCDDataType.eA_INT16) ||
			    (parameterType == MCDDataType.eA_INT32) ||
			    (parameterType == MCDDataType.eA_INT64) ||
			    (parameterType == MCDDataType.eA_INT8) ||
			    (parameterType == MCDDataType.eA_UINT16) ||
			    (parameterType == MCDDataType.eA_UINT32) ||
			    (parameterType == MCDDataType.eA_UINT64) ||
			    (parameterType == MCDDataType.eA_UINT8) ||
			    (parameterType == MCDDataType.eA_UNICODE2STRING) ||
			    (parameterType == MCDDataType.eTEXTTABLE)) {
				
				// A getUnit failure with the one tested code is silent, and any other failure logs
				// the throwable. Either way unit stays null and no unit line follows.
				try {
					/* get and dump unit */
					unit = pParameter.getUnit();
				} catch (MCDException mcde) {
					if (mcde.getError().getCode() != 0xe012) {
						logger.logThrowable(mcde);
					}
				}
				
				// The unit text ID is fetched whenever a unit was returned, even a blank one, but
				// a line is logged only for a non-blank unit. The ID is appended in parentheses
				// only when it is non-blank too.
				if (unit != null) {	
					/* get TI of unit */
					unitTI = vendorSpecific.getLongNameIDOfDbUnitOfParameter(pParameter);
					if (unit.trim().length() > 0) {
						if (unitTI != null && unitTI.trim().length() > 0) {
							logger.debug(getIndentedLogMessage(pLevel, "Unit (TI)           : " + unit + " (" + unitTI + ")"));
						} else {
							logger.debug(getIndentedLogMessage(pLevel, "Unit                : " + unit));
						}
					}
				}
			} 
		}		

		/* begin  dump specializations */
		switch (parameterType) {
		// This switch tests the parameter type, not the value's data type, so it runs even when no
		// value could be read.
		case MCDDataType.eSTRUCTURE :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of STRUCTURE " + shortName + "..."));
			// Only the request branch catches MCDException here. A failure in the response branch
			// propagates to the caller; when that caller is one of the parameter loops above, the
			// loop logs it and continues with the next parameter.
			if (requestParameter != null) {
				try {
					requestParameters = requestParameter.getParameters();
					dumpRequestParameters(requestParameters, pLevel + 1);
				} catch (MCDException mcde) {
					if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
					    mcde.getError().getCode() == 0xd043 &&
					    mcde.getError().getVendorCode() == 0x3046) {
						logger.debug(getIndentedLogMessage(pLevel, "No MCDParameters collection available for parameter of type " +
				                McdEnumDecoder.decodeMcdDataType(MCDDataType.eSTRUCTURE) +
								" (TABLE-STRUCT) due to unset value for referenced parameter of type " +
								McdEnumDecoder.decodeMcdDataType(MCDDataType.eKEY) + "."));
					} else {
						logger.debug(getIndentedLogMessage(pLevel, "Error getting parameters of STRUCTURE " + shortName + "!"));
						logger.logThrowable(mcde);
					}
				}
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		// ENVDATA, ENVDATADESC, MULTIPLEXER, FIELD and END_OF_PDU are handled alike and without a
		// catch: the nested collection of whichever parameter kind this is goes one level deeper.
		case MCDDataType.eENVDATA :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of ENVDATA " + shortName + "..."));
			if (requestParameter != null) {
				requestParameters = requestParameter.getParameters();
				dumpRequestParameters(requestParameters, pLevel + 1);
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eENVDATADESC :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of ENVDATADESC " + shortName + "..."));
			if (requestParameter != null) {
				requestParameters = requestParameter.getParameters();
				dumpRequestParameters(requestParameters, pLevel + 1);
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eDTC :
			// Trouble codes are dumped only for response parameters. A request parameter of type
			// eDTC produces no output here.
			if (responseParameter != null) {
				logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of DTC " + shortName + " as DbDtc..."));
				try {
					dbDiagTroubleCode = responseParameter.getDbDTC();
					dumpDbDiagTroubleCode(dbDiagTroubleCode, pLevel + 1);
				} catch (MCDException mcde) {
					logger.warn(getIndentedLogMessage(pLevel, "Error getting DbDiagTroubleCode!"));
					// The throwable behind a failed getDbDTC is logged only when the logger's
					// level compares at or above TRACE in LogLevel's order; otherwise just the
					// warning appears.
					if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
						logger.logThrowable(mcde);
					}
				}
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eTABLE :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of TABLE " + shortName + "..."));
			// As for STRUCTURE, only request parameters catch the failure, and the listed vendor
			// and code pair is explained at debug level.
			if (requestParameter != null) {
				try {
					requestParameters = requestParameter.getParameters();
					dumpRequestParameters(requestParameters, pLevel + 1);
				} catch (MCDException mcde) {
					if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
						mcde.getError().getCode() == 0xd043 &&
						mcde.getError().getVendorCode() == 0x302a) {
						logger.debug(getIndentedLogMessage(pLevel, "No MCDParameters collection available for parameter of type " +
				                McdEnumDecoder.decodeMcdDataType(MCDDataType.eTABLE) +
				                " due to missing default value for referenced parameter of type " +
				                McdEnumDecoder.decodeMcdDataType(MCDDataType.eKEY) + "."));
						} else {
							logger.debug(getIndentedLogMessage(pLevel, "Error getting parameters of TABLE " + shortName + "!"));
							logger.logThrowable(mcde);
						}
				}
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eMULTIPLEXER :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of MULTIPLEXER " + shortName + "..."));
			if (requestParameter != null) {
				requestParameters = requestParameter.getParameters();
				dumpRequestParameters(requestParameters, pLevel + 1);
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eFIELD :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of FIELD " + shortName + "..."));
			if (requestParameter != null) {
				requestParameters = requestParameter.getParameters();
				dumpRequestParameters(requestParameters, pLevel + 1);
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eEND_OF_PDU :
			logger.debug(getIndentedLogMessage(pLevel, "Dumping parameters of END_OF_PDU " + shortName + "..."));
			if (requestParameter != null) {
				requestParameters = requestParameter.getParameters();
				dumpRequestParameters(requestParameters, pLevel + 1);
			} else if (responseParameter != null) {
				responseParameters = responseParameter.getParameters();
				dumpResponseParameters(responseParameters, pLevel + 1);
			} else {
				/* no more to do */
			}
			break;
			
		case MCDDataType.eLENGTHKEY :
			logger.warn(getIndentedLogMessage(pLevel, "Dumping of parameters of type LENGTHKEY is not yet implemented!"));
			// TODO implement dumping of parameters of LENGTHKEYs
			break;
			
		case MCDDataType.eTEXTTABLE :
		case MCDDataType.eKEY :
			// valueAsString is null here when the value was missing, had data type eNO_TYPE or could
			// not be converted. The lookup is then called with null.
			ti = vendorSpecific.getLongNameIDOfTextTableParameterValue(pParameter, valueAsString);
			// A TI line is logged only when the lookup returns non-blank text.
			if (ti != null && ti.trim().length() > 0 ) {
				logger.debug(getIndentedLogMessage(pLevel, "TI                  : " + ti));
			}
			
			// Text-table entries are listed only at TRACE level or beyond. Their count line shares
			// the parameter's indentation, and a null list from vendorSpecific is skipped without
			// output.
			if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
				textTableElements = vendorSpecific.getTextTableElementsOfParameter(pParameter);
				if (textTableElements != null) {
					dumpTextTableElements(textTableElements, pLevel);
				}
			}
			break;
		
		default :
			/* no more to do */
			break;

		}
	}
	
	
	/**
	 * Logs one trouble code from the database at pLevel: OID, short name, numeric code, display
	 * code, text ID, text and level. At TRACE level it also logs its special data groups. A null
	 * argument gives a warning only.
	 */
	@Override
	public void dumpDbDiagTroubleCode(MCDDbDiagTroubleCode pMcdDbDiagTroubleCode, int pLevel) throws MCDException {
		String					  uniqueObjectIdentifier 	= null;
		String					  shortName				 	= null;
		long				      troubleCode			    	= -1;
		String					  displayTroubleCode     	= null;
		String			          ti                    	= null;
		String 					  dtcText					= null;
		long					  level						= -1;
		MCDDbSpecialDataGroups    dbSpecialDataGroups		= null;
		
		
		if (pMcdDbDiagTroubleCode == null) {
			logger.warn(getIndentedLogMessage(pLevel, "DbDiagTroubleCode is null!"));
		} else {
			try {
				/* dump uniqueObjectIdentifier */
				uniqueObjectIdentifier = pMcdDbDiagTroubleCode.getUniqueObjectIdentifier();
				if (uniqueObjectIdentifier.trim().length()>0) {
					logger.debug(getIndentedLogMessage(pLevel, "Unique Object ID    : " + uniqueObjectIdentifier));
				}
			} catch (MCDException mcde) {
				// A failure with the tested code is ignored, and other failures log the throwable.
				// This message is not passed through getIndentedLogMessage, so it is not indented.
				if (mcde.getError().getCode() != 0xe012) { // not relevant
					logger.debug("Error getting OID of DbDiagTroubleCode!");
					logger.logThrowable(mcde);
				}
			}
	    		
	    	/* dump shortName */
	        shortName = pMcdDbDiagTroubleCode.getShortName();
	        logger.debug(getIndentedLogMessage(pLevel, "ShortName           : " + shortName));
	        
	        /* dump TroubleCode */
	        troubleCode = pMcdDbDiagTroubleCode.getTroubleCode();
	        // The code is shown as upper-case hex with a 0x prefix; for example 6699 is logged as
	        // 0x1A2B.
	        logger.debug(getIndentedLogMessage(pLevel, "TroubleCode         : 0x" + Long.toHexString(troubleCode).toUpperCase()));
	        
	        /* dump DisplayTroubleCode */
	        displayTroubleCode = pMcdDbDiagTroubleCode.getDisplayTroubleCode();
	        logger.debug(getIndentedLogMessage(pLevel, "DisplayTroubleCode  : " + displayTroubleCode));
	        
	        /* get text ID */
	        ti = vendorSpecific.getLongNameIDOfDbDiagTroubleCode(pMcdDbDiagTroubleCode);
	        if (ti != null && ti.trim().length() > 0) {
	        	logger.debug(getIndentedLogMessage(pLevel, "TI                  : " + ti));
	        }

	        /* get DTCText */
	        dtcText = pMcdDbDiagTroubleCode.getDTCText();
	        logger.debug(getIndentedLogMessage(pLevel, "DTCText             : " + dtcText));

	        /* get Level */
	        level = pMcdDbDiagTroubleCode.getLevel();
	        logger.debug(getIndentedLogMessage(pLevel, "Level               : " + level));
	        
	        // Special data groups are read and dumped only at TRACE level or beyond, with their
	        // count at the same indentation as the trouble code lines.
	        if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
	        	dbSpecialDataGroups = pMcdDbDiagTroubleCode.getDbSDGs();
	        	dumpDbSpecialDataGroups(dbSpecialDataGroups, pLevel);
	        }
		}
	}
	
	/**
	 * Logs the count, then each group by index, with the group itself at pLevel+1. A null
	 * collection gives a warning, and exceptions from getItemByIndex or a nested dump propagate.
	 */
	public void dumpDbSpecialDataGroups(MCDDbSpecialDataGroups pDbSpecialDataGroups, int pLevel) throws MCDException {
		long numberOfDbSpecialDataGroups = -1;
		MCDDbSpecialDataGroup dbSpecialDataGroup = null;
		
		if (pDbSpecialDataGroups != null) {
			numberOfDbSpecialDataGroups = pDbSpecialDataGroups.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of DbSpecialDataGroups: " + numberOfDbSpecialDataGroups));

			for (long i=0; i<numberOfDbSpecialDataGroups; i++) {
				dbSpecialDataGroup = pDbSpecialDataGroups.getItemByIndex(i);
				logger.debug(getIndentedLogMessage(pLevel, "Dumping DbSpecialDataGroup with index " + i));
				dumpDbSpecialDataGroup(dbSpecialDataGroup, pLevel + 1);
			}
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "DbSpecialDataGroups is null!"));
		}
	}

	/**
	 * Logs the number of entries, then each entry by index one level deeper through
	 * dumpDbSpecialData. That method comes back here for nested groups, so nesting of any depth is
	 * followed by recursion.
	 */
	public void dumpDbSpecialDataGroup(MCDDbSpecialDataGroup pDbSpecialDataGroup, int pLevel) throws MCDException {
		long numberOfDbSpecialData = -1;
		MCDDbSpecialData dbSpecialData = null;
		
		if (pDbSpecialDataGroup != null) {
			numberOfDbSpecialData = pDbSpecialDataGroup.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of DbSpecialData: " + numberOfDbSpecialData));
			
			for (long i=0; i<numberOfDbSpecialData; i++) {
				dbSpecialData = pDbSpecialDataGroup.getItemByIndex(i);
				logger.debug(getIndentedLogMessage(pLevel, "Dumping DbSpecialData with index " + i));
				dumpDbSpecialData(dbSpecialData, pLevel + 1);
			}
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "DbSpecialDataGroup is null!"));
		}
	}

	/**
	 * Dispatches on the runtime type. An element is logged at the same level and a nested group
	 * goes to dumpDbSpecialDataGroup one level deeper. The element test comes first, and an object
	 * of neither type produces no output.
	 */
	public void dumpDbSpecialData(MCDDbSpecialData pDbSpecialData, int pLevel) throws MCDException {
		MCDDbSpecialDataElement dbSpecialDataElement = null;
		MCDDbSpecialDataGroup dbSpecialDataGroup = null;
		
		if (pDbSpecialData == null) {
			logger.warn(getIndentedLogMessage(pLevel, "DbSpecialData is null!"));
		} else if (pDbSpecialData instanceof MCDDbSpecialDataElement) {
			dbSpecialDataElement = (MCDDbSpecialDataElement) pDbSpecialData;
			dumpDbSpecialDataElement(dbSpecialDataElement, pLevel);
		} else if (pDbSpecialData instanceof MCDDbSpecialDataGroup) {
			dbSpecialDataGroup = (MCDDbSpecialDataGroup) pDbSpecialData;
			dumpDbSpecialDataGroup(dbSpecialDataGroup, pLevel + 1);
		}
	}

	/**
	 * Logs the three text attributes of one element at pLevel exactly as returned, with no blank
	 * check.
	 */
	public void dumpDbSpecialDataElement(MCDDbSpecialDataElement pDbSpecialDataElement, int pLevel) throws MCDException {
		String semanticInformation = null;
		String ti = null;
		String content = null;
		
		if (pDbSpecialDataElement == null) {
			logger.warn(getIndentedLogMessage(pLevel, "DbSpecialDataElement is null!"));
		} else {
			semanticInformation = pDbSpecialDataElement.getSemanticInformation();
			logger.debug(getIndentedLogMessage(pLevel, "Semantic information: " + semanticInformation));
			ti = pDbSpecialDataElement.getTextID();
			logger.debug(getIndentedLogMessage(pLevel, "TI                  : " + ti));
			content = pDbSpecialDataElement.getContent();
			logger.debug(getIndentedLogMessage(pLevel, "Content             : " + content));
		}
	}

	
	/**
	 * Uses the same count-then-index loop as for responses, with each element dumped one level
	 * deeper; a null collection yields only a warning.
	 */
	@Override
	public void dumpTextTableElements(MCDTextTableElements pMcdTextTableElements, int pLevel) throws MCDException {
		long numberOfTextTableElements = -1;
		MCDTextTableElement textTableElement = null;
		
		if (pMcdTextTableElements != null) {
			numberOfTextTableElements = pMcdTextTableElements.getCount();
			logger.debug(getIndentedLogMessage(pLevel, "Number of TEXTTABLE elements: " + numberOfTextTableElements));
			
			for (long i=0; i < numberOfTextTableElements; i++) {
				textTableElement = pMcdTextTableElements.getItemByIndex(i);
				logger.debug(getIndentedLogMessage(pLevel, "Dumping TEXTTABLE element with index " + i));
				dumpTextTableElement(textTableElement, pLevel + 1);
			}
		} else {
			logger.warn(getIndentedLogMessage(pLevel, "TextTableElements is null!"));
		}
	}
	
	
	/**
	 * Logs one text-table entry: the interval's limit types and limits, then its long name and
	 * text ID. Any MCDException while reading the interval or its limits ends that block with one
	 * warning and no throwable, and the long name and ID are still dumped afterwards.
	 */
	@Override
	public void dumpTextTableElement(MCDTextTableElement pMcdTextTableElement, int pLevel) throws MCDException {
		MCDInterval interval = null;
		int	lowerLimitIntervalType = -1;
		int upperLimitIntervalType = -1;
		MCDValue value = null;
		int	dataType = -1;
		String	valueAsString = null;
		String vt = null;
		String ti = null;

		if (pMcdTextTableElement == null) {
			logger.warn(getIndentedLogMessage(pLevel, "TextTableElement is null!"));
		} else {
			/* get and test interval of text table element */
			try {
				interval = pMcdTextTableElement.getInterval();
				
				lowerLimitIntervalType = interval.getLowerLimitIntervalType();
				logger.debug(getIndentedLogMessage(pLevel, "Limit type of lowerLimit : "
							 + McdEnumDecoder.decodeMcdLimitType(lowerLimitIntervalType)));
				
				upperLimitIntervalType = interval.getUpperLimitIntervalType();
				logger.debug(getIndentedLogMessage(pLevel, "Limit type of upperLimit : "
							 + McdEnumDecoder.decodeMcdLimitType(upperLimitIntervalType)));
								
				/* get and dump lower limit of interval */
				value = interval.getLowerLimit();
				if (value == null) {
					logger.warn(getIndentedLogMessage(pLevel, "lowerLimit is null!"));
				} else {
					/* get and test data type of value */ 
					dataType = value.getDataType();
					logger.debug(getIndentedLogMessage(pLevel, "MCDDataType of lowerLimit: " +
												McdEnumDecoder.decodeMcdDataType(dataType)));
					
					/* get and dump value */
					if (dataType != MCDDataType.eNO_TYPE) {
						valueAsString = value.getValueAsString();
						logger.debug(getIndentedLogMessage(pLevel, "lowerLimit as string     : " + valueAsString));
					}
				}
				
				/* get and dump upper limit of interval */
				value = interval.getUpperLimit();
				if (value == null) {
					logger.warn(getIndentedLogMessage(pLevel, "upperLimit is null!"));
				} else {
					/* get and test data type of value */ 
					dataType = value.getDataType();
					logger.debug(getIndentedLogMessage(pLevel, "MCDDataType of upperLimit: " +
							McdEnumDecoder.decodeMcdDataType(dataType)));
					
					/* get and dump value */
					if (dataType != MCDDataType.eNO_TYPE) {
						valueAsString = value.getValueAsString();
						logger.debug(getIndentedLogMessage(pLevel, "upperLimit as string     : " + valueAsString));
					}
				}
			} catch (MCDException mcde) {
				/* possibly because of COMPU-DEFAULT-VALUE */
				logger.warn(getIndentedLogMessage(pLevel, "MCDInterval of MCDTextTableElement is not available... probably a COMPU-DEFAULT-VALUE"));
			}
			
			/* get and dump vt */
			vt = pMcdTextTableElement.getLongName();
			logger.debug(getIndentedLogMessage(pLevel, "VT                       : " + vt));
			
			/* get and dump ti */
			try {
				ti = pMcdTextTableElement.getLongNameID();
				if (ti.trim().length() > 0) {
					logger.debug(getIndentedLogMessage(pLevel, "TI                       : " + ti));
				}
			} catch (MCDException mcde) {
				// At TRACE level or beyond the throwable is logged for any code; below TRACE only
				// codes other than the tested one are logged. This message is not indented.
				if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0 || 
					mcde.getError().getCode() != 0xe012) { // not relevant 
					logger.debug("Error getting TI of text table element with VT \"" + vt + "\"!");
					logger.logThrowable(mcde);
				}
			}
		}
	}


	/**
	 * Supplies the vendor object used for conversions and text lookups; it must be called before
	 * the dump paths that use vendorSpecific.
	 */
	public void setVendorSpecific(VendorSpecific pVendorSpecific) {
		this.vendorSpecific = pVendorSpecific;
	}

	/** 
	 * This is just a very simple helper method for getting an indented log message by 
	 * inserting fixed length white space.
	 * 
	 * @param pLevel
	 * @param pLogMessage
	 * @return indented log message
	 */
	protected static String getIndentedLogMessage(int pLevel, String pLogMessage) {
		// Example: level 2 with message "x" gives four spaces followed by "x". A level of 0 or
		// below returns the message unchanged. A new buffer is built on each call, so the static
		// method keeps no shared state.
		StringBuffer logMessage = null;
		
		logMessage = new StringBuffer(); 
		for (int i = 0; i < pLevel; i++) {
			logMessage.append(LOG_MESSAGE_INDENTATION);
		}
		logMessage.append(pLogMessage);
		
		return logMessage.toString();
	}
}
