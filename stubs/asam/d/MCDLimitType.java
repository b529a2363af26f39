/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDLimitType {
	public static final int eLIMIT_OPEN = 0x6D01;
	public static final int eLIMIT_CLOSED = 0x6D02;
	public static final int eLIMIT_INFINITE = 0x6D03;

	private MCDLimitType() {
	}
}
