/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDObjectType;
import asam.d.MCDResult;

import java.util.Arrays;

/**
 * A hex service: executeSync() hands the request PDU to the ECU, and the result's one response
 * carries the location of the link, the ECU's answer and its state, negative for 7F ... and
 * positive otherwise.
 *
 * <p>When the system property MCD_DSERVER_VENDOR is SIEMENS, it acts as a SIDIS server's hex
 * service: the request PDU is a CIF frame whose payload follows 7 header bytes, the response PDU
 * has 8 header bytes (zeros) before the ECU's answer, and the response's getState() throws the
 * error 53315 with vendor code 0x2505.
 */
public class HexService implements MCDHexService {
	private final Location location;
	private final Ecu ecu;
	private byte[] requestPdu = new byte[0];

	HexService(Location pLocation, Ecu pEcu) {
		this.location = pLocation;
		this.ecu = pEcu;
	}

	public String getShortName() {
		return "HexService";
	}

	public int getObjectType() {
		return MCDObjectType.eMCDHEXSERVICE;
	}

	public void setPDU(byte[] pPdu) {
		this.requestPdu = pPdu;
	}

	public MCDResult executeSync() throws MCDException {
		boolean isSidis = "SIEMENS".equals(System.getProperty("MCD_DSERVER_VENDOR"));
		byte[] responsePdu = this.ecu.respond(isSidis ? Arrays.copyOfRange(this.requestPdu, 7, this.requestPdu.length) : this.requestPdu);
		Result result = new Result(1794, getShortName(), null);
		Response response = (Response) result.getResponses().add(this.location, responsePdu[0] != (byte) 0x7F);
		if (isSidis) {
			byte[] cifResponsePdu = new byte[8 + responsePdu.length];
			System.arraycopy(responsePdu, 0, cifResponsePdu, 8, responsePdu.length);
			responsePdu = cifResponsePdu;
			response.setStateError(new DServerError(53315, "The SIDIS server gives no state of a hex service's response.", 0x2505, "", 0));
		}
		response.setResponseMessage(new Value(responsePdu));
		return result;
	}
}
