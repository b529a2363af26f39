/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDObjectType {
	public static final int eMCDHEXSERVICE = 0x04A6;
	public static final int eMCDPROTOCOLPARAMETERSET = 0x04A9;
	public static final int eMCDFLASHJOB = 0x04AD;
	public static final int eMCDSERVICE = 0x04AE;
	public static final int eMCDSINGLEECUJOB = 0x04B0;
	public static final int eMCDSTARTCOMMUNICATION = 0x04B1;
	public static final int eMCDSTOPCOMMUNICATION = 0x04B2;

	private MCDObjectType() {
	}
}
