/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDJob extends MCDDiagComPrimitive {
	MCDDbJob getDbObject() throws MCDException;
	MCDResult createResult(int pResultType, int pErrorCode, String pCodeDescription, int pVendorCode, String pVendorCodeDescription, int pSeverity) throws MCDException;
}
