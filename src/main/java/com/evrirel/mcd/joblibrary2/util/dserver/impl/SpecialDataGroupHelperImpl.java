/*
 * Collects key/value pairs from special data groups. Each group whose caption short name equals
 * the requested caption adds its direct special data elements to a map supplied by the caller,
 * keyed by semantic information, with the content as the value. The caption is read through the
 * injected vendor-specific object, so the rules for when a group counts as captioned come from
 * that implementation. This class only walks the groups and elements through the ASAM MCD
 * interfaces and logs progress through the injected logger.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Map;

public class SpecialDataGroupHelperImpl implements SpecialDataGroupHelper 
{
	protected Logger logger = null;
	protected VendorSpecificMCD20002 vendorSpecific = null;
	
	/**
	 * Every call uses the logger, and every non-null group uses vendorSpecific, so both are
	 * expected to be non-null.
	 */
	public SpecialDataGroupHelperImpl(
		Logger pLogger,
		VendorSpecificMCD20002 pVendorSpecific) 
	{
		this.logger = pLogger;
		this.vendorSpecific = pVendorSpecific;
	}
	
	/* (non-Javadoc)
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper#getSpecialDataElementsFromSpecialDataGroupsByCaption(asam.d.MCDDbSpecialDataGroups, java.lang.String, java.util.Map)
	 */
	@Override
	public boolean getSpecialDataElementsFromSpecialDataGroupsByCaption(
		MCDDbSpecialDataGroups pDbSpecialDataGroups,
		String pSdgCaption,
		Map<String, String> pSpecialDataElements) 
	{
		// Returns true once every group has been scanned, and false at the first MCDException;
		// entries added before that failure stay in the map. Every matching group is merged into
		// the same map, so with two groups captioned "X" the second group's elements are added
		// after the first group's.
		long numberOfSpecialDataGroups = 0;
		MCDDbSpecialDataGroup dbSpecialDataGroup = null;
		MCDDbSpecialDataGroupCaption dbSpecialDataGroupCaption = null; 
		String dbSpecialDataGroupCaptionShortName = null;
		long numberOfSpecialData = 0;
		MCDDbSpecialData dbSpecialData = null;
		MCDDbSpecialDataElement dbSpecialDataElement = null;
		String semanticInformation = null;
		String content = null;

		this.logger.trace("Entering getSpecialDataElementsFromSpecialDataGroupsByCaption(...).");
		
		try {
			numberOfSpecialDataGroups = pDbSpecialDataGroups.getCount();
		}
		catch (MCDException mcde) {
			this.logger.debug("Error determining number of SDGS.");
			this.logger.logThrowable(mcde);
			return false;
		}
		this.logger.debug("Found " + numberOfSpecialDataGroups + " SDG(s).");
		
		// The index is a long because the MCD collections report their size as a long.
		for (long i = 0; i < numberOfSpecialDataGroups; i ++) {
			try {
				dbSpecialDataGroup = pDbSpecialDataGroups.getItemByIndex(i);
			}
			catch (MCDException mcde) {
				this.logger.debug("Error getting SDG with index " + i + "!");
				this.logger.logThrowable(mcde);
				return false;
			}
			// A null group is skipped rather than treated as a failure, and the scan goes on with
			// the next index.
			if (dbSpecialDataGroup == null) {
				this.logger.debug("Error getting SDG with index " + i + "... skipping current SDG.");
				continue;
			}

			dbSpecialDataGroupCaption = this.vendorSpecific.getSpecialDataGroupCaption(dbSpecialDataGroup);
			// A null caption means the vendor lookup found no caption or failed to get one; either
			// way the group cannot match and is skipped.
			if (dbSpecialDataGroupCaption == null) {
				continue;
			}
			
			try {
				dbSpecialDataGroupCaptionShortName = dbSpecialDataGroupCaption.getShortName();
			}
			catch (MCDException mcde) {
				this.logger.debug("Error getting SHORT-NAME of SDG-CAPTION of SDG with index " + i + "!");
				this.logger.logThrowable(mcde);
				return false;
			}
			
			// The match is exact and case-sensitive, and the caller's pSdgCaption is the argument
			// of equals, so that argument may be null without an exception, though it then matches
			// nothing.
			if (!dbSpecialDataGroupCaptionShortName.equals(pSdgCaption)) {
				this.logger.debug(
					"Skipping SDG with SDG-CAPTION '" + dbSpecialDataGroupCaptionShortName + 
					"' while searching for SDG-CAPTION '" + pSdgCaption + "'...");
				continue;
			}
			this.logger.debug("Found SDG with matching SDG-CAPTION '" + pSdgCaption + "'.");


			try {
				numberOfSpecialData = dbSpecialDataGroup.getCount();
			}
			catch (MCDException mcde) {
				this.logger.debug("Error determining number of SDs.");
				this.logger.logThrowable(mcde);
				return false;
			}
			this.logger.debug("Found " + numberOfSpecialData + " SD(s).");
			
			for (long j = 0; j < numberOfSpecialData; j ++) {
				try {
					dbSpecialData = dbSpecialDataGroup.getItemByIndex(j);
				}
				catch (MCDException mcde) {
					this.logger.debug("Error getting SD with index " + j + "!");
					this.logger.logThrowable(mcde);
					return false;
				}
				// Nested groups are not searched, so only elements directly under a matching group
				// are collected; any other kind of special data is passed over silently.
				if (dbSpecialData instanceof MCDDbSpecialDataGroup) {
					this.logger.debug("Ignoring nested SDG at index " + j + ".");
					continue;
				}
				else if (dbSpecialData instanceof MCDDbSpecialDataElement) {
					dbSpecialDataElement = (MCDDbSpecialDataElement) dbSpecialData;
				}
				else {
					continue;
				}
				
				try {
					semanticInformation = dbSpecialDataElement.getSemanticInformation();
				}
				catch (MCDException mcde) {
					this.logger.debug("Error getting SI from SD with index " + j + "!");
					this.logger.logThrowable(mcde);
					return false;
				}

				try {
					content = dbSpecialDataElement.getContent();
				}
				catch (MCDException mcde) {
					this.logger.debug("Error getting content from SD with index " + j + "!");
					this.logger.logThrowable(mcde);
					return false;
				}

				this.logger.debug("SDG with SI='" + semanticInformation + "' has value: " + content);
				// A repeated semantic-information key overwrites the earlier value, so the last
				// element read wins, and this includes elements from a later matching group.
				pSpecialDataElements.put(semanticInformation, content);
			}
		}

		this.logger.trace("Leaving getSpecialDataElementsFromSpecialDataGroupsByCaption(...).");
		return true;
	}
}
