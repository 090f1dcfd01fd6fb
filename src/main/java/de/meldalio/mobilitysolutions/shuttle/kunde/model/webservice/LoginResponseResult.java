/*
 * Carries the three strings a login returns: the session token, the refresh token and the CSRF
 * token. It can be built empty and filled by setters or Gson, or built in one call.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

public class LoginResponseResult {

	/**
	 * Private and read through getToken, while the other two tokens are also public fields.
	 */
	private @Expose	String	token;
	public @Expose String refreshToken;
	public @Expose String csrfToken;

	public LoginResponseResult(String token, String refreshToken, String csrfToken) {
		this.token = token;
		this.refreshToken = refreshToken;
		this.csrfToken = csrfToken;
	}

	/**
	 * No-argument constructor that leaves all three tokens null until they are set.
	 */
	public LoginResponseResult() {

	}

	public void setCsrfToken(String csrfToken) {
		this.csrfToken = csrfToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getCsrfToken() {
		return csrfToken;
	}

}
