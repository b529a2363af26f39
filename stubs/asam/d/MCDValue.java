/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDValue {
	int getDataType() throws MCDException;
	long getUint32() throws MCDException;
	String getValueAsString() throws MCDException;
	byte[] getBytefield() throws MCDException;
}
