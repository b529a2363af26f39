package com.evrirel.mcd.joblibrary2.util;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDResult;

/**
 * Creates and removes the MCD objects of a job, and keeps references to the objects it manages
 * until the job cleans up.
 */
public interface McdObjectManager {

	/**
	 * Has the job create a result and keeps a reference to it.
	 */
	public abstract MCDResult createManagedResult(int resultType, int errorCode, String codeDescription,
			int vendorCode, String vendorCodeDescription, int severity) throws MCDException;

	/**
	 * Removes the diagComPrimitive from the logical link and drops the reference to it.
	 */
	public abstract void removeManagedDiagComPrimitive(MCDDiagComPrimitive diagComPrimitive) throws MCDException;

	/**
	 * Drops the references to all managed objects.
	 */
	public abstract void cleanup();
}
