/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDResponseParameters {
	long getCount() throws MCDException;
	String[] getNames() throws MCDException;
	MCDResponseParameter getItemByName(String pShortName) throws MCDException;
	MCDResponseParameter getItemByIndex(long pIndex) throws MCDException;
	MCDResponseParameter add(String pShortName, String pValue) throws MCDException;
}
