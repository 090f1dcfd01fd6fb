/*
 * Runs a trip search against the backend, then stores trips and bookings in the local database in
 * three shapes and checks which result items get a booking attached. The expected outcome:
 * bookings are linked only once the user is logged in. Even then, a response trip gets a booking
 * only when a stored trip has the same id and times and the booking reaches it through its trip
 * reference or its trip id.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * A search result shows the user's booking of a trip only when the trip is stored and the user is
 * logged in.
 */
public class SearchServiceTest extends ShuttleTestCase {

    @Test
    public void storedBookingsAreAttachedToStoredTripsOnlyWhenLoggedIn() throws Exception {
        Stop from = stop("1");
        Stop to = stop("5");
        DateTime day = weekday(1, 6);
        SearchService searchService = get(SearchService.class);
        // The blocking single() fails unless the search emits exactly one response.
        TimeTableFindTripsResponse response = searchService.search(from, to, day, true).toBlocking().single();
        List<SearchTrip> trips = response.getResult().getSearchTrips();
        // Three trips come back for this pair of stops and day.
        assertEquals(3, trips.size());

        SearchTripDao searchTripDao = databaseHelper().getDao(SearchTrip.class);
        BookingDao bookingDao = databaseHelper().getDao(Booking.class);
        // Trip 0: stored, and its booking points at the stored trip but, like a legacy row, has no trip id.
        bookingDao.create(booking("A", from, to, null, storedCopy(searchTripDao, trips.get(0))));
        // Trip 1: stored, but the booking (as loadBookings writes it) knows only the trip id.
        storedCopy(searchTripDao, trips.get(1));
        bookingDao.create(booking("B", from, to, trips.get(1).getTripId(), null));
        // Trip 2: stored with other times only, so it is not this trip.
        SearchTrip other = storedCopy(searchTripDao, trips.get(2));
        // Shifting the start by one makes the stored row differ from the response trip, so booking
        // C must not match even though its trip id does.
        other.setStartTime(other.getStartTime() + 1);
        searchTripDao.update(other);
        bookingDao.create(booking("C", from, to, trips.get(2).getTripId(), other));

        // Logged out, no item gets a booking, although all three trips have one stored.
        assertEquals(Arrays.asList(null, null, null), codes(searchService.createSearchResultItemListFromResponse(response, from, to)));

        logIn(false);
        // Logged in, A matches through its trip reference and B through its trip id, while C stays
        // empty.
        assertEquals(Arrays.asList("A", "B", null), codes(searchService.createSearchResultItemListFromResponse(response, from, to)));
    }

    /**
     * Copies only the id and the start and end times into a new row, so the response trip itself
     * is never persisted.
     */
    private static SearchTrip storedCopy(SearchTripDao searchTripDao, SearchTrip trip) throws Exception {
        SearchTrip copy = new SearchTrip();
        copy.setTripId(trip.getTripId());
        copy.setStartTime(trip.getStartTime());
        copy.setEndTime(trip.getEndTime());
        searchTripDao.create(copy);
        return copy;
    }

    private static Booking booking(String code, Stop from, Stop to, String tripId, SearchTrip trip) {
        Booking booking = new Booking();
        booking.setCode(code);
        booking.setDepartureStop(from);
        booking.setDestinationStop(to);
        booking.setTripId(tripId);
        booking.setSearchTrip(trip);
        return booking;
    }

    /**
     * Only the id is set; names and every other field stay empty.
     */
    private static Stop stop(String id) {
        Stop stop = new Stop();
        stop.setId(id);
        return stop;
    }

    /**
     * A null marks an item without a booking, so the lists compare position by position.
     */
    private static List<String> codes(List<SearchResultItem> items) {
        List<String> codes = new ArrayList<>();
        for (SearchResultItem item : items) {
            codes.add(item.existBooking() ? item.getBooking().getCode() : null);
        }
        return codes;
    }
}
