/*
 * Types the JSON-RPC reply to the find-all timetables call by binding its result type.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class TimeTableFindAllResponse extends JsonRpcResponse<TimeTableFindAllResponseResult> {
}
