/*
 * Result part of a bookings query: Gson fills the exposed bookings list, which stays an empty list
 * when the response has no bookings field.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookingGetBookingsResponseResult {

    @Expose
    private List<Booking> bookings = new ArrayList<Booking>();
}
