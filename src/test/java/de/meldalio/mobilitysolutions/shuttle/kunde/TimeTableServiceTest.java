/*
 * Tests how the server's find-all timetable answer becomes models and how loadRoutes stores it.
 * The deserializer is taken from the app's graph. It maps each route stop, given as an index into
 * the answer's own stop list, to the stored stop with that id. A later load keeps the stored
 * timetables until deleteRoutes drops them. When they come again, notes are taken from the server,
 * while start times and row counts stay as stored.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableFindAllResponseDeserializer;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllResponseResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * Timetables: the find-all answer resolved against the stored stops, and its storage.
 */
public class TimeTableServiceTest extends ShuttleTestCase {

    @Test
    public void findAllAnswerResolvesStopIndexesAgainstItsStopList() throws Exception {
        Dao<Stop, String> stopDao = databaseHelper().getDao(Stop.class);
        // Only stops 1 and 3 are stored. The answer's list also names 99, which has no stored row.
        stopDao.create(stop("1"));
        stopDao.create(stop("3"));
        String json = "{'Stops': ['3', '99', '1'], 'TimeTables': [{'id': 'tt9', 'name': 'Neu',"
                + " 'validFrom': '2026-03-02T00:00:00+0100', 'routes': [{'id': '7', 'number': 4, 'name': 'Linie 7',"
                + " 'note': 'Nur werktags', 'requiresBooking': true, 'startTimes': [420, 1500],"
                + " 'stops': [{'id': 2, 'isOptional': false}, {'id': 1, 'isOptional': true}, {'id': 0, 'isOptional': false}],"
                + " 'deltas': [0, 5, 9]}]}]}";

        // The deserializer is called with the parsed tree, the target class and a null context.
        TimeTableFindAllResponseResult result = get(TimeTableFindAllResponseDeserializer.class)
                .deserialize(JsonParser.parseString(json), TimeTableFindAllResponseResult.class, null);

        TimeTable timeTable = result.getTimeTables().get(0);
        assertEquals("tt9", timeTable.getId());
        assertTrue(timeTable.getValidFrom().isEqual(DateTime.parse("2026-03-02T00:00:00+01:00")));
        ScheduledRoute route = timeTable.getRoutes().iterator().next();
        assertEquals("7", route.getRoute().getId());
        assertEquals(4, route.getRoute().getDisplayOrder());
        assertEquals("Nur werktags", route.getNote());
        assertTrue(route.isRequiresBooking());
        assertEquals(Arrays.asList(420, 1500), route.getStartTimes());
        // Route stops are indexes into Stops: 2 is "1", 1 is "99" and 0 is "3". Stop 99 is not
        // stored, so its stop is null, but its optional flag is kept.
        List<StopOnRoute> stops = new ArrayList<>(route.getStops());
        assertEquals("1", stops.get(0).getStop().getId());
        assertNull(stops.get(1).getStop());
        assertTrue(stops.get(1).isOptional());
        assertEquals("3", stops.get(2).getStop().getId());
        // The deltas are matched to the route stops in order, as minutes from the previous stop.
        assertEquals(Arrays.asList(0, 5, 9), Arrays.asList(stops.get(0).getTimeFromPreviousDestination(),
                stops.get(1).getTimeFromPreviousDestination(), stops.get(2).getTimeFromPreviousDestination()));
    }

    @Test
    public void loadRoutesStoresTheTimetablesOnceAndLaterUpdatesOnlyNotes() throws Exception {
        // Stops stored before, as on a later start.
        get(StopService.class).loadStops().toBlocking().last();
        TimeTableService timeTableService = get(TimeTableService.class);
        // toList keeps every emitted list; the last holds all four scheduled routes.
        List<List<ScheduledRoute>> lists = timeTableService.loadRoutes().toList().toBlocking().single();

        // Four scheduled routes across two timetables share three routes, with twelve route stops
        // in all.
        assertEquals(4, lists.get(lists.size() - 1).size());
        assertEquals(2, databaseHelper().getDao(TimeTable.class).countOf());
        assertEquals(3, databaseHelper().getDao(Route.class).countOf());
        Dao<StopOnRoute, String> stopOnRouteDao = databaseHelper().getDao(StopOnRoute.class);
        assertEquals(12, stopOnRouteDao.countOf());
        ScheduledRoute route = routeOfTt2();
        assertEquals("2", route.getRoute().getId());
        assertEquals(Arrays.asList(435, 780, 1065), route.getStartTimes());
        List<String> stops = new ArrayList<>();
        for (StopOnRoute stop : route.getStops()) {
            stops.add(stop.getStop().getId() + "+" + stop.getTimeFromPreviousDestination());
        }
        // Each entry is a stop id plus the minutes from the previous stop.
        assertEquals(Arrays.asList("1+0", "4+14", "5+7"), stops);

        // These local changes show below what a later load overwrites and what it keeps.
        route.setNote("alt");
        route.setStartTimes(new ArrayList<>(Arrays.asList(1)));
        databaseHelper().<Dao<ScheduledRoute, String>, ScheduledRoute>getDao(ScheduledRoute.class).update(route);
        // The timetables are already stored, so this load does not request them again and the
        // local note stays.
        timeTableService.loadRoutes().toList().toBlocking().single();
        assertEquals("stored timetables are not requested again", "alt", routeOfTt2().getNote());

        // As after a language change: the timetables come again and meet their stored routes.
        timeTableService.deleteRoutes();
        // After deleteRoutes the timetables come again. Only the note is replaced, the local start
        // times stay, and the counts show no duplicate rows.
        timeTableService.loadRoutes().toList().toBlocking().single();
        assertEquals("Neu: Anfrage möglich, wenn ausgebucht.", routeOfTt2().getNote());
        assertEquals(Arrays.asList(1), routeOfTt2().getStartTimes());
        assertEquals(4, databaseHelper().getDao(ScheduledRoute.class).countOf());
        assertEquals(12, stopOnRouteDao.countOf());
    }

    private ScheduledRoute routeOfTt2() throws Exception {
        Dao<ScheduledRoute, String> scheduledRouteDao = databaseHelper().getDao(ScheduledRoute.class);
        // Fails unless exactly one scheduled route belongs to timetable tt2.
        List<ScheduledRoute> routes = scheduledRouteDao.queryForEq(ScheduledRoute.TIMETABLE, "tt2");
        assertEquals(1, routes.size());
        return routes.get(0);
    }

    private static Stop stop(String id) {
        Stop stop = new Stop();
        stop.setId(id);
        return stop;
    }
}
