// Stand-in for the shuttle backend, for local runs and tests: timetables, routes and the trips they
// make on a day.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Answers TimeTable.FindAll and works out which trips run on a day.
 */
final class Schedule {

    private static final DateTimeFormatter TRIP_DAY = DateTimeFormat.forPattern("yyyyMMdd");

    private final Seed seed;

    /**
     * One run of a route on a day, seen from a departure stop to a destination stop, in its wire
     * form. Its id names route, day and the route's start in minutes, e.g. "2_20260112_420".
     */
    static final class Trip {
        String tripId, routeId;
        int startTime, endTime, availableSeats, bookingOption;
        transient Seed.Version version;
        transient LocalDate day;
    }

    Schedule(Seed seed) {
        this.seed = seed;
    }

    /** The TimeTable.FindAll result: all timetables but the excluded, their stops as indexes into "Stops". */
    JsonObject findAll(Collection<String> excluded, String language) {
        List<String> stopIds = new ArrayList<>();
        JsonArray timeTables = new JsonArray();
        for (Seed.TimeTable timeTable : seed.timeTables) {
            if (excluded.contains(timeTable.id)) {
                continue;
            }
            JsonArray routes = new JsonArray();
            for (Seed.Version v : timeTable.routes) {
                JsonArray stops = new JsonArray();
                JsonArray deltas = new JsonArray();
                for (Seed.StopOnRoute stopOnRoute : v.stops) {
                    if (!stopIds.contains(stopOnRoute.stop)) {
                        stopIds.add(stopOnRoute.stop);
                    }
                    JsonObject stop = new JsonObject();
                    stop.addProperty("id", stopIds.indexOf(stopOnRoute.stop));
                    stop.addProperty("isOptional", stopOnRoute.optional);
                    stops.add(stop);
                    deltas.add(stopOnRoute.delta);
                }
                JsonArray startTimes = new JsonArray();
                v.startMinutes().forEach(startTimes::add);
                JsonObject route = new JsonObject();
                route.addProperty("id", v.routeId);
                route.addProperty("number", v.route.number);
                route.addProperty("name", Seed.text(v.route.name, language));
                route.addProperty("note", Seed.text(v.note, language));
                route.addProperty("requiresBooking", v.requiresBooking);
                route.add("startTimes", startTimes);
                route.add("stops", stops);
                route.add("deltas", deltas);
                routes.add(route);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", timeTable.id);
            json.addProperty("name", Seed.text(timeTable.name, language));
            json.addProperty("validFrom", Seed.WIRE.print(timeTable.validFrom));
            json.add("routes", routes);
            timeTables.add(json);
        }
        JsonArray stops = new JsonArray();
        stopIds.forEach(stops::add);
        JsonObject result = new JsonObject();
        result.add("Stops", stops);
        result.add("TimeTables", timeTables);
        return result;
    }

    /** Ids of the stops that come after the given stop on some scheduled route. */
    Set<String> destinations(String stopId) {
        Set<String> destinations = new TreeSet<>();
        for (Seed.TimeTable timeTable : seed.timeTables) {
            for (Seed.Version v : timeTable.routes) {
                int index = v.indexOf(stopId, false);
                for (int i = index + 1; index >= 0 && i < v.stops.size(); i++) {
                    destinations.add(v.stops.get(i).stop);
                }
            }
        }
        destinations.remove(stopId);
        return destinations;
    }

    /** The route's version from the timetable with the latest validFrom on or before the day. */
    Seed.Version versionOn(String routeId, LocalDate day) {
        Seed.Version found = null;
        for (Seed.TimeTable timeTable : seed.timeTables) {
            for (Seed.Version v : timeTable.routes) {
                if (v.routeId.equals(routeId) && !timeTable.validFrom.toLocalDate().isAfter(day)
                        && (found == null || timeTable.validFrom.isAfter(found.timeTable.validFrom))) {
                    found = v;
                }
            }
        }
        return found;
    }

    /** The versions of all routes that run on the day. */
    List<Seed.Version> runningOn(LocalDate day) {
        List<Seed.Version> running = new ArrayList<>();
        for (Seed.Route route : seed.routes) {
            Seed.Version v = versionOn(route.id, day);
            if (v != null && v.weekdays.contains(day.getDayOfWeek())) {
                running.add(v);
            }
        }
        return running;
    }

    /** All trips of the day from one stop to another, by start time. */
    List<Trip> trips(LocalDate day, String from, String to) {
        List<Trip> trips = new ArrayList<>();
        for (Seed.Version v : runningOn(day)) {
            for (int routeStart : v.startMinutes()) {
                Trip trip = trip(v, day, routeStart, from, to);
                if (trip != null) {
                    trips.add(trip);
                }
            }
        }
        trips.sort(Comparator.comparingInt((Trip trip) -> trip.startTime).thenComparingInt(trip -> trip.endTime));
        return trips;
    }

    /** The trip with the given id between the stops, or null if there is none. */
    Trip trip(String tripId, String from, String to) {
        String[] parts = tripId.split("_");
        try {
            LocalDate day = TRIP_DAY.parseLocalDate(parts[1]);
            Seed.Version v = versionOn(parts[0], day);
            int routeStart = Integer.parseInt(parts[2]);
            boolean runs = v != null && v.weekdays.contains(day.getDayOfWeek()) && v.startMinutes().contains(routeStart);
            return parts.length == 3 && runs ? trip(v, day, routeStart, from, to) : null;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    private static Trip trip(Seed.Version v, LocalDate day, int routeStart, String from, String to) {
        int departure = v.indexOf(from, false);
        int destination = v.indexOf(to, true);
        if (departure < 0 || destination <= departure) {
            return null;
        }
        Trip trip = new Trip();
        trip.tripId = v.routeId + "_" + day.toString(TRIP_DAY) + "_" + routeStart;
        trip.routeId = v.routeId;
        trip.version = v;
        trip.day = day;
        trip.startTime = routeStart + v.offset(departure);
        trip.endTime = routeStart + v.offset(destination);
        return trip;
    }
}
