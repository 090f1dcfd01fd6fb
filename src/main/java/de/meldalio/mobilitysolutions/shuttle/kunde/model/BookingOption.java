package de.meldalio.mobilitysolutions.shuttle.kunde.model;

/**
 * Defines the possible booking options of a trip.
 *
 */
public enum BookingOption {
    /**
     * Booking is not required
     */
    NOT_REQUIRED,

    /**
     * Booking required
     */
    REQUIRED,

    /**
     * Booking might be possible, but not guaranteed. Request booking.
     */
    REQUEST_POSSIBLE,

    /**
     * Booking is not possible
     */
    NOT_POSSIBLE,

    /**
     * Booking is not yet possible.
     */
    NOT_YET_POSSIBLE,
}
