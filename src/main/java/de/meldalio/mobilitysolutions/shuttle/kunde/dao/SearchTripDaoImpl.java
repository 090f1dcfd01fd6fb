/*
 * Stores search trips through ORMLite and finds them by trip id plus start and end time. Both
 * lookups share the filter built by byTripIdAndTimes. The query variant logs an SQLException and
 * returns null, while exist passes it on.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;

import java.sql.SQLException;

import timber.log.Timber;

public class SearchTripDaoImpl extends BaseDaoImpl<SearchTrip, Integer> implements SearchTripDao {

    public SearchTripDaoImpl(ConnectionSource connectionSource, Class<SearchTrip> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public SearchTrip queryByTripIdAndStartTimeAndEndTime(String tripId, int startTime, int endTime) {
        try {
            return queryForFirst(byTripIdAndTimes(tripId, startTime, endTime).prepare());
        } catch (SQLException e) {
            Timber.e(e, "couldn't query search trip %s", tripId);
            return null;
        }
    }

    @Override
    public boolean exist(SearchTrip searchTrip) throws SQLException {
        // True when at least one row matches; several rows with the same three values still count
        // as one existing trip.
        return byTripIdAndTimes(searchTrip.getTripId(), searchTrip.getStartTime(), searchTrip.getEndTime()).countOf() > 0;
    }

    private QueryBuilder<SearchTrip, Integer> byTripIdAndTimes(String tripId, int startTime, int endTime) throws SQLException {
        // A new builder per call keeps the where clauses of separate lookups from mixing.
        QueryBuilder<SearchTrip, Integer> queryBuilder = queryBuilder();
        queryBuilder.where()
                .eq(SearchTrip.TRIP_ID, tripId)
                .and()
                .eq(SearchTrip.START_TIME, startTime)
                .and()
                .eq(SearchTrip.END_TIME, endTime);
        return queryBuilder;
    }
}
