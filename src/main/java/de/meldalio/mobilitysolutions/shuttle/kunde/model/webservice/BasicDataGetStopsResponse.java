/*
 * Types the stops response so its result deserializes as a SyncableResponseResult holding Stop
 * entries rather than a raw structure.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.SyncableResponseResult;

public class BasicDataGetStopsResponse extends JsonRpcResponse<SyncableResponseResult<Stop>> {

}
