/*
 * Keeps a list of MCD objects for one job. Results created through the job are added to it, and
 * diagComPrimitives removed from the logical link are taken out of it. The logger, link and job
 * come in through the constructor and are shared by every method. cleanup empties the list at the
 * end.
 */
package com.evrirel.mcd.joblibrary2.util.impl;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDResult;

import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class McdObjectManagerImpl implements McdObjectManager {

	protected Logger logger = null;
	protected MCDLogicalLink logicalLink = null;
	protected MCDJob job = null;

	/**
	 * The MCD objects that this manager created or was handed, until cleanup.
	 */
	protected List<Object> managedObjects = new ArrayList<Object>();

	public McdObjectManagerImpl(Logger pLogger, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDJob pJob) {
		this.logger = pLogger;
		this.logicalLink = pLogicalLink;
		this.job = pJob;
	}

	@Override
	public MCDResult createManagedResult(int pResultType, int pErrorCode, String pCodeDescription, int pVendorCode,
			String pVendorCodeDescription, int pSeverity) throws MCDException {
		MCDResult result = null;

		this.logger.trace("Entering createManagedResult(...).");

		result = this.job.createResult(pResultType, pErrorCode, pCodeDescription, pVendorCode, pVendorCodeDescription, pSeverity);
		// Added only after createResult returns, so a createResult that throws leaves the list
		// unchanged.
		this.managedObjects.add(result);

		this.logger.trace("Leaving createManagedResult(...).");
		return result;
	}

	@Override
	public void removeManagedDiagComPrimitive(MCDDiagComPrimitive pDiagComPrimitive) throws MCDException {
		this.logger.trace("Entering removeManagedDiagComPrimitive(...).");

		this.logicalLink.removeDiagComPrimitive(pDiagComPrimitive);
		// The link removal runs first; if it throws MCDException, the primitive stays in the list.
		this.managedObjects.remove(pDiagComPrimitive);

		this.logger.trace("Leaving removeManagedDiagComPrimitive(...).");
	}

	@Override
	public void cleanup() {
		this.logger.debug("Releasing " + this.managedObjects.size() + " managed MCD object(s).");
		// Only the references are dropped; nothing is called on the link or the job here.
		this.managedObjects.clear();
	}
}
