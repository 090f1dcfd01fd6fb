/*
 * Retrofit calls that log in, log out and refresh the tokens, all posted as JSON-RPC bodies to the
 * shared jsonrpc path and wrapped in Result.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.EmptyResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LogoutRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.RefreshTokenRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.RefreshTokenResponse;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginWebservice {

    /**
     * Carries no token header; only the request body is sent.
     */
    @POST("jsonrpc")
    Observable<Result<LoginResponse>> login(@Body LoginRequest request);

    @POST("jsonrpc")
    Observable<Result<EmptyResponse>> logout(@Body LogoutRequest request,
            @Header("Cookie") String tokenHeader);

    /**
     * The refresh token goes in its own Refresh-Token header rather than the Cookie header that
     * logout uses.
     */
    @POST("jsonrpc")
    Observable<Result<RefreshTokenResponse>> refreshToken(@Body RefreshTokenRequest request,
            @Header("Refresh-Token") String refreshToken);
}
