/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDStartCommunication extends MCDDiagComPrimitive {
}
