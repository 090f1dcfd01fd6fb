/*
 * Defines the JSON-RPC request for "Booking.GetStatus", sent with an id and a date-plus-code
 * lookup.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class BookingGetStatusRequest extends JsonRpcRequest<BookingGetStatusRequestParams> {

    /**
     * Public, unlike the login and logout method constants, so other classes can refer to it.
     */
    public static final String METHOD = "Booking.GetStatus";

    @Builder
    public BookingGetStatusRequest(int id, BookingGetStatusRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
