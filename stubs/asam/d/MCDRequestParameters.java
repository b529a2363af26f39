/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDRequestParameters {
	long getCount() throws MCDException;
	String[] getNames() throws MCDException;
	MCDRequestParameter getItemByName(String pShortName) throws MCDException;
	MCDRequestParameter getItemByIndex(long pIndex) throws MCDException;
}
