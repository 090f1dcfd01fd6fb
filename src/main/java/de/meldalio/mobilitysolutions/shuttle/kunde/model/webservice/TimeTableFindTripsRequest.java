/*
 * Wraps the trip search as a JSON-RPC request. The builder hands id and params to the base
 * constructor, and the override returns the fixed method name.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class TimeTableFindTripsRequest extends JsonRpcRequest<TimeTableFindTripsRequestParams> {

    public static final String METHOD = "TimeTable.FindTrips";

    @Builder
    public TimeTableFindTripsRequest(final int id,
                                     final TimeTableFindTripsRequestParams params) {
        super(id, params);
    }

    /**
     * Every instance reports the same method constant.
     */
    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
