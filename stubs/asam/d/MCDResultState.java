/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDResultState {
	int getExecutionState() throws MCDException;
	int getLogicalLinkState() throws MCDException;
	int getLogicalLinkLockState() throws MCDException;
	int getRepetitionState() throws MCDException;
	int getNoOfResults() throws MCDException;
}
