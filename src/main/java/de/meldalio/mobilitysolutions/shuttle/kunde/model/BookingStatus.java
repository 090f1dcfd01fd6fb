/*
 * Lists booking states, each with a fixed integer code that differs from its ordinal.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

public enum BookingStatus {
    CANCELLED_BY_USER(-2),
    FULLY_BOOKED(-1),
    REQUESTED(0),
    BOOKED(1),
    DECLINED(2);

    private final int numVal;

    BookingStatus(final int value) {
        this.numVal = value;
    }

    /**
     * Linear search over the codes: fromInteger(1) gives BOOKED, and an unknown code such as 5
     * gives null.
     */
    public static BookingStatus fromInteger(int statusInt) {
        for (BookingStatus status : BookingStatus.values()) {
            if (status.getBookingStatusVal() == statusInt) {
                return status;
            }
        }
        return null;
    }

    public int getBookingStatusVal() {
        return numVal;
    }
}
