package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 by refreshing the login tokens and repeating the request with the new token. A
 * request is repeated only once.
 */
public class RefreshLoginAuthenticator implements Authenticator {

    private final LoginService loginService;

    public RefreshLoginAuthenticator(LoginService loginService) {
        this.loginService = loginService;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (response.priorResponse() != null || !loginService.blockingRefreshToken()) {
            return null;
        }
        return response.request().newBuilder()
                .header(RequiredLoginInterceptor.TOKEN_HEADER, RequiredLoginInterceptor.TOKEN_PREFIX + loginService.getToken())
                .build();
    }
}
