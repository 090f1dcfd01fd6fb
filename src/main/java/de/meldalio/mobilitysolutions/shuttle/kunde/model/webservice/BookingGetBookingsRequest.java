/*
 * Defines the parameterless JSON-RPC request for "Booking.GetBookings".
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

public class BookingGetBookingsRequest extends JsonRpcRequest<EmptyRequestParams> {
    public static final String METHOD = "Booking.GetBookings";

    /**
     * Takes only an id and fills params with a fresh EmptyRequestParams, so callers cannot pass
     * parameters.
     */
    public BookingGetBookingsRequest(int id) {
        super(id, new EmptyRequestParams());
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
