/*
 * Tests the vendor selection through the D-server vendor system property. It also tests helpers
 * shared by the vendor implementations: deriving a response state from request and response PDUs,
 * and looking up the text and unit IDs of a response parameter through its database object. The
 * ASAM objects and the logger are Mockito mocks.
 */
package com.evrirel.mcd.joblibrary2.util.dserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbUnit;
import asam.d.MCDResponseParameter;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;

import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificMCD20002Impl;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificSiemensSidisImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.HexFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VendorSpecificTest {

	private final Logger logger = mock(Logger.class);

	@AfterEach
	void clearVendor() {
		System.clearProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY);
	}

	@Test
	void implementationIsChosenForTheVendorThatThePropertyNames() {
		// Without the property the vendor is UNKNOWN.
		assertSame(DServerVendor.UNKNOWN, VendorSpecific.getServerVendor());
		System.setProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY, "SIEMENS");
		assertSame(DServerVendor.SIEMENS, VendorSpecific.getServerVendor());
		// For SIEMENS, getInstance builds VendorSpecificSiemensSidisImpl, and for DSA it builds
		// VendorSpecificMCD20002Impl; its last two arguments can be null here.
		assertEquals(VendorSpecificSiemensSidisImpl.class, VendorSpecific.getInstance(this.logger, null, null).getClass());
		System.setProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY, "DSA");
		assertSame(DServerVendor.DSA, VendorSpecific.getServerVendor());
		assertEquals(VendorSpecificMCD20002Impl.class, VendorSpecific.getInstance(this.logger, null, null).getClass());
		System.setProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY, "dsa");
		// Matching is case-sensitive, so lowercase dsa is not DSA.
		assertSame(DServerVendor.UNKNOWN, VendorSpecific.getServerVendor());
	}

	@Test
	void mcdVersionIsThatOfTheLoadedApi() {
		// Both interface checks hold for the API on the test class path.
		assertTrue(VendorSpecific.isMcd20002Interface());
		assertTrue(VendorSpecific.isMcd300Interface());
	}

	@Test
	void responseStateIsDerivedFromTheRequestAndResponsePdus() {
		VendorSpecific vendorSpecific = new VendorSpecificMCD20002Impl(this.logger, null);
		byte[] readVin = HexFormat.of().parseHex("22F190");
		// 0x62 is 0x22 + 0x40, the positive response to READ_VIN, and it gives 26625; 7F 22 gives
		// 26626.
		assertEquals(26625, vendorSpecific.determineResponseStateFromPdus(readVin, HexFormat.of().parseHex("62F19041")));
		assertEquals(26626, vendorSpecific.determineResponseStateFromPdus(readVin, HexFormat.of().parseHex("7F2231")));
		// 7F 2E and 6E, the positive response of 0x2E, both answer another service, so the result
		// is -1.
		assertEquals(-1, vendorSpecific.determineResponseStateFromPdus(readVin, HexFormat.of().parseHex("7F2E31")));
		assertEquals(-1, vendorSpecific.determineResponseStateFromPdus(readVin, HexFormat.of().parseHex("6EF190")));
	}

	@Test
	void textsOfRuntimeParametersAreLookedUpThroughTheirDatabaseParameter() throws Exception {
		MCDTextTableElement on = mock(MCDTextTableElement.class);
		when(on.getLongName()).thenReturn("on");
		when(on.getLongNameID()).thenReturn("TI_ON");
		MCDTextTableElements textTableElements = mock(MCDTextTableElements.class);
		when(textTableElements.getCount()).thenReturn(1L);
		when(textTableElements.getItemByIndex(0)).thenReturn(on);
		MCDDbUnit dbUnit = mock(MCDDbUnit.class);
		when(dbUnit.getLongNameID()).thenReturn("TI_VOLT");
		MCDDbResponseParameter dbParameter = mock(MCDDbResponseParameter.class);
		when(dbParameter.getTextTableElements()).thenReturn(textTableElements);
		when(dbParameter.getDbUnit()).thenReturn(dbUnit);
		MCDResponseParameter parameter = mock(MCDResponseParameter.class);
		when(parameter.getDbObject()).thenReturn(dbParameter);

		VendorSpecific standard = new VendorSpecificMCD20002Impl(this.logger, null);
		// The value on finds its element by long name and returns that element's ID; off matches
		// none and gives null.
		assertEquals("TI_ON", standard.getLongNameIDOfTextTableParameterValue(parameter, "on"));
		assertNull(standard.getLongNameIDOfTextTableParameterValue(parameter, "off"));
		// The unit's ID is read through the database parameter's DbUnit.
		assertEquals("TI_VOLT", standard.getLongNameIDOfDbUnitOfParameter(parameter));
		// SIDIS reads neither the text table nor the unit of a database parameter
		VendorSpecific sidis = new VendorSpecificSiemensSidisImpl(this.logger, null);
		assertNull(sidis.getLongNameIDOfTextTableParameterValue(parameter, "on"));
		// The SIDIS unit lookup yields an empty string rather than null.
		assertEquals("", sidis.getLongNameIDOfDbUnitOfParameter(parameter));
	}
}
