/*
 * Defines the parameterless JSON-RPC request for "User.Logout".
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

public class LogoutRequest extends JsonRpcRequest<EmptyRequestParams> {
    private static final String METHOD = "User.Logout";

    /**
     * Only an id is taken, and params is always a new EmptyRequestParams.
     */
    public LogoutRequest(int id) {
        super(id, new EmptyRequestParams());
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }

}
