/*
 * Runs BookingService against the backend through the shared test case. Each test logs in, creates
 * bookings, calls one service method, then checks both the values it emits and the rows left in
 * the local booking and trip tables. Bookings are made either through bookingTrip, as the app
 * does, or straight at the backend with rpc, so the server and the local store can be made to
 * disagree. Rows flagged legacy are created only locally, to show how each method treats bookings
 * that come from the table rather than from the server.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;

/**
 * BookingService keeps the local bookings in line with the server: status checks, change counts,
 * reloads and clean-up.
 */
public class BookingServiceTest extends ShuttleTestCase {

    /**
     * The two DAOs are set in login before each test and are used to plant rows and to inspect
     * what a service call left behind.
     */
    private BookingDao bookingDao;

    private SearchTripDao searchTripDao;

    private LoginService loginService;

    /** A weekday of timetable tt2 (from start day + 7 on): a third booking of a trip is a request. */
    private DateTime day;

    /**
     * Runs before every test. The login from logIn supplies the token and CSRF token that the rpc
     * calls and bookAsApp send to the backend.
     */
    @Before
    public void login() throws Exception {
        bookingDao = databaseHelper().getDao(Booking.class);
        searchTripDao = databaseHelper().getDao(SearchTrip.class);
        day = weekday(8, 6);
        loginService = logIn(false);
    }

    @Test
    public void statusCheckWritesNothingWhenUnchangedAndDropsABookingCancelledAtTheServer() throws Exception {
        Booking booking = bookAsApp();
        assertEquals(BookingStatus.BOOKED, booking.getStatus());
        get(BookingService.class).markAllAsRead();

        // markAllAsRead has just set the read flag, so if the row still reads as read after the
        // check, the unchanged status check did not rewrite it.
        assertEquals(Collections.singletonList(false), statusUpdates(booking));
        assertTrue("the row must not be written", bookingDao.queryForId(booking.getCode()).isRead());

        // Cancels at the backend only, not through the service, so the local row still says BOOKED
        // when the next check runs and finds the difference.
        rpc("Booking.Cancel", loginService.getToken(), "code", booking.getCode(), "csrfToken", loginService.getCsrfToken());
        assertEquals(Collections.singletonList(true), statusUpdates(booking));
        // Once the check sees the change, it deletes the booking row and, as the zero count shows,
        // its search trip as well.
        assertNull(bookingDao.queryForId(booking.getCode()));
        assertEquals(0, searchTripDao.countOf());
    }

    @Test
    public void countChangesCountsUnreadAtOnceAndReadRequestsOnlyWhenTheServerChangedThem() throws Exception {
        // A second user's login. Its token and CSRF token book the two seats of the trip before
        // the app's own booking.
        JsonObject tom = rpc("User.Login", null, "userName", "tom.keller@example.com", "password", "tom-shuttle-2", "clientId", "9");
        String tomToken = tom.get("token").getAsString();
        String tomCsrf = tom.get("csrfToken").getAsString();
        String tripId = trip().getTripId();
        String tomsCode = rpc("Booking.Book", tomToken, "tripId", tripId, "departureStopId", "1", "destinationStopId", "5",
                "csrfToken", tomCsrf).get("code").getAsString();
        // Two bookings by the other user on the same trip make the app's booking the third, which
        // comes back as REQUESTED on this day's timetable.
        rpc("Booking.Book", tomToken, "tripId", tripId, "departureStopId", "1", "destinationStopId", "5", "csrfToken", tomCsrf);
        Booking request = bookAsApp();
        assertEquals(BookingStatus.REQUESTED, request.getStatus());
        BookingService bookingService = get(BookingService.class);
        bookingService.markAllAsRead();
        // Created after markAllAsRead, so this legacy row starts out unread.
        Booking legacy = legacyBooking("LEG1", BookingStatus.BOOKED, day);
        bookingDao.create(legacy);

        // Only the unread legacy row counts here. The request was marked read, and the server has
        // not changed it.
        assertEquals(1, lastCount(bookingService));

        // Cancelling one of the other user's bookings frees a seat. The server then reports the
        // request as BOOKED, the count rises to 2, and the stored row is rewritten.
        rpc("Booking.Cancel", tomToken, "code", tomsCode, "csrfToken", tomCsrf);
        assertEquals(2, lastCount(bookingService));
        assertEquals(BookingStatus.BOOKED, bookingDao.queryForId(request.getCode()).getStatus());
    }

    @Test
    public void loadBookingsReplacesNonLegacyRowsWithTheServersAndKeepsLegacyOnes() throws Exception {
        // Booked straight at the backend, so no local row exists for this code until loadBookings
        // runs.
        String code = rpc("Booking.Book", loginService.getToken(), "tripId", trip().getTripId(), "departureStopId", "1",
                "destinationStopId", "5", "csrfToken", loginService.getCsrfToken()).get("code").getAsString();
        Booking stale = legacyBooking("OLD1", BookingStatus.BOOKED, day);
        // A non-legacy row that the server does not know. The reload must drop it, which the
        // expected code set confirms.
        stale.setLegacy(false);
        bookingDao.create(stale);
        // Declined, so not checked; LEG2 is checked, and its failed check still counts it off.
        bookingDao.create(legacyBooking("LEG1", BookingStatus.DECLINED, day));
        bookingDao.create(legacyBooking("LEG2", BookingStatus.BOOKED, day));

        // toList gathers every list loadBookings emits, and the last one is the final state. The
        // timeout makes the test fail instead of blocking forever.
        List<List<Booking>> lists = get(BookingService.class).loadBookings().toList()
                .timeout(10, TimeUnit.SECONDS).toBlocking().single();

        assertEquals(new TreeSet<>(List.of(code, "LEG1", "LEG2")), codes(lists.get(lists.size() - 1)));
        assertEquals(codes(lists.get(lists.size() - 1)), codes(bookingDao.queryForAll()));
        // The stored row for the server's booking takes its start time from the server, 435, not
        // the 420 that legacyBooking writes.
        assertEquals(435, bookingDao.queryForId(code).getStartTime());
    }

    @Test
    public void cleanUpDeletesCancelledAndOldLegacyBookingsWithTheirTrips() throws Exception {
        // With cutOff one day before day: C1 lies on day, B1 three days before cutOff, L1 two days
        // before, and L2 on day.
        DateTime cutOff = day.minusDays(1);
        Booking cancelled = storedBooking("C1", BookingStatus.CANCELLED_BY_USER, false, day, 420);
        Booking booked = storedBooking("B1", BookingStatus.BOOKED, false, cutOff.minusDays(3), 421);
        Booking oldLegacy = storedBooking("L1", BookingStatus.BOOKED, true, cutOff.minusDays(2), 422);
        bookingDao.create(legacyBooking("L2", BookingStatus.BOOKED, day));
        BookingService bookingService = get(BookingService.class);

        // Removes only the CANCELLED_BY_USER row C1, together with its stored trip.
        bookingService.deleteCanceledBookings();
        assertEquals(new TreeSet<>(List.of("B1", "L1", "L2")), codes(bookingDao.queryForAll()));
        assertNull(searchTripDao.queryForId(cancelled.getSearchTrip().getId()));

        // Removes legacy rows dated before cutOff, here L1 and its trip. B1 is older still but not
        // legacy, so it and its trip stay.
        bookingService.deleteBookingsBefore(cutOff);
        assertEquals(new TreeSet<>(List.of("B1", "L2")), codes(bookingDao.queryForAll()));
        assertNull(searchTripDao.queryForId(oldLegacy.getSearchTrip().getId()));
        assertNotNull(searchTripDao.queryForId(booked.getSearchTrip().getId()));
    }

    /** The first trip of the day from stop 1 to stop 5 (route 2), as the search returns it. */
    private SearchTrip trip() {
        SearchTrip trip = get(SearchService.class).search(stop("1"), stop("5"), day, true).toBlocking().single()
                .getResult().getSearchTrips().get(0);
        trip.setDate(day);
        return trip;
    }

    /** Books the first trip of the day as the search screen does. */
    private Booking bookAsApp() {
        BookingBookRequestParams params = BookingBookRequestParams.builder()
                .csrfToken(loginService.getCsrfToken())
                .language("de")
                .departureStopId(stop("1"))
                .destinationStopId(stop("5"))
                .trip(trip())
                .build();
        // bookingTrip answers through the observer. waitFor polls until the first booking has
        // arrived, and that booking is returned.
        final List<Booking> booked = new ArrayList<>();
        get(BookingService.class).bookingTrip(BookingBookRequest.builder().params(params).build(), new WebserviceObserver<Booking>() {
            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(Booking booking) {
                booked.add(booking);
            }
        });
        waitFor(() -> !booked.isEmpty());
        return booked.get(0);
    }

    /**
     * Collects only the values emitted before subscribe returns, so it relies on
     * updateBookingStatus delivering them synchronously.
     */
    private List<Boolean> statusUpdates(Booking booking) {
        List<Boolean> updates = new ArrayList<>();
        get(BookingService.class).updateBookingStatus(Collections.singletonList(booking)).subscribe(updates::add);
        return updates;
    }

    /**
     * Takes the last value countChanges emits during subscribe. If nothing is emitted, get(-1)
     * throws.
     */
    private static int lastCount(BookingService bookingService) {
        List<Integer> counts = new ArrayList<>();
        bookingService.countChanges().subscribe(counts::add);
        return counts.get(counts.size() - 1);
    }

    /**
     * Builds an unsaved legacy row with start time 420. Callers save it and may clear the legacy
     * flag first.
     */
    private static Booking legacyBooking(String code, BookingStatus status, DateTime date) {
        Booking booking = new Booking();
        booking.setCode(code);
        booking.setStatus(status);
        booking.setLegacy(true);
        booking.setDate(date);
        booking.setStartTime(420);
        return booking;
    }

    /** A booking row with its own stored trip. */
    private Booking storedBooking(String code, BookingStatus status, boolean legacy, DateTime date, int start)
            throws Exception {
        SearchTrip trip = new SearchTrip();
        // For example, start 421 gives an id ending in _421 and an end time of 443, since the end
        // is always the start plus 22.
        trip.setTripId("2_" + date.toString("yyyyMMdd") + "_" + start);
        trip.setStartTime(start);
        trip.setEndTime(start + 22);
        trip.setDate(date);
        // The trip is saved before the booking so the booking points at a stored trip, which the
        // clean-up test then looks up by id.
        searchTripDao.create(trip);
        Booking booking = legacyBooking(code, status, date);
        booking.setLegacy(legacy);
        booking.setSearchTrip(trip);
        bookingDao.create(booking);
        return booking;
    }

    private static Stop stop(String id) {
        Stop stop = new Stop();
        stop.setId(id);
        return stop;
    }

    /**
     * A TreeSet, so bookings compare by their codes regardless of order or duplicates.
     */
    private static Set<String> codes(List<Booking> bookings) {
        Set<String> codes = new TreeSet<>();
        for (Booking booking : bookings) {
            codes.add(booking.getCode());
        }
        return codes;
    }
}
