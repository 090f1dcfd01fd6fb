// Stand-in for the shuttle backend, for local runs and tests: the seed data read from
// standin/backend-seed.json on the class path.
package standin.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The users, stops, messages, routes and timetables of the seed, bound by field name. Texts are a
 * string or an object by language. Dates are absolute or "+N"/"-N" days from the loading day.
 */
final class Seed {

    static final String RESOURCE = "standin/backend-seed.json";

    /** The wire form of every date, in the JVM's default zone. */
    static final DateTimeFormatter WIRE = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    int bookingHorizonDays;
    List<User> users;
    List<Item> stops;
    List<Item> messages;
    List<Route> routes;
    List<TimeTable> timeTables;

    static final class User {
        String userName;
        String password;
    }

    /** A stop or a message, with the times it was created, last updated and deleted (null if not). */
    static final class Item {
        String id;
        JsonElement name, shortName, address, description, title, message;
        List<String> images;
        DateTime created, updated, deleted;
    }

    static final class Route {
        String id;
        int number;
        JsonElement name;
    }

    static final class TimeTable {
        String id;
        JsonElement name;
        DateTime validFrom;
        List<Version> routes;
    }

    /** One route as one timetable schedules it. */
    static final class Version {
        transient TimeTable timeTable;
        transient Route route;
        String routeId;
        JsonElement note;
        boolean requiresBooking;
        int seats;
        /** "none", "whenFull" (requests once no seat is left) or "only". */
        String requests;
        /** 1 = Monday .. 7 = Sunday. */
        Set<Integer> weekdays;
        /** "HH:mm". */
        List<String> startTimes;
        List<StopOnRoute> stops;

        List<Integer> startMinutes() {
            List<Integer> minutes = new ArrayList<>();
            for (String time : startTimes) {
                minutes.add(Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)));
            }
            return minutes;
        }

        /** The position of the stop on the route, from the start or from the end; -1 if absent. */
        int indexOf(String stopId, boolean last) {
            int found = -1;
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).stop.equals(stopId) && (found < 0 || last)) {
                    found = i;
                }
            }
            return found;
        }

        /** Minutes from the route's start to its stop at the given index. */
        int offset(int index) {
            int minutes = 0;
            for (int i = 0; i <= index; i++) {
                minutes += stops.get(i).delta;
            }
            return minutes;
        }
    }

    static final class StopOnRoute {
        String stop;
        int delta;
        boolean optional;
    }

    static Seed load() {
        LocalDate startDay = LocalDate.now();
        JsonDeserializer<DateTime> dates = (json, type, context) -> {
            String value = json.getAsString();
            if (value.startsWith("+") || value.startsWith("-")) {
                return startDay.plusDays(Integer.parseInt(value.replace("+", ""))).toDateTimeAtStartOfDay();
            }
            return value.length() == 10 ? LocalDate.parse(value).toDateTimeAtStartOfDay() : WIRE.parseDateTime(value);
        };
        Seed seed;
        try (Reader reader = new InputStreamReader(
                Seed.class.getClassLoader().getResourceAsStream(RESOURCE), StandardCharsets.UTF_8)) {
            seed = new GsonBuilder().registerTypeAdapter(DateTime.class, dates).create().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        for (TimeTable timeTable : seed.timeTables) {
            for (Version version : timeTable.routes) {
                version.timeTable = timeTable;
                version.route = seed.route(version.routeId);
            }
        }
        return seed;
    }

    Route route(String id) {
        return routes.stream().filter(route -> route.id.equals(id)).findFirst().orElse(null);
    }

    /** The stop with the id, null if it is unknown or deleted. */
    Item stop(String id) {
        return stops.stream().filter(stop -> stop.deleted == null && stop.id.equals(id)).findFirst().orElse(null);
    }

    /** A text of the seed in the asked language; German, then any language, if it is missing. */
    static String text(JsonElement element, String language) {
        if (element == null || !element.isJsonObject()) {
            return element == null || element.isJsonNull() ? "" : element.getAsString();
        }
        JsonObject texts = element.getAsJsonObject();
        String key = language != null && texts.has(language) ? language : texts.has("de") ? "de" : texts.keySet().iterator().next();
        return texts.get(key).getAsString();
    }
}
