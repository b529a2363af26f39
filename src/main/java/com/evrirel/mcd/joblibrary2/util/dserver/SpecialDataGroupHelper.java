package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbSpecialDataGroups;

import java.util.Map;

/**
 * Reads the special data (SDG) of database objects.
 */
public interface SpecialDataGroupHelper {

	/**
	 * Puts the semantic information and content of each SD element of every SDG whose caption has
	 * the SHORT-NAME pSdgCaption into pSpecialDataElements.
	 * 
	 * @return false where the SDGs could not be read
	 */
	public abstract boolean getSpecialDataElementsFromSpecialDataGroupsByCaption(
			MCDDbSpecialDataGroups pDbSpecialDataGroups, String pSdgCaption, Map<String, String> pSpecialDataElements);
}
