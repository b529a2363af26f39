/*
 * Tests how the SIDIS implementation wraps hex request PDUs in CIF frames and strips the frames
 * from request and response PDUs. It also tests how the implementation unwraps a table struct
 * request parameter.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class VendorSpecificSiemensSidisImplTest {

	private final VendorSpecificSiemensSidisImpl sidis = new VendorSpecificSiemensSidisImpl(mock(Logger.class), null);

	@Test
	void pdusAreWrappedInAndTakenOutOfCifFrames() {
		byte[] requestPdu = HexFormat.of().parseHex("22F190");
		byte[] cifRequestPdu = this.sidis.createHexRequestPdu(requestPdu);
		// The request frame has 7 bytes before the PDU: five zero bytes, then the PDU length 3
		// written as 03 00.
		assertArrayEquals(HexFormat.of().parseHex("0000000000030022F190"), cifRequestPdu);
		assertArrayEquals(requestPdu, this.sidis.extractHexRequestPdu(cifRequestPdu));
		// the length is written low byte first: 300 = 0x012C
		byte[] longCifRequestPdu = this.sidis.createHexRequestPdu(new byte[300]);
		assertArrayEquals(new byte[] { 0x2C, 0x01 }, new byte[] { longCifRequestPdu[5], longCifRequestPdu[6] });
		// A response frame has 8 bytes before the PDU; all of them are dropped, whatever they
		// hold.
		assertArrayEquals(HexFormat.of().parseHex("62F190"), this.sidis.extractHexResponsePdu(HexFormat.of().parseHex("010203040506070862F190")));
	}

	/**
	 * A parameter collection that holds exactly the one given parameter.
	 */
	private static MCDRequestParameters tableStruct(MCDRequestParameter pOnlyParameter) throws Exception {
		MCDRequestParameters parameters = mock(MCDRequestParameters.class);
		when(parameters.getCount()).thenReturn(1L);
		when(parameters.getItemByIndex(0)).thenReturn(pOnlyParameter);
		return parameters;
	}

	@Test
	void tableStructParameterIsUnwrappedFromItsOnlyParameterOfTheSameName() throws Exception {
		MCDRequestParameter outer = mock(MCDRequestParameter.class);
		MCDRequestParameter nested = mock(MCDRequestParameter.class);
		MCDRequestParameters nestedParameters = tableStruct(nested);
		when(outer.getParameters()).thenReturn(nestedParameters);
		MCDRequestParameters requestParameters = tableStruct(outer);
		when(requestParameters.getItemByName("Param_TableStruct")).thenReturn(outer);

		when(nested.getShortName()).thenReturn("Param_TableStruct");
		// When the outer parameter's only child has the same short name, the child is returned.
		assertSame(nested, this.sidis.getTableStructParameterByTableKeyValue(requestParameters, "Param_TableStruct", "1"));
		when(nested.getShortName()).thenReturn("Param_Key");
		// When the child has a different name, the outer parameter itself is returned.
		assertSame(outer, this.sidis.getTableStructParameterByTableKeyValue(requestParameters, "Param_TableStruct", "1"));
	}
}
