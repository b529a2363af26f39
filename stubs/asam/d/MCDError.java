/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDError {
	int getSeverity();
	int getCode();
	String getCodeDescription();
	int getVendorCode();
	String getVendorCodeDescription();
}
