/*
 * OkHttp interceptor that adds a Cookie made of Shuttle_TMS= followed by the token to each
 * request, reading the token from LoginService anew every time so a refreshed token is used from
 * the next call on.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Puts the current login token into the token header of every call.
 */
public class RequiredLoginInterceptor implements Interceptor {

    /**
     * Package-private so RefreshLoginAuthenticator builds the retried request's header the same
     * way.
     */
    static final String TOKEN_HEADER = "Cookie";

    static final String TOKEN_PREFIX = "Shuttle_TMS=";

    private final LoginService loginService;

    public RequiredLoginInterceptor(LoginService loginService) {
        this.loginService = loginService;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces rather than adds, so a Cookie the caller set is overwritten, not
        // duplicated.
        return chain.proceed(chain.request().newBuilder()
                .header(TOKEN_HEADER, TOKEN_PREFIX + loginService.getToken())
                .build());
    }
}
