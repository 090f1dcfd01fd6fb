/*
 * Stores bookings through ORMLite with bulk updates and deletes plus lookups by route. Both route
 * lookups go through queryFirstBetween, which matches the departure stop id, the destination stop
 * id and one trip column. That helper logs an SQLException and returns null, while the bulk
 * methods pass SQLException on to the caller.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.sql.SQLException;

import timber.log.Timber;

public class BookingDaoImpl extends BaseDaoImpl<Booking, String> implements BookingDao {

    /**
     * Raw column name used for the trip id filter in queryBySearchTripId.
     */
    private static final String TRIP_ID = "tripId";

    public BookingDaoImpl(ConnectionSource connectionSource, Class<Booking> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public void setAllRead() throws SQLException {
        // No where clause is set, so every booking row gets its read flag set to true.
        UpdateBuilder<Booking, String> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue(Booking.READ, true);
        updateBuilder.update();
    }

    @Override
    public void deleteAllNonLegacy() throws SQLException {
        DeleteBuilder<Booking, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq(Booking.LEGACY, false);
        deleteBuilder.delete();
    }

    @Override
    public void deleteByStatus(BookingStatus status) throws SQLException {
        DeleteBuilder<Booking, String> deleteBuilder = deleteBuilder();
        // Removes all rows with this status; when no row matches, nothing is deleted and no error
        // is raised.
        deleteBuilder.where().eq(Booking.STATUS, status);
        deleteBuilder.delete();
    }

    @Override
    public Booking queryBySearchTrip(Stop departureStop, Stop destinationStop, SearchTrip searchTrip) {
        // Filters the search trip column by the stored trip's id, so searchTrip must not be null.
        return queryFirstBetween(departureStop, destinationStop, Booking.SEARCH_TRIP_ID, searchTrip.getId());
    }

    @Override
    public Booking queryBySearchTripId(Stop departureStop, Stop destinationStop, String tripId) {
        return queryFirstBetween(departureStop, destinationStop, TRIP_ID, tripId);
    }

    private Booking queryFirstBetween(Stop departureStop, Stop destinationStop, String column, Object value) {
        try {
            QueryBuilder<Booking, String> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq(Booking.DEPARTURE_STOP, departureStop.getId())
                    .and()
                    .eq(Booking.DESTINATION_STOP, destinationStop.getId())
                    .and()
                    .eq(column, value);
            // Returns the first matching row, or null when none match. The stops must not be null,
            // because their ids are read before the query runs.
            return queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            Timber.e(e, "couldn't query booking by %s", column);
            return null;
        }
    }
}
