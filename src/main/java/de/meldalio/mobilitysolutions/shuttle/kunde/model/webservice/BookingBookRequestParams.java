/*
 * Holds the booking parameters: departure and destination stops, language, the chosen trip and the
 * CSRF token, each exposed to Gson.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class BookingBookRequestParams {

    @Expose
    private Stop   departureStopId;

    @Expose
    private Stop   destinationStopId;

    @Expose
    private String language;

    /**
     * Gson writes this field under the JSON key "tripId", not "trip", so renaming the field leaves
     * the wire name unchanged.
     */
    @Expose
    @SerializedName("tripId")
    private SearchTrip trip;

    @Expose
    private String csrfToken;

}
