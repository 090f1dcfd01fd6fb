/*
 * Pairs a SearchTrip with the Booking made for it, where the booking may be null.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model;

/**
 * Model for a search result: a trip and its booking, if any.
 *
 */
public class SearchResultItem {
    private SearchTrip searchTrip;
    private Booking booking;

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public void setSearchTrip(SearchTrip searchTrip) {
        this.searchTrip = searchTrip;
    }

    public SearchTrip getSearchTrip() {
        return searchTrip;
    }


    public Booking getBooking() {
        return booking;
    }


    public SearchResultItem(SearchTrip searchTrip, Booking booking) {
        this.searchTrip = searchTrip;
        this.booking = booking;
    }


    /**
     * Checks only the booking; a missing trip is not detected here.
     */
    public boolean existBooking(){
        return booking != null;
    }
}
