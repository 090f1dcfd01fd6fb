// Stand-in for the shuttle backend, for local runs and tests: trip search with free seats, and the
// bookings of the users, kept in memory.
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Answers TimeTable.FindTrips and the Booking methods. A booked seat is held for the whole trip.
 * Results are objects in their wire form, for Gson.
 */
final class Bookings {

    /** Booking statuses as the app numbers them. */
    static final int CANCELLED_BY_USER = -2;
    static final int FULLY_BOOKED = -1;
    static final int REQUESTED = 0;
    static final int BOOKED = 1;

    /** Booking options as the app numbers them. */
    static final int NOT_REQUIRED = 0;
    static final int REQUIRED = 1;
    static final int REQUEST_POSSIBLE = 2;
    static final int NOT_POSSIBLE = 3;
    static final int NOT_YET_POSSIBLE = 4;

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Seed seed;
    private final Schedule schedule;
    private final SecureRandom random = new SecureRandom();
    /** All bookings by code, oldest first. */
    private final Map<String, Booking> bookings = new LinkedHashMap<>();

    static final class Booking {
        String code, tripId, routeId, departureStopId, destinationStopId, date;
        int startTime, endTime, status;
        transient String user;
    }

    Bookings(Seed seed, Schedule schedule) {
        this.seed = seed;
        this.schedule = schedule;
    }

    /** The trips starting at or after (departure) or ending at or before (arrival) the time. */
    Map<String, Object> findTrips(String from, String to, DateTime tripDate, boolean isDepartureDate) {
        int minute = tripDate.getMinuteOfDay();
        List<Schedule.Trip> trips = new ArrayList<>();
        for (Schedule.Trip trip : schedule.trips(tripDate.toLocalDate(), from, to)) {
            if (isDepartureDate ? trip.startTime >= minute : trip.endTime <= minute) {
                trip.availableSeats = seatsLeft(trip);
                trip.bookingOption = option(trip);
                trips.add(trip);
            }
        }
        return Map.of("noTripsThisDay", schedule.runningOn(tripDate.toLocalDate()).isEmpty(), "searchTrips", trips);
    }

    /** Takes a seat, or files a request, or answers FULLY_BOOKED (without a code). */
    Booking book(String user, String tripId, String from, String to) {
        Schedule.Trip trip = schedule.trip(tripId, from, to);
        if (trip == null) {
            throw new ShuttleBackend.RpcException(1010, "unknown trip " + tripId);
        }
        Booking booking = new Booking();
        booking.user = user;
        booking.tripId = trip.tripId;
        booking.routeId = trip.routeId;
        booking.departureStopId = from;
        booking.destinationStopId = to;
        booking.date = Seed.WIRE.print(trip.day.toDateTimeAtStartOfDay());
        booking.startTime = trip.startTime;
        booking.endTime = trip.endTime;
        switch (option(trip)) {
            case REQUIRED:
                booking.status = BOOKED;
                break;
            case REQUEST_POSSIBLE:
                booking.status = REQUESTED;
                break;
            case NOT_POSSIBLE:
                booking.status = FULLY_BOOKED;
                return booking;
            case NOT_REQUIRED:
                throw new ShuttleBackend.RpcException(1011, "this trip needs no booking");
            default:
                throw new ShuttleBackend.RpcException(1012, "this trip can't be booked yet");
        }
        do {
            booking.code = code();
        } while (bookings.containsKey(booking.code));
        bookings.put(booking.code, booking);
        return booking;
    }

    /** Cancels the user's booking; a freed seat goes to the oldest request on the trip. */
    boolean cancel(String user, String code) {
        Booking booking = bookings.get(code);
        if (booking == null || !booking.user.equals(user)
                || (booking.status != BOOKED && booking.status != REQUESTED)) {
            return false;
        }
        boolean seatFreed = booking.status == BOOKED;
        booking.status = CANCELLED_BY_USER;
        for (Booking request : bookings.values()) {
            if (seatFreed && request.status == REQUESTED && request.tripId.equals(booking.tripId)) {
                request.status = BOOKED;
                break;
            }
        }
        return true;
    }

    Booking status(String user, String code) {
        Booking booking = bookings.get(code);
        if (booking == null || !booking.user.equals(user)) {
            throw new ShuttleBackend.RpcException(1013, "unknown booking " + code);
        }
        return booking;
    }

    /** The user's bookings that are not cancelled. */
    Map<String, Object> list(String user) {
        List<Booking> list = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            if (booking.user.equals(user) && booking.status != CANCELLED_BY_USER) {
                list.add(booking);
            }
        }
        return Map.of("bookings", list);
    }

    private int seatsLeft(Schedule.Trip trip) {
        int left = trip.version.seats;
        for (Booking booking : bookings.values()) {
            if (booking.status == BOOKED && booking.tripId.equals(trip.tripId)) {
                left--;
            }
        }
        return Math.max(left, 0);
    }

    private int option(Schedule.Trip trip) {
        Seed.Version v = trip.version;
        if (!v.requiresBooking) {
            return NOT_REQUIRED;
        }
        if (trip.day.isAfter(LocalDate.now().plusDays(seed.bookingHorizonDays))) {
            return NOT_YET_POSSIBLE;
        }
        if (v.requests.equals("only")) {
            return REQUEST_POSSIBLE;
        }
        if (seatsLeft(trip) > 0) {
            return REQUIRED;
        }
        return v.requests.equals("whenFull") ? REQUEST_POSSIBLE : NOT_POSSIBLE;
    }

    private String code() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        return code.toString();
    }
}
