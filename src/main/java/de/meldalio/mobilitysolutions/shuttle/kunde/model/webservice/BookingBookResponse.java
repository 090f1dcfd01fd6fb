/*
 * Types the booking response so its result deserializes as a Booking.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;

public class BookingBookResponse extends JsonRpcResponse<Booking> {

}
