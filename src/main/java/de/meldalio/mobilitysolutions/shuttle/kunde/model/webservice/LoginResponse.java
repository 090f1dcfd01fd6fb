/*
 * Types the login response so getResult returns a LoginResponseResult directly.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class LoginResponse extends JsonRpcResponse<LoginResponseResult> {

	@Override
	public LoginResponseResult getResult() {
		return super.getResult();
	}

}
