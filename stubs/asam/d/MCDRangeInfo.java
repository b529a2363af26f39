/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDRangeInfo {
	public static final int eVALUE_VALID = 0x0602;
	public static final int eVALUE_NOT_DEFINED = 0x0603;
	public static final int eVALUE_NOT_AVAILABLE = 0x0604;
	public static final int eVALUE_NOT_VALID = 0x0605;
	public static final int eVALUE_NOT_INITIALIZED = 0x0606;
	public static final int eVALUE_CODED_TO_PHYSICAL_FAILED = 0x0607;

	private MCDRangeInfo() {
	}
}
