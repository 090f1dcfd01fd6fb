/*
 * Defines the JSON-RPC request for "User.Login", built from an id and login parameters.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class LoginRequest extends JsonRpcRequest<LoginRequestParams> {
    /**
     * Private, so the method name is reachable only through getDefaultMethod.
     */
    private static final String METHOD = "User.Login";

    @Builder
    public LoginRequest(int id, LoginRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
