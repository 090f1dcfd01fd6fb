/*
 * Retrofit call that fetches stops by posting a JSON-RPC request to the shared jsonrpc path, with
 * the response or network error handed back as a Result item.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsResponse;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BasicDataService {

    @POST("jsonrpc")
    Observable<Result<BasicDataGetStopsResponse>> getStops(@Body BasicDataGetStopsRequest request);
}
