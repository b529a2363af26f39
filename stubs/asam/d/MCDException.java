/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

/**
 * Checked exception of the API; it carries the MCDError that describes what failed.
 */
public class MCDException extends Exception {
	private static final long serialVersionUID = 1L;

	private final MCDError error;

	public MCDException(MCDError pError) {
		super(pError.getCodeDescription());
		this.error = pError;
	}

	public MCDError getError() {
		return this.error;
	}
}
