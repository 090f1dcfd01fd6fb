/*
 * Tests DateUtil's text for minutes after midnight, and the parcel round trips of ScheduledRoute,
 * Booking and Message. Each model is written with writeToParcel, read back through its CREATOR and
 * checked field by field. roundTrip also asserts that reading used up every byte written, so any
 * mismatch between write and read order fails. Some fields are expected back as null, as the
 * models leave them out of the parcel.
 */
package de.meldalio.mobilitysolutions.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleTestCase;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingOption;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * Times of day as the timetables show them, and the models as screens hand them on in parcels.
 */
public class DateUtilAndParcelTest extends ShuttleTestCase {

    private static final DateTime DAY = DateTime.parse("2026-01-12T00:00:00+01:00");

    @Test
    public void minutesFromMidnightAreHoursAndMinutesWithoutWrappingAt24() {
        // Hours are the minutes divided by 60 with no leading zero, and the rest is two digits:
        // 435 gives 7:15 and 1500 gives 25:00, so times past midnight keep counting hours.
        assertEquals("0:05", DateUtil.minutesFromMidnightToString(5));
        assertEquals("7:15", DateUtil.minutesFromMidnightToString(435));
        assertEquals("25:00", DateUtil.minutesFromMidnightToString(1500));
    }

    @Test
    public void scheduledRouteComesBackWithItsStopsInOrder() {
        Route route = new Route();
        route.setId("2");
        route.setName("Linie 2 Süd");
        route.setDisplayOrder(2);
        TimeTable timeTable = new TimeTable();
        timeTable.setId("tt2");
        timeTable.setValidFrom(DAY);
        ScheduledRoute scheduledRoute = new ScheduledRoute();
        scheduledRoute.setId(4);
        scheduledRoute.setRoute(route);
        scheduledRoute.setTimeTable(timeTable);
        scheduledRoute.setNote("Neu");
        scheduledRoute.setRequiresBooking(true);
        scheduledRoute.setStartTimes(new ArrayList<>(Arrays.asList(435, 780)));
        scheduledRoute.setStops(Arrays.asList(stopOnRoute(stop("1", "Hauptbahnhof"), 0, false, scheduledRoute),
                stopOnRoute(stop("4", "Werk Süd"), 14, true, scheduledRoute)));

        ScheduledRoute back = roundTrip(scheduledRoute, ScheduledRoute.CREATOR);

        assertEquals(4, back.getId());
        // The set holds one element only if equals and hashCode treat the copy like the original.
        assertEquals(1, new HashSet<>(Arrays.asList(scheduledRoute, back)).size());
        assertEquals("Linie 2 Süd", back.getRoute().getName());
        assertTrue(back.getTimeTable().getValidFrom().isEqual(DAY));
        assertEquals("Neu", back.getNote());
        assertTrue(back.isRequiresBooking());
        assertEquals(Arrays.asList(435, 780), back.getStartTimes());
        List<StopOnRoute> stops = new ArrayList<>(back.getStops());
        assertEquals(2, stops.size());
        assertEquals("Werk Süd", stops.get(1).getStop().getName());
        // Each stop is built with destinations ["4"] and one image id plus "-img", so stop 1 comes
        // back with ["4"] and ["1-img"].
        assertEquals(Arrays.asList("4"), stops.get(0).getStop().getDestinations());
        assertEquals(Arrays.asList("1-img"), stops.get(0).getStop().getImages());
        assertEquals(14, stops.get(1).getTimeFromPreviousDestination());
        assertTrue(stops.get(1).isOptional());
        // Documented as not parcelled.
        assertNull(stops.get(0).getRoute());

        // A null stop list must come back null, not as an empty list.
        scheduledRoute.setStops(null);
        assertNull(roundTrip(scheduledRoute, ScheduledRoute.CREATOR).getStops());
    }

    @Test
    public void bookingComesBackWithItsTripButWithoutRouteStopsAndTripId() {
        SearchTrip trip = new SearchTrip();
        trip.setTripId("2_20260112_435");
        trip.setStartTime(435);
        trip.setEndTime(456);
        trip.setAvailableSeats(1);
        trip.setBookingOption(BookingOption.REQUEST_POSSIBLE);
        trip.setDate(DAY);
        Booking booking = new Booking();
        booking.setCode("ABC234");
        booking.setStatus(BookingStatus.REQUESTED);
        booking.setRead(true);
        booking.setLegacy(true);
        booking.setSearchTrip(trip);
        booking.setTripId("2_20260112_435");
        booking.setDepartureStop(stop("1", "Hauptbahnhof"));
        booking.setDestinationStop(stop("5", "Parkhaus Ost"));

        Booking back = roundTrip(booking, Booking.CREATOR);

        assertEquals("ABC234", back.getCode());
        assertEquals(BookingStatus.REQUESTED, back.getStatus());
        assertTrue(back.isRead());
        assertTrue(back.isLegacy());
        assertEquals("2_20260112_435", back.getSearchTrip().getTripId());
        // As above, the set size checks that the copied trip equals the original.
        assertEquals(1, new HashSet<>(Arrays.asList(trip, back.getSearchTrip())).size());
        assertEquals(BookingOption.REQUEST_POSSIBLE, back.getSearchTrip().getBookingOption());
        assertEquals(1, back.getSearchTrip().getAvailableSeats());
        // The booking has no end time or date of its own here, so these values are those of its
        // trip: end 456, and DAY plus the trip's 435 start minutes.
        assertEquals(456, back.getEndTime());
        assertTrue(back.getTripDate().isEqual(DAY.plusMinutes(435)));
        // Documented as not parcelled.
        assertNull(back.getTripId());
        assertNull(back.getDepartureStop());
        assertNull(back.getDestinationStop());

        // Without a trip, the date, start and end set on the booking give the same values back.
        // The null status must also survive the parcel.
        Booking withoutTrip = new Booking();
        withoutTrip.setCode("OLD");
        withoutTrip.setDate(DAY);
        withoutTrip.setStartTime(420);
        withoutTrip.setEndTime(442);
        back = roundTrip(withoutTrip, Booking.CREATOR);
        assertNull(back.getStatus());
        assertNull(back.getSearchTrip());
        assertEquals(442, back.getEndTime());
        assertTrue(back.getTripDate().isEqual(DAY.plusMinutes(420)));
    }

    @Test
    public void messageComesBackWithItsReadFlag() {
        Message message = new Message();
        message.setId("m2");
        message.setTitle("Baustelle");
        message.setDate(DAY);
        message.setRead(true);

        Message back = roundTrip(message, Message.CREATOR);

        assertEquals("m2", back.getId());
        assertEquals("Baustelle", back.getTitle());
        assertTrue(back.getDate().isEqual(DAY));
        assertTrue(back.isRead());
    }

    /** Writes the value, reads it back and checks that exactly what was written was read. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        // The finally block recycles the parcel even when an assertion fails.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it must go back to 0 before reading.
            parcel.setDataPosition(0);
            T back = creator.createFromParcel(parcel);
            // A field written but not read by createFromParcel would leave bytes here.
            assertEquals(0, parcel.dataAvail());
            return back;
        } finally {
            parcel.recycle();
        }
    }

    private static Stop stop(String id, String name) {
        Stop stop = new Stop();
        stop.setId(id);
        stop.setName(name);
        // These lists are what the ScheduledRoute test expects back for each stop.
        stop.setDestinations(new ArrayList<>(Arrays.asList("4")));
        stop.setImages(new ArrayList<>(Arrays.asList(id + "-img")));
        return stop;
    }

    private static StopOnRoute stopOnRoute(Stop stop, int delta, boolean optional, ScheduledRoute route) {
        StopOnRoute stopOnRoute = new StopOnRoute();
        stopOnRoute.setStop(stop);
        stopOnRoute.setTimeFromPreviousDestination(delta);
        stopOnRoute.setOptional(optional);
        // The back link to the route is set, so the test can see that the parcel leaves it out.
        stopOnRoute.setRoute(route);
        return stopOnRoute;
    }
}
