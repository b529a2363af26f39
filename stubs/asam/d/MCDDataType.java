/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDDataType {
	public static final int eA_ASCIISTRING = 1;
	public static final int eA_BITFIELD = 2;
	public static final int eA_BYTEFIELD = 3;
	public static final int eA_FLOAT32 = 4;
	public static final int eA_FLOAT64 = 5;
	public static final int eA_INT16 = 6;
	public static final int eA_INT32 = 7;
	public static final int eA_INT64 = 8;
	public static final int eA_INT8 = 9;
	public static final int eA_UINT16 = 10;
	public static final int eA_UINT32 = 11;
	public static final int eA_UINT64 = 12;
	public static final int eA_UINT8 = 13;
	public static final int eA_UNICODE2STRING = 14;
	public static final int eFIELD = 15;
	public static final int eMULTIPLEXER = 16;
	public static final int eSTRUCTURE = 17;
	public static final int eTEXTTABLE = 18;
	public static final int eA_BOOLEAN = 19;
	public static final int eDTC = 20;
	public static final int eENVDATA = 21;
	public static final int eEND_OF_PDU = 22;
	public static final int eTABLE = 23;
	public static final int eENVDATADESC = 24;
	public static final int eKEY = 25;
	public static final int eLENGTHKEY = 26;
	public static final int eTABLE_ROW = 27;
	public static final int eSTRUCT_FIELD = 28;
	public static final int eNO_TYPE = 255;

	private MCDDataType() {
	}
}
