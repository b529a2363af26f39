/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDAccessKey;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An access key such as "[Protocol]PR_UDSOnCAN.[EcuBaseVariant]BV_Engine", read into its parts.
 */
public class AccessKey implements MCDAccessKey {
	private static final Pattern PART = Pattern.compile("\\[(\\w+)\\]([^.]*)");

	private final String string;
	private final Map<String, String> parts = new HashMap<String, String>();

	public AccessKey(String pString) {
		this.string = pString;
		for (Matcher part = PART.matcher(pString); part.find();) {
			this.parts.put(part.group(1), part.group(2));
		}
	}

	public String getString() {
		return this.string;
	}

	public String getProtocol() {
		return this.parts.get("Protocol");
	}

	public String getFunctionalGroup() {
		return this.parts.get("FunctionalGroup");
	}

	public String getEcuBaseVariant() {
		return this.parts.get("EcuBaseVariant");
	}

	String getEcuVariant() {
		return this.parts.get("EcuVariant");
	}
}
