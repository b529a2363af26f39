/* Stand-in for the D-server's ASAM MCD-3 D API: only the members that the job library calls. */
package asam.d;

public interface MCDJobApi {
	void setProgress(MCDLogicalLink pLogicalLink, MCDJob pJob, short pProgress) throws MCDException;
	void setJobInfo(MCDLogicalLink pLogicalLink, MCDJob pJob, String pJobInfo) throws MCDException;
	void setJobInfoAsUnicodeString(MCDLogicalLink pLogicalLink, MCDJob pJob, String pJobInfo) throws MCDException;
	void sendFinalResult(MCDResult pResult) throws MCDException;
}
