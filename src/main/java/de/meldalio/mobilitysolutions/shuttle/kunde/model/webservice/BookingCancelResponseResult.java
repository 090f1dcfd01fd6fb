package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookingCancelResponseResult {

    /**
     * True if the server cancelled the booking.
     */
    @Expose
    private boolean success;
}
