/*
 * Retrofit calls for booking, cancelling, status and the booking list, each posted as a JSON-RPC
 * body to the shared jsonrpc path and wrapped in Result so network errors arrive as items rather
 * than error signals.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingCancelRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingCancelResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetBookingsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetBookingsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetStatusRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetStatusResponse;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Booking calls. They go out on the login-required client, whose interceptor adds the token.
 */
public interface BookingWebservice {

    /**
     * The caller passes the full Cookie value; if the interceptor runs, its header call replaces
     * this value with its own.
     */
    @POST("jsonrpc")
    Observable<Result<BookingBookResponse>> book(@Header("Cookie") String tokenHeader,
            @Body BookingBookRequest request);

    @POST("jsonrpc")
    Observable<Result<BookingCancelResponse>> cancel(@Header("Cookie") String tokenHeader,
            @Body BookingCancelRequest request);

    /**
     * Takes no token argument, so any Cookie header on this call comes only from the client.
     */
    @POST("jsonrpc")
    Observable<Result<BookingGetStatusResponse>> getStatus(@Body BookingGetStatusRequest request);

    @POST("jsonrpc")
    Observable<Result<BookingGetBookingsResponse>> getBookings(@Header("Cookie") String tokenHeader,
            @Body BookingGetBookingsRequest request);
}
