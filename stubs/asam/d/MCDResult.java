/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDResult {
	boolean hasError() throws MCDException;
	MCDError getError() throws MCDException;
	int getType() throws MCDException;
	String getServiceShortName() throws MCDException;
	MCDResultState getResultState() throws MCDException;
	MCDResponses getResponses() throws MCDException;
}
