/*
 * Retrofit call that finds messages by posting a JSON-RPC request to the shared jsonrpc path, with
 * the outcome wrapped in Result.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindResponse;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageWebservice {

    @POST("jsonrpc")
    Observable<Result<MessageFindResponse>> find(@Body MessageFindRequest request);
}
