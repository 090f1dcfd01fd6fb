/*
 * Checked exception with only a message. loadBookings raises it when storing bookings fails.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

public class DatabaseException extends Exception {

    public DatabaseException(final String message) {
        super(message);
    }

}
