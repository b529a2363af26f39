/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDParameter {
	String getShortName() throws MCDException;
	String getLongName() throws MCDException;
	String getDescription() throws MCDException;
	int getType() throws MCDException;
	int getValueRangeInfo() throws MCDException;
	MCDValue getValue() throws MCDException;
	String getUnit() throws MCDException;
	MCDDbParameter getDbObject() throws MCDException;
}
