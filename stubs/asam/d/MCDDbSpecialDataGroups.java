/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDDbSpecialDataGroups {
	long getCount() throws MCDException;
	MCDDbSpecialDataGroup getItemByIndex(long pIndex) throws MCDException;
}
