package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

/**
 * The new tokens after a refresh of the login; they come in the same form as after a login.
 */
public class RefreshTokenResponseResult extends LoginResponseResult {
}
