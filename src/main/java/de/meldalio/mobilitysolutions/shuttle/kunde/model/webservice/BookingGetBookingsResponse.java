package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

/**
 * Binds the JSON-RPC result of Booking.GetBookings to BookingGetBookingsResponseResult.
 */
public class BookingGetBookingsResponse extends JsonRpcResponse<BookingGetBookingsResponseResult> {
}
