/*
 * Defines the JSON-RPC request for the "BasicData.GetStops" call, built with an id and a
 * stop-query parameter object.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class BasicDataGetStopsRequest extends JsonRpcRequest<BasicDataGetStopsRequestParams> {
    public static final String METHOD = "BasicData.GetStops";

    @Builder
    public BasicDataGetStopsRequest(int id, BasicDataGetStopsRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
