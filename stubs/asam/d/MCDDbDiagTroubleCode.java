/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDDbDiagTroubleCode {
	String getUniqueObjectIdentifier() throws MCDException;
	String getShortName() throws MCDException;
	long getTroubleCode() throws MCDException;
	String getDisplayTroubleCode() throws MCDException;
	String getLongNameID() throws MCDException;
	String getDTCText() throws MCDException;
	long getLevel() throws MCDException;
	MCDDbSpecialDataGroups getDbSDGs() throws MCDException;
}
