/*
 * Types the JSON-RPC reply to the trip search by binding its result type.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class TimeTableFindTripsResponse extends JsonRpcResponse<TimeTableFindTripsResponseResult> {
}
