/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDDbLocation;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDObjectType;

import java.util.ArrayList;
import java.util.List;

/**
 * A logical link on one location, over which hex services reach the ECU that the caller gives.
 * The link is its own database object.
 */
public class LogicalLink implements MCDLogicalLink, MCDDbLogicalLink {
	private final String shortName;
	private final Location location;
	private final Ecu ecu;
	private final List<MCDDiagComPrimitive> diagComPrimitives = new ArrayList<MCDDiagComPrimitive>();

	public LogicalLink(String pShortName, String pAccessKeyOfLocation, Ecu pEcu) {
		this.shortName = pShortName;
		this.location = new Location(pAccessKeyOfLocation);
		this.ecu = pEcu;
	}

	public MCDDbLogicalLink getDbObject() {
		return this;
	}

	public String getShortName() {
		return this.shortName;
	}

	public MCDDbLocation getDbLocation() {
		return this.location;
	}

	/**
	 * Creates hex services only.
	 */
	public MCDDiagComPrimitive createDiagComPrimitiveByType(int pType) throws MCDException {
		if (pType != MCDObjectType.eMCDHEXSERVICE) {
			throw new MCDException(new DServerError(0, "The stand-in D-server creates hex services only.", 0, "", 0));
		}
		HexService hexService = new HexService(this.location, this.ecu);
		this.diagComPrimitives.add(hexService);
		return hexService;
	}

	public void removeDiagComPrimitive(MCDDiagComPrimitive pDiagComPrimitive) {
		this.diagComPrimitives.remove(pDiagComPrimitive);
	}
}
