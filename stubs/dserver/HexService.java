/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDObjectType;
import asam.d.MCDResult;

/**
 * A hex service: executeSync() hands the request PDU to the ECU, and the result's one response
 * carries the location of the link, the ECU's answer and its state, negative for 7F ... and
 * positive otherwise.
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
		byte[] responsePdu = this.ecu.respond(this.requestPdu);
		Result result = new Result(1794, getShortName(), null);
		Response response = (Response) result.getResponses().add(this.location, responsePdu[0] != (byte) 0x7F);
		response.setResponseMessage(new Value(responsePdu));
		return result;
	}
}
