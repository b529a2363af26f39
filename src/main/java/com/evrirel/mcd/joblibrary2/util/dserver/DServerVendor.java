package com.evrirel.mcd.joblibrary2.util.dserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The D-server vendors whose servers the library tells apart. Each vendor is one instance, so
 * vendors may be compared with == as well as with equals.
 */
public final class DServerVendor {

	public final static DServerVendor UNKNOWN = new DServerVendor("UNKNOWN");
	public final static DServerVendor SIEMENS = new DServerVendor("SIEMENS");
	public final static DServerVendor SOFTING = new DServerVendor("SOFTING");
	public final static DServerVendor DSA = new DServerVendor("DSA");

	/**
	 * As with JobStatus, this must follow the constants it lists.
	 */
	private final static DServerVendor[] values = { UNKNOWN, SIEMENS, SOFTING, DSA };
	public static List<DServerVendor> VALUES = Collections.unmodifiableList(Arrays.asList(values));

	private final String name;

	private DServerVendor(String pName) {
		this.name = pName;
	}

	/**
	 * The bare name, for example "DSA": the text that the system property MCD_DSERVER_VENDOR holds.
	 */
	@Override
	public final String toString() {
		return this.name;
	}
}
