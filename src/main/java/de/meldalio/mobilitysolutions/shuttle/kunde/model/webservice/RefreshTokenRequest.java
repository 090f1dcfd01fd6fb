/*
 * Wraps a refresh-login call as a JSON-RPC request whose params carry a client id. The Lombok
 * builder feeds id and params to the base constructor, and the override reports the fixed method
 * name.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class RefreshTokenRequest extends JsonRpcRequest<RefreshTokenRequestParams> {

    public static final String METHOD = "User.RefreshLogin";

    @Builder
    public RefreshTokenRequest(final int id,
                               final RefreshTokenRequestParams params) {
        super(id, params);
    }

    /**
     * Returns the constant, so every instance names the same remote method.
     */
    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
