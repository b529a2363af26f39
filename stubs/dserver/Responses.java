/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponses;

import java.util.ArrayList;
import java.util.List;

public class Responses implements MCDResponses {
	private final List<MCDResponse> responses = new ArrayList<MCDResponse>();

	public long getCount() {
		return this.responses.size();
	}

	public MCDResponse getItemByIndex(long pIndex) {
		return this.responses.get((int) pIndex);
	}

	/**
	 * Adds an empty response of the location: positive (26625) or negative (26626).
	 */
	public MCDResponse add(MCDDbLocation pDbLocation, boolean pIsPositiveResponse) throws MCDException {
		Response response = new Response(pDbLocation.getAccessKey(), pIsPositiveResponse ? 26625 : 26626);
		this.responses.add(response);
		return response;
	}
}
