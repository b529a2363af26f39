/* Stand-in for the D-server's ASAM MCD-3 D API: the constants of this enumeration that the job library uses. */
package asam.d;

/**
 * Of the error codes only this one is here: its existence marks an MCD 3.0 API. Its number is not
 * among the facts known to this stand-in, so it has one that no code of the library compares against.
 */
public final class MCDErrorCodes {
	public static final int eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED = 0xD0FF;

	private MCDErrorCodes() {
	}
}
