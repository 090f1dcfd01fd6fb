/*
 * Wraps the call that fetches all timetables as a JSON-RPC request. The builder passes id and
 * params to the base class, and getDefaultMethod returns the fixed method name.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class TimeTableFindAllRequest extends JsonRpcRequest<TimeTableFindAllRequestParams> {
    public static final String METHOD = "TimeTable.FindAll";

    @Builder
    public TimeTableFindAllRequest(final int id, final TimeTableFindAllRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
