/*
 * Retrofit calls for the timetables, each posting a JSON-RPC request to the shared jsonrpc path
 * and wrapping the outcome in Result.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsResponse;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TimeTableWebservice {

    @POST("jsonrpc")
    Observable<Result<TimeTableFindAllResponse>> findAll(@Body TimeTableFindAllRequest request);

    /**
     * Like findAll it takes no token, so only the request body goes out.
     */
    @POST("jsonrpc")
    Observable<Result<TimeTableFindTripsResponse>> findTrips(@Body TimeTableFindTripsRequest request);
}
