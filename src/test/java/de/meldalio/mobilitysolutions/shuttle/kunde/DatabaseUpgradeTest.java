/*
 * Checks that the app's database helper upgrades a booking table left by schema version 1 or 2
 * without losing the stored row. Each test first writes the old file and its user version with
 * oldDatabase. Only then does it open the helper through onlyBooking, so the helper finds the old
 * version number and has to upgrade before the DAO reads the single row.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;

import java.util.List;

import org.junit.Test;

/**
 * Bookings stored by older app versions survive the schema upgrade and count as legacy bookings.
 */
public class DatabaseUpgradeTest extends ShuttleTestCase {

    /**
     * Columns of the version 1 booking table, which the version 2 schema extends. The inserted
     * rows fill only code, status and read, so the stop and trip references stay null.
     */
    private static final String VERSION_1_COLUMNS = "code VARCHAR PRIMARY KEY, status VARCHAR, read SMALLINT,"
            + " departureStop_id VARCHAR, destinationStop_id VARCHAR, searchTrip_id INTEGER";

    @Test
    public void upgradeFromVersion1AddsTheNewColumnsWithLegacyDefaults() throws Exception {
        // The row carries no legacy, time or date values, so the assertions below show the
        // defaults the upgrade gives the added columns: legacy true, start and end time -1, and
        // date and trip id null.
        oldDatabase(1, VERSION_1_COLUMNS, "INSERT INTO booking (code, status, read) VALUES ('V1', 'BOOKED', 1)");

        Booking booking = onlyBooking();
        assertEquals("V1", booking.getCode());
        assertEquals(BookingStatus.BOOKED, booking.getStatus());
        assertTrue(booking.isRead());
        assertTrue(booking.isLegacy());
        assertEquals(-1, booking.getStartTime());
        assertEquals(-1, booking.getEndTime());
        assertNull(booking.getDate());
        assertNull(booking.getTripId());
    }

    @Test
    public void upgradeFromVersion2AddsTheTripId() throws Exception {
        // Version 2 already has legacy, the times, date and route but no trip id. The row sets
        // legacy 0 and times 420 and 442, so kept values can be told apart from the defaults
        // (true, -1).
        oldDatabase(2, VERSION_1_COLUMNS + ", legacy SMALLINT DEFAULT 1, startTime INTEGER DEFAULT -1,"
                + " endTime INTEGER DEFAULT -1, date BIGINT, route_id VARCHAR",
                "INSERT INTO booking (code, status, read, legacy, startTime, endTime) VALUES ('V2', 'REQUESTED', 0, 0, 420, 442)");

        Booking booking = onlyBooking();
        assertEquals("V2", booking.getCode());
        assertEquals(BookingStatus.REQUESTED, booking.getStatus());
        assertFalse(booking.isLegacy());
        assertEquals(420, booking.getStartTime());
        assertEquals(442, booking.getEndTime());
        assertNull(booking.getTripId());

        // Writing the trip id and reading it back by code shows that the upgrade added a column
        // the DAO can store, not only a null it can map.
        booking.setTripId("2_20260112_420");
        Dao<Booking, String> bookingDao = databaseHelper().getDao(Booking.class);
        bookingDao.update(booking);
        assertEquals("2_20260112_420", bookingDao.queryForId("V2").getTripId());
    }

    /** Writes the app's database file as an older version left it: a booking table with one row. */
    private void oldDatabase(int version, String columns, String insert) {
        // The file is created where the app's helper looks for it, so the helper opens this old
        // data instead of creating a new schema.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
                application.getDatabasePath("TelekomShuttle.sqlite"), null);
        database.execSQL("CREATE TABLE booking (" + columns + ")");
        database.execSQL(insert);
        // The stored version is what makes the helper treat the file as old and pick the upgrade
        // steps for 1 or 2.
        database.setVersion(version);
        database.close();
    }

    /** Opens the app's helper on the old file and reads the booking through the app's DAO. */
    private Booking onlyBooking() throws Exception {
        List<Booking> bookings = databaseHelper().<Dao<Booking, String>, Booking>getDao(Booking.class).queryForAll();
        // Exactly one row was written, so any other count means the upgrade dropped or duplicated
        // data.
        assertEquals(1, bookings.size());
        return bookings.get(0);
    }
}
