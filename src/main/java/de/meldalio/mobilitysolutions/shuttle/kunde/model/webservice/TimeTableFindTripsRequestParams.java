/*
 * Holds the trip search parameters: departure and destination stops, a date, a language, and a
 * flag for how the date is read.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import org.joda.time.DateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class TimeTableFindTripsRequestParams {
    /**
     * The field holds a whole Stop but is written under the key departureStopId; the same applies
     * to destinationStop below.
     */
    @Expose
    @SerializedName("departureStopId")
    private Stop departureStop;
    @Expose
    @SerializedName("destinationStopId")
    private Stop destinationStop;
    /**
     * Because this is a boolean named with "is", Lombok generates isDepartureDate() and
     * setDepartureDate().
     */
    @Expose
    private boolean isDepartureDate;
    @Expose
    private String language;
    @Expose
    private DateTime tripDate;
}
