/*
 * Holds the result of the find-all timetables call: the stops and the timetables the server
 * returns.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TimeTableFindAllResponseResult {
    /**
     * The JSON keys are capitalised, so the names are mapped explicitly. Both lists start empty,
     * so when Gson uses the no-arg constructor, a reply that lacks a key leaves an empty list
     * rather than null.
     */
    @Expose @SerializedName("Stops") private List<Stop> stops = new ArrayList<Stop>();
    @Expose @SerializedName("TimeTables") private List<TimeTable> timeTables = new ArrayList<TimeTable>();
}
