/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDResponse {
	MCDAccessKey getAccessKeyOfLocation() throws MCDException;
	int getState() throws MCDException;
	String getShortName() throws MCDException;
	String getLongName() throws MCDException;
	String getDescription() throws MCDException;
	boolean hasError() throws MCDException;
	MCDError getError() throws MCDException;
	MCDValue getResponseMessage() throws MCDException;
	MCDResponseParameters getResponseParameters() throws MCDException;
}
