package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;

import java.sql.SQLException;

/**
 * DAO for stored search trips, keyed by the local id.
 */
public interface SearchTripDao extends Dao<SearchTrip, Integer> {

    /**
     * @return the stored trip with this trip id, start time and end time, or null if there is none
     * or the query fails
     */
    SearchTrip queryByTripIdAndStartTimeAndEndTime(String tripId, int startTime, int endTime);

    /**
     * @return whether a trip with the same trip id, start time and end time is stored
     */
    boolean exist(SearchTrip searchTrip) throws SQLException;
}
