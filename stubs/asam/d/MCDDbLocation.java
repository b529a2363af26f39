/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDDbLocation {
	MCDAccessKey getAccessKey() throws MCDException;
	int getType() throws MCDException;
	MCDDbEcu getDbECU() throws MCDException;
}
