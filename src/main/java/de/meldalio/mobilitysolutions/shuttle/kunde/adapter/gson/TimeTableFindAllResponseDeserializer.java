/*
 * Builds a TimeTableFindAllResponseResult from a JSON object holding a "Stops" array of stop IDs
 * and a "TimeTables" array. Stops are resolved first through the StopDao and kept in the stopList
 * field. Timetables are then parsed top-down into scheduled routes, whose stop entries refer to
 * that list by position. The order inside deserialize is therefore required, because
 * getStopsOnRoute reads stopList. A missing key or a wrong JSON type ends in an exception rather
 * than being skipped.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllResponseResult;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Json Deserializer for {@link TimeTableFindAllResponseResult}
 */
public class TimeTableFindAllResponseDeserializer implements JsonDeserializer<TimeTableFindAllResponseResult>
{
    /**
     * Each deserialize call overwrites this instance state, and getStopsOnRoute reads it, so it
     * always holds the stops of the most recent call.
     */
    private List<Stop> stopList;
    /**
     * Expects a date, a time to the second and a numeric zone offset, with a literal T between
     * date and time.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private final StopDao stopDao;

    @Inject
    public TimeTableFindAllResponseDeserializer(final StopDao stopDao)
    {
        this.stopDao = stopDao;
        // Timber's tag is one-time and applies only to the next logging call on this thread.
        Timber.tag(TimeTableFindAllResponseDeserializer.class.getSimpleName());
    }

    @Override
    public TimeTableFindAllResponseResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        JsonObject jsonObject = json.getAsJsonObject();
        TimeTableFindAllResponseResult timeTableFindAllResponseResult = new TimeTableFindAllResponseResult();

        // This must run before getTimeTables, which resolves stop references through stopList.
        stopList = getStops(jsonObject.get("Stops").getAsJsonArray());

        Timber.d("JsonStops: %s", jsonObject.get("Stops").toString());
        Timber.d("deserialize Stops: %s", stopList.toString());

        // Parsed after the stops, each timetable carries its routes, and each route carries its
        // stop entries.
        List<TimeTable> timeTableList = getTimeTables(jsonObject.get("TimeTables").getAsJsonArray());

        timeTableFindAllResponseResult.setStops(stopList);
        timeTableFindAllResponseResult.setTimeTables(timeTableList);

        return timeTableFindAllResponseResult;
    }

    private List<TimeTable> getTimeTables(JsonArray timeTables)
    {
        List<TimeTable> timeTableList = new ArrayList<>();
        for (JsonElement timeTableJson : timeTables)
        {
            JsonObject timeTableJsonObject = timeTableJson.getAsJsonObject();
            TimeTable timeTable = new TimeTable();

            // The id, name and validFrom keys are required; if one is missing, get returns null
            // and the getAs call then throws NullPointerException.
            timeTable.setId(timeTableJsonObject.get("id").getAsString());
            timeTable.setName(timeTableJsonObject.get("name").getAsString());
            timeTable.setValidFrom(dateFormatter.parseDateTime(timeTableJsonObject.get("validFrom").getAsString()));

            // Passes the timetable down so that each route can link back to it.
            timeTable.setRoutes(getRoutes(timeTableJsonObject.get("routes").getAsJsonArray(), timeTable));

            timeTableList.add(timeTable);
        }
        return timeTableList;
    }

    private List<ScheduledRoute> getRoutes(JsonArray routes, TimeTable timeTable)
    {
        List<ScheduledRoute> routeList = new ArrayList<>();
        for (JsonElement routeJson : routes)
        {
            JsonObject routeJsonObject = routeJson.getAsJsonObject();
            // A new Route is built from the JSON fields for each entry rather than loaded from the
            // database.
            Route route = new Route();
            ScheduledRoute scheduledRoute = new ScheduledRoute();

            route.setId(routeJsonObject.get("id").getAsString());
            // The route's "number" field is stored as its display order.
            route.setDisplayOrder(routeJsonObject.get("number").getAsInt());
            route.setName(routeJsonObject.get("name").getAsString());

            scheduledRoute.setRoute(route);
            scheduledRoute.setNote(routeJsonObject.get("note").getAsString());
            scheduledRoute.setRequiresBooking(routeJsonObject.get("requiresBooking").getAsBoolean());

            scheduledRoute.setStartTimes(getStartTimes(routeJsonObject.get("startTimes").getAsJsonArray()));
            // The deltas are parsed first and passed in with the stops, where the delta at index i
            // belongs to the stop at index i.
            scheduledRoute.setStops(getStopsOnRoute(routeJsonObject.get("stops").getAsJsonArray(), scheduledRoute, getDeltas(routeJsonObject.get("deltas").getAsJsonArray())));

            // This back-reference lets each scheduled route reach its timetable.
            scheduledRoute.setTimeTable(timeTable);

            routeList.add(scheduledRoute);
        }
        return routeList;
    }

    private List<StopOnRoute> getStopsOnRoute(JsonArray stopOnRoutes, ScheduledRoute route, List<Integer> deltas)
    {
        // A size mismatch is only logged. Extra deltas are ignored, while fewer deltas than stops
        // make deltas.get throw IndexOutOfBoundsException.
        if (stopOnRoutes.size() != deltas.size())
        {
            Timber.e("stops and deltas have different sizes");
        }

        ArrayList<StopOnRoute> stopOnRouteList = new ArrayList<>();

        for (int i = 0; i < stopOnRoutes.size(); i++)
        {
            JsonObject stopOnRouteJsonObject = stopOnRoutes.get(i).getAsJsonObject();
            StopOnRoute stopOnRoute = new StopOnRoute();
            stopOnRoute.setRoute(route);
            // "id" here is an index into stopList, not a database ID. It lines up with the Stops
            // array, since a stop that could not be loaded is kept as null.
            stopOnRoute.setStop(stopList.get(stopOnRouteJsonObject.get("id").getAsInt()));
            stopOnRoute.setOptional(stopOnRouteJsonObject.get("isOptional").getAsBoolean());
            // The i-th delta is the time from the previous stop: for stops [a, b, c] with deltas
            // [0, 5, 3], stop c gets 3.
            stopOnRoute.setTimeFromPreviousDestination(deltas.get(i));

            stopOnRouteList.add(stopOnRoute);
        }

        return stopOnRouteList;
    }

    private ArrayList<Integer> getStartTimes(JsonArray startTimes)
    {
        ArrayList<Integer> startTimeList = new ArrayList<>();
        for (JsonElement startTime : startTimes)
        {
            // Values are kept as integers in JSON order, with no unit conversion here.
            startTimeList.add(startTime.getAsInt());
        }

        return startTimeList;
    }

    private List<Integer> getDeltas(JsonArray deltas)
    {
        ArrayList<Integer> deltaList = new ArrayList<>();
        for (JsonElement delta : deltas)
        {
            deltaList.add(delta.getAsInt());
        }

        return deltaList;
    }

    private List<Stop> getStops(JsonArray stops)
    {
        // This local list shadows the field, and deserialize assigns the returned list to the
        // field.
        List<Stop> stopList = new ArrayList<>();

        for (JsonElement stopJson : stops)
        {
            try
            {
                // Each entry is read as a string stop ID, and whatever the lookup returns is
                // appended as is.
                Stop stop = stopDao.queryForId(stopJson.getAsString());
                stopList.add(stop);
            }
            catch (SQLException e)
            {
                // A failed lookup is kept as null too, so later positions don't shift.
                Timber.e("Couldn't load Stop");
                e.printStackTrace();
                stopList.add(null);
            }
        }

        return stopList;
    }
}
