/*
 * Credentials and client id for a login request, put together with the Lombok builder and written
 * to JSON by Gson.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class LoginRequestParams {

    @Expose
    private String userName;

    @Expose
    private String password;

    @Expose
    private String clientId;
}
