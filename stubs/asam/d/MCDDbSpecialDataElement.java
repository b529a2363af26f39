/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDDbSpecialDataElement extends MCDDbSpecialData {
	String getSemanticInformation() throws MCDException;
	String getTextID() throws MCDException;
	String getContent() throws MCDException;
}
