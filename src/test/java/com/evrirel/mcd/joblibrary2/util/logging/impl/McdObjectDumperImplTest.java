package com.evrirel.mcd.joblibrary2.util.logging.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificMCD20002Impl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import dserver.Location;
import dserver.Response;
import dserver.Value;

import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class McdObjectDumperImplTest {

	@AfterEach
	void clearVendor() {
		// The vendor is a JVM-wide property, so it is cleared to keep SIEMENS from reaching the
		// other test.
		System.clearProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY);
	}

	private static List<String> dumpResponse() throws Exception {
		Logger logger = mock(Logger.class);
		// An unstubbed mock would give null for the level.
		when(logger.getLogLevel()).thenReturn(Logger.LogLevel.DEBUG);
		McdObjectDumperImpl dumper = new McdObjectDumperImpl(logger);
		dumper.setVendorSpecific(new VendorSpecificMCD20002Impl(logger, null));
		Response response = new Response(new Location("[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Engine").getAccessKey(), 26625);
		// These four bytes appear as "62 F1 90 41", of data type eA_BYTEFIELD (3).
		response.setResponseMessage(new Value(HexFormat.of().parseHex("62F19041")));
		// Added out of lexical order, so the two tests can tell which order the dumper used.
		response.getResponseParameters().add("Param_RecorDataIdent", "VIN");
		response.getResponseParameters().add("Param_DataRecor", "A");

		dumper.dumpResponse(response, 1, false);

		ArgumentCaptor<String> lines = ArgumentCaptor.forClass(String.class);
		// atLeastOnce fails if nothing was logged; the captured lines keep call order, which the
		// indexOf checks rely on.
		verify(logger, atLeastOnce()).debug(lines.capture());
		return lines.getAllValues();
	}

	@Test
	void responseIsDumpedWithItsMessageAndParameters() throws Exception {
		List<String> lines = dumpResponse();
		// Whole lines are compared, so label padding is part of the checked format.
		assertTrue(lines.contains("  AccessKey of location        : [Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Engine"), lines.toString());
		assertTrue(lines.contains("  Data type of response message: eA_BYTEFIELD (3)"), lines.toString());
		assertTrue(lines.contains("  Response message             : 62 F1 90 41"), lines.toString());
		assertTrue(lines.contains("      Type of parameter   : eA_ASCIISTRING (1)"), lines.toString());
		assertTrue(lines.contains("      Value as string     : VIN"), lines.toString());
		// unique names are dumped in lexical order
		assertTrue(lines.indexOf("      ShortName           : Param_DataRecor") < lines.indexOf("      ShortName           : Param_RecorDataIdent"));
	}

	@Test
	void parametersAreDumpedInTheirOwnOrderOnSiemens() throws Exception {
		System.setProperty(VendorSpecific.DSERVER_VENDOR_PROPERTY, "SIEMENS");
		List<String> lines = dumpResponse();
		assertTrue(lines.indexOf("      ShortName           : Param_RecorDataIdent") < lines.indexOf("      ShortName           : Param_DataRecor"));
	}
}
