/*
 * Defines the JSON-RPC request for "Booking.Cancel", pairing a request id with cancellation
 * parameters.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class BookingCancelRequest extends JsonRpcRequest<BookingCancelRequestParams> {
    public static final String METHOD = "Booking.Cancel";

    /**
     * Lombok builder over id and params. The method name always comes from METHOD.
     */
    @Builder
    public BookingCancelRequest(int id, BookingCancelRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
