/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDLocationType {
	public static final int eECU_BASE_VARIANT = 0x0101;
	public static final int eECU_VARIANT = 0x0102;
	public static final int eFUNCTIONAL_GROUP = 0x0103;
	public static final int eMULTIPLE_ECU_JOB = 0x0104;
	public static final int ePROTOCOL = 0x0105;

	private MCDLocationType() {
	}
}
