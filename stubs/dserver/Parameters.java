/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDException;
import asam.d.MCDParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of parameters in the order they were added.
 */
public class Parameters<P extends MCDParameter> {
	protected final List<P> parameters = new ArrayList<P>();

	public long getCount() {
		return this.parameters.size();
	}

	public String[] getNames() throws MCDException {
		String[] names = new String[this.parameters.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = this.parameters.get(i).getShortName();
		}
		return names;
	}

	public P getItemByName(String pShortName) throws MCDException {
		for (P parameter : this.parameters) {
			if (parameter.getShortName().equals(pShortName)) {
				return parameter;
			}
		}
		throw new MCDException(new DServerError(0, "No parameter " + pShortName + ".", 0, "", 0));
	}

	public P getItemByIndex(long pIndex) {
		return this.parameters.get((int) pIndex);
	}
}
