/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

public final class MCDResultType {
	public static final int eREQUEST = 1793;

	private MCDResultType() {
	}
}
