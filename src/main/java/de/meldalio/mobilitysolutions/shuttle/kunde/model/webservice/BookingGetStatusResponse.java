/*
 * Types the status response so its result deserializes as a Booking, the same type the booking
 * call returns.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;

public class BookingGetStatusResponse extends JsonRpcResponse<Booking> {

}
