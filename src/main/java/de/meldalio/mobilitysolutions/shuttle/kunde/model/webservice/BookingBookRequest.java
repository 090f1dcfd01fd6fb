/*
 * Defines the JSON-RPC request for "Booking.Book", pairing a request id with the booking
 * parameters.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class BookingBookRequest extends JsonRpcRequest<BookingBookRequestParams> {
    public static final String METHOD = "Booking.Book";

    /**
     * Lombok generates a builder taking exactly id and params. The method name is never passed in.
     */
    @Builder
    public BookingBookRequest(int id, BookingBookRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
