package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.sql.SQLException;

/**
 * DAO for bookings, keyed by the booking code.
 */
public interface BookingDao extends Dao<Booking, String> {

    void setAllRead() throws SQLException;

    /**
     * Deletes every booking that did not come from an older app version.
     */
    void deleteAllNonLegacy() throws SQLException;

    void deleteByStatus(BookingStatus status) throws SQLException;

    /**
     * @return the booking between the two stops on the stored trip, or null if there is none or the
     * query fails
     */
    Booking queryBySearchTrip(Stop departureStop, Stop destinationStop, SearchTrip searchTrip);

    /**
     * @return the booking between the two stops on the trip with this id, or null if there is none
     * or the query fails
     */
    Booking queryBySearchTripId(Stop departureStop, Stop destinationStop, String tripId);
}
