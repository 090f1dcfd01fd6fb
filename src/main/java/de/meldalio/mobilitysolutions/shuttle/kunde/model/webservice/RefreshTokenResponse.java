/*
 * Types the JSON-RPC reply to a refresh-login call by binding its result to
 * RefreshTokenResponseResult.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class RefreshTokenResponse extends JsonRpcResponse<RefreshTokenResponseResult> {
}
