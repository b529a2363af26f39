/* Stand-in D-server: a plain in-memory stand-in for the server that runs jobs, so that jobs can be tried without one. */
package dserver;

import asam.d.MCDAccessKey;
import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDLocationType;

/**
 * A database location given by its access key; its type is that of the key's last part, and its
 * ECU is named after the key's base variant.
 */
public class Location implements MCDDbLocation, MCDDbEcu {
	private final AccessKey accessKey;

	public Location(String pAccessKey) {
		this.accessKey = new AccessKey(pAccessKey);
	}

	public MCDAccessKey getAccessKey() {
		return this.accessKey;
	}

	public int getType() {
		if (this.accessKey.getEcuVariant() != null) {
			return MCDLocationType.eECU_VARIANT;
		}
		if (this.accessKey.getEcuBaseVariant() != null) {
			return MCDLocationType.eECU_BASE_VARIANT;
		}
		return (this.accessKey.getFunctionalGroup() != null) ? MCDLocationType.eFUNCTIONAL_GROUP : MCDLocationType.ePROTOCOL;
	}

	public MCDDbEcu getDbECU() {
		return this;
	}

	public String getShortName() {
		return this.accessKey.getEcuBaseVariant();
	}
}
