/*
 * Tests that SpecialDataGroupHelperImpl collects the semantic information and content of special
 * data elements from the groups carrying a given caption. It checks this for both the standard and
 * the SIDIS vendor implementation. It also checks that an unreadable group collection ends the
 * search with false. Two helpers build the groups and elements as Mockito mocks.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import dserver.DServerError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SpecialDataGroupHelperImplTest {

	private final Logger logger = mock(Logger.class);

	private static MCDDbSpecialDataGroup group(String pCaption, MCDDbSpecialData... pSpecialData) throws MCDException {
		MCDDbSpecialDataGroup group = mock(MCDDbSpecialDataGroup.class);
		// A null caption makes the group report no caption, while getCaption still returns a
		// caption mock.
		when(group.hasCaption()).thenReturn(pCaption != null);
		MCDDbSpecialDataGroupCaption caption = mock(MCDDbSpecialDataGroupCaption.class);
		when(caption.getShortName()).thenReturn(pCaption);
		when(group.getCaption()).thenReturn(caption);
		when(group.getCount()).thenReturn((long) pSpecialData.length);
		// Each item is answered at its index, matching the count given above.
		for (int i = 0; i < pSpecialData.length; i++) {
			when(group.getItemByIndex(i)).thenReturn(pSpecialData[i]);
		}
		return group;
	}

	private static MCDDbSpecialDataElement element(String pSemanticInformation, String pContent) throws MCDException {
		MCDDbSpecialDataElement element = mock(MCDDbSpecialDataElement.class);
		when(element.getSemanticInformation()).thenReturn(pSemanticInformation);
		when(element.getContent()).thenReturn(pContent);
		return element;
	}

	@Test
	void elementsOfTheGroupsWithTheCaptionAreCollected() throws Exception {
		// The nested group has the same caption, yet its element Nested is absent from the
		// expected map. So only the direct elements of a matching group are collected.
		MCDDbSpecialDataGroup ident = group("Ident", element("PartNumber", "123"), group("Ident", element("Nested", "x")), element("Version", "2"));
		// A group with another caption contributes nothing, so its PartNumber 999 does not replace
		// 123.
		MCDDbSpecialDataGroup other = group("Other", element("PartNumber", "999"));
		// A group without a caption is skipped.
		MCDDbSpecialDataGroup uncaptioned = group(null, element("Uncaptioned", "y"));
		MCDDbSpecialDataGroups groups = mock(MCDDbSpecialDataGroups.class);
		when(groups.getCount()).thenReturn(3L);
		when(groups.getItemByIndex(0)).thenReturn(ident);
		when(groups.getItemByIndex(1)).thenReturn(other);
		when(groups.getItemByIndex(2)).thenReturn(uncaptioned);

		for (VendorSpecificMCD20002 vendorSpecific : List.of(new VendorSpecificMCD20002Impl(logger, null), new VendorSpecificSiemensSidisImpl(logger, null))) {
			Map<String, String> specialDataElements = new HashMap<String, String>();
			assertTrue(new SpecialDataGroupHelperImpl(logger, vendorSpecific).getSpecialDataElementsFromSpecialDataGroupsByCaption(groups, "Ident", specialDataElements));
			// The implementation's class name labels a failing assertion.
			assertEquals(Map.of("PartNumber", "123", "Version", "2"), specialDataElements, vendorSpecific.getClass().getSimpleName());
		}
	}

	@Test
	void unreadableGroupsEndTheSearch() throws Exception {
		MCDDbSpecialDataGroups groups = mock(MCDDbSpecialDataGroups.class);
		// When getCount fails on the collection itself, the helper returns false.
		when(groups.getCount()).thenThrow(new MCDException(new DServerError(0, "no SDGs", 0, "", 0)));
		assertFalse(new SpecialDataGroupHelperImpl(logger, new VendorSpecificMCD20002Impl(logger, null))
				.getSpecialDataElementsFromSpecialDataGroupsByCaption(groups, "Ident", new HashMap<String, String>()));
	}
}
