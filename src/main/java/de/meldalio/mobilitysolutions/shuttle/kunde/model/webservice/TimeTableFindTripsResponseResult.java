/*
 * Holds the trip search result: a flag for a day without trips and the matching trips.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TimeTableFindTripsResponseResult {
    @Expose private boolean noTripsThisDay;
    /**
     * This list starts empty, so a reply without trips gives an empty list rather than null.
     */
    @Expose private List<SearchTrip> searchTrips = new ArrayList<SearchTrip>();
}
