/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDDbSpecialDataGroup extends MCDDbSpecialData {
	long getCount() throws MCDException;
	MCDDbSpecialData getItemByIndex(long pIndex) throws MCDException;
	boolean hasCaption() throws MCDException;
	MCDDbSpecialDataGroupCaption getCaption() throws MCDException;
}
