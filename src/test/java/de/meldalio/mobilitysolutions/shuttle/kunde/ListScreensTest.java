/*
 * Drives the main screen's timetable, message and stop lists against the test backend and the
 * local database, then opens each list's detail activity from the intent the list started. Most
 * tests sync stops or routes through the services with toBlocking, build MainActivity_ through
 * mainScreen, wait for the adapter to fill, and compare rows built with getView. Detail pages are
 * read through page, which takes the fragment from the pager's adapter. Further tests cover the
 * sync order on an empty database, a stopped backend, and lists left while they still load.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MessageDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.TimeTableDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.NavigationDrawerFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The timetable, message and stop lists of the main screen and their detail pages.
 */
public class ListScreensTest extends ShuttleTestCase {

    @Test
    public void timetableListOpensDetailGrid() {
        get(StopService.class).loadStops().toBlocking().last();
        // Stops are synced beforehand, so the list and details below work on stored stops.
        MainActivity_ main = mainScreen(NavigationDrawerFragment.TIMETABLE_TAG).get();
        ListView list = main.findViewById(R.id.route_list);
        // The adapter fills asynchronously. Four rows appear because the old and new versions of
        // Linie 2 Süd each get one, besides Linie 1 Nord and Rufbus.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The date tt2 starts is both the end of the replaced Linie 2 Süd and the start of its new
        // version, so one string serves both rows.
        String tt2 = nextWeek();
        // Expected name and validity text per row, in adapter order: routes valid now say active,
        // the replaced version shows its end date, and the coming one shows its start date.
        String[][] rows = {
                {"Linie 1 Nord", main.getString(R.string.route_list_item_active_route)},
                {"Linie 2 Süd", main.getString(R.string.route_list_item_expiration_date, tt2)},
                {"Linie 2 Süd", main.getString(R.string.route_list_item_starting_date, tt2)},
                {"Rufbus", main.getString(R.string.route_list_item_active_route)}};
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a fresh row, so the check does not depend
            // on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row, R.id.route_list_item_route_name));
            assertEquals(rows[i][1], text(row, R.id.route_list_item_validity_date));
        }

        // Rufbus: start times 10:00, 14:30 and 19:00, stops PO, VW (optional) and WS 9 and 11 minutes apart.
        shadowOf(list).performItemClick(3);
        // The click must have started the timetable details; open builds that activity from the
        // very intent the list sent.
        Activity details = open(main, TimeTableDetailsActivity_.class);
        // The details start on the clicked position, so the pager's current page is 3.
        assertEquals(3, ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem());
        View page = page(details, 3);
        assertEquals(main.getString(R.string.route_list_item_active_route), text(page, R.id.time_table_detail_validity_date));
        ViewGroup headerGrid = page.findViewById(R.id.time_table_detail_times_grid_header);
        List<String> header = texts(headerGrid);
        // each stop name may take a third of the laid out header
        TextView firstStop = headerGrid.getChildAt(0).findViewById(R.id.time_table_header_text);
        // Widths exist only after layout, so the test waits until the header is measured and the
        // first stop name is capped at a third of it. For example, a 900 px header limits each
        // name to 300 px.
        waitFor(() -> headerGrid.getWidth() > 0 && firstStop.getMaxWidth() == headerGrid.getWidth() / 3);
        assertEquals("PO", header.get(0));
        // Only the prefix is fixed: the optional stop's header text carries the star.
        assertTrue(header.get(1).startsWith("VW*"));
        assertEquals("WS", header.get(2));
        TableLayout grid = page.findViewById(R.id.time_table_detail_times_grid);
        // One grid row per start time: 10:00, 14:30 and 19:00.
        assertEquals(3, grid.getChildCount());
        // Times add up from the start: 10:00 plus 9 minutes gives 10:09 at VW, and 11 more give
        // 10:20 at WS.
        assertEquals(List.of("10:00", "10:09", "10:20"), texts(grid.getChildAt(0)));
        assertEquals(List.of("19:00", "19:09", "19:20"), texts(grid.getChildAt(2)));
        // The optional-stop explanation and the route's note are joined by a blank line. The note
        // gets two stars because the single star is already taken.
        assertEquals("* " + main.getString(R.string.time_table_optional_stop) + "\n\n** Fährt nur auf Anfrage.",
                text(page, R.id.foot_note));
    }

    @Test
    public void messageListOpensDetailWhichMarksReadAndReturnsPage() throws Exception {
        // Messages are synced and one is marked read before the screen opens. The loop below then
        // expects the unread icon hidden only in the third row.
        MessageService messageService = get(MessageService.class);
        messageService.loadMessages().toBlocking().last();
        messageService.setRead(find(Message.class, "m1"));
        ActivityController<MainActivity_> controller = mainScreen(NavigationDrawerFragment.MESSAGE_TAG);
        MainActivity_ main = controller.get();
        ListView list = main.findViewById(R.id.messages_list_list);
        // The test waits for the progress bar to go rather than for a row count, since the rows
        // are read right after.
        waitFor(() -> main.findViewById(R.id.message_list_progress_bar).getVisibility() != View.VISIBLE);
        String[] titles = {"Neuer Halt Parkhaus Ost", "Baustelle Südring", "Willkommen"};
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.message_title));
            assertEquals(i == 2 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.unread_icon).getVisibility());
        }

        shadowOf(list).performItemClick(1);
        // The list starts the details for a result, so the details can report back the page that
        // was shown last.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MessageDetailsActivity_.class.getName(), started.intent.getComponent().getClassName());
        // Built from the captured intent, the details get exactly the extras the list passed,
        // including the clicked position.
        Activity details = Robolectric.buildActivity(MessageDetailsActivity_.class, started.intent).setup().get();
        View page = page(details, 1);
        Message m2 = find(Message.class, "m2");
        assertEquals("Baustelle Südring", text(page, R.id.title));
        // Full date style without time in the default locale, so the expectation follows the
        // locale the test runs in.
        assertEquals(m2.getDate().toString(DateTimeFormat.forStyle("F-").withLocale(Locale.getDefault())), text(page, R.id.date));
        assertEquals("Linie 2 braucht bis Ende Juli fünf Minuten länger.", text(page, R.id.message));
        // Showing m2 stored it as read, while m4 stays unread. Opening the details therefore does
        // not mark every message.
        assertTrue(m2.isRead());
        assertFalse(find(Message.class, "m4").isRead());
        // The result is already set while the details are open: RESULT_OK with selectedPage 1, the
        // page on screen.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("selectedPage", -1));

        // The result is handed to main while it is stopped, as when returning from another
        // activity. The restart and resume then let main act on it.
        controller.pause().stop();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        controller.restart().start().resume();
        // After resuming, the list selects the page the details returned, 1.
        waitFor(() -> list.getSelectedItemPosition() == 1);
    }

    @Test
    public void stopListOpensDetailWithImageFromBackend() {
        MainActivity_ main = mainScreen(NavigationDrawerFragment.STOPS_TAG).get();
        ListView list = main.findViewById(R.id.stop_list_list);
        // Five stops, expected in alphabetical order of their names.
        waitFor(() -> list.getAdapter().getCount() == 5);
        String[] names = {"Hauptbahnhof", "Parkhaus Ost", "Verwaltung", "Werk Nord", "Werk Süd"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.stop_name));
        }

        // Clicking the first row opens the details on Hauptbahnhof, page 0.
        shadowOf(list).performItemClick(0);
        Activity details = open(main, StopDetailsActivity_.class);
        View page = page(details, 0);
        assertEquals("Abfahrt am Busbahnhof, Steig 4.", text(page, R.id.stop_description));
        assertEquals("Bahnhofplatz 1\n12345 Musterstadt", text(page, R.id.stop_address));
        // Picasso batches its results with a delay on the clock that Robolectric keeps still.
        waitFor(() -> {
            // Each check moves the still clock 50 ms, so the delayed batch eventually runs. The
            // loop ends once the progress bar is hidden.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return page.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE;
        });
        ImageView image = page.findViewById(R.id.stop_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The loaded image is scaled to the screen width, so its bitmap is exactly widthPixels
        // wide.
        assertEquals(details.getResources().getDisplayMetrics().widthPixels,
                ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Parkhaus Ost, the next page, has no images.
        ImageView placeholder = page(details, 1).findViewById(R.id.stop_image);
        // Page 1 is next to the current page, so its fragment has a view. Its drawable must come
        // from the no-image resource.
        assertEquals(R.drawable.img_no_image, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailPagesShowValidityBookingHintAndNoteOfTheirRoute() {
        // Opening on index 1 makes pages 0 and 2, its neighbours, exist as well, so page can reach
        // all three routes.
        Activity details = timetableDetails(1);
        String tt2 = nextWeek();
        // Linie 1 Nord: the only version of its route, no booking needed, no note.
        View line1 = page(details, 0);
        assertEquals(details.getString(R.string.route_list_item_active_route), text(line1, R.id.time_table_detail_validity_date));
        assertEquals(View.GONE, line1.findViewById(R.id.time_table_detail_booking_info_text).getVisibility());
        assertEquals(View.GONE, line1.findViewById(R.id.foot_note).getVisibility());
        // Linie 2 Süd of tt1, replaced by tt2: booking required, a note and no optional stop.
        View line2 = page(details, 1);
        // The replaced version shows the day tt2 starts as its end date.
        assertEquals(details.getString(R.string.route_list_item_expiration_date, tt2), text(line2, R.id.time_table_detail_validity_date));
        assertEquals(View.VISIBLE, line2.findViewById(R.id.time_table_detail_booking_info_text).getVisibility());
        // A single star here, since without an optional stop the note takes the first mark.
        assertEquals("* Nur mit Buchung, 2 Plätze.", text(line2, R.id.foot_note));
        // Linie 2 Süd of tt2, valid from next week.
        assertEquals(details.getString(R.string.route_list_item_starting_date, tt2),
                text(page(details, 2), R.id.time_table_detail_validity_date));
    }

    /**
     * The header marks the optional stop with "*" also when the route has a note, as the foot note
     * explains optional stops with "*" and the note with "**".
     */
    @Test
    public void optionalStopMarkInHeaderMatchesFootNote() throws Exception {
        // Index 3 opens on Rufbus, the route with both an optional stop and a note.
        View rufbus = page(timetableDetails(3), 3);
        assertTrue(text(rufbus, R.id.foot_note).startsWith("* " + application.getString(R.string.time_table_optional_stop)));
        // The optional stop VW is the second header cell.
        assertEquals("VW*", texts(rufbus.findViewById(R.id.time_table_detail_times_grid_header)).get(1));
    }

    /**
     * On an empty database TimeTableService asks for the timetables only once the stops have been
     * synced, so every stop on a route is stored with its stop.
     */
    @Test
    public void routesFirstLoadedOnEmptyDatabaseKeepTheirStops() throws Exception {
        // Unlike the other timetable tests, no stops are synced first; the screen starts on an
        // empty database.
        ListView list = mainScreen(NavigationDrawerFragment.TIMETABLE_TAG).get().findViewById(R.id.route_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        Dao<StopOnRoute, Integer> stops = databaseHelper().getDao(StopOnRoute.class);
        // A null stop would mean the stop on a route was stored before its stop existed.
        for (StopOnRoute stop : stops.queryForAll()) {
            assertNotNull(stop.getStop());
        }
    }

    @Test
    public void withoutTheBackendTheStopListKeepsItsStopsAndSaysTheConnectionIsMissing() throws Exception {
        get(StopService.class).loadStops().toBlocking().last();
        // Stops were synced while the backend ran; stopping it now leaves stored data but makes
        // the next sync fail.
        backend.stop();
        // Starting on the search screen and switching through the drawer makes the stop list start
        // only after the backend is down.
        MainActivity_ main = mainScreen(NavigationDrawerFragment.SEARCH_SHUTTLE_TAG).get();
        drawer(main).selectItem(NavigationDrawerFragment.STOPS_TAG);
        // The pending transaction runs now, so the stop list fragment exists before the background
        // work is awaited.
        main.getFragmentManager().executePendingTransactions();
        // the stored stops and the failed sync both reach the main thread before it runs again
        awaitBackgroundWork();
        waitFor(() -> shows(main, main.getString(R.string.error_no_internet_connection)));
        // The five stored stops stay listed although the sync failed.
        assertEquals(5, ((ListView) main.findViewById(R.id.stop_list_list)).getAdapter().getCount());
        // The backend is started again so later tests find it running.
        backend.start();
    }

    @Test
    public void listsLeftWhileTheyLoadTakeNoLateResults() {
        // A login lets the bookings list, one of the lists visited below, load as well.
        logIn(false);
        ActivityController<MainActivity_> controller = mainScreen(NavigationDrawerFragment.SEARCH_SHUTTLE_TAG);
        NavigationDrawerFragment drawer = drawer(controller.get());
        // a result that reached a list after it was left would touch its released views
        List<Throwable> crashes = new ArrayList<>();
        // The thread's handler is kept so the finally can restore it. Until then, exceptions on
        // this thread are collected instead of ending the test elsewhere.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Each list is opened and left at once, before its load ends. settle then lets the
            // pending results arrive after the list is gone.
            for (int tag : new int[] {NavigationDrawerFragment.STOPS_TAG, NavigationDrawerFragment.MESSAGE_TAG,
                    NavigationDrawerFragment.TIMETABLE_TAG, NavigationDrawerFragment.BOOKINGS_TAG}) {
                drawer.selectItem(tag);
                controller.get().getFragmentManager().executePendingTransactions();
                drawer.selectItem(NavigationDrawerFragment.SEARCH_SHUTTLE_TAG);
                controller.get().getFragmentManager().executePendingTransactions();
                settle();
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list puts any collected exceptions into the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Opens the timetable details at the index of the sorted scheduled routes, as the list does.
     */
    private Activity timetableDetails(int index) {
        get(StopService.class).loadStops().toBlocking().last();
        // The routes are sorted in place before the index is taken. The whole list is copied into
        // the intent, so the pager gets every route, with the selected one among them.
        List<ScheduledRoute> routes = get(TimeTableService.class).loadRoutes().toBlocking().last();
        Collections.sort(routes);
        Intent intent = TimeTableDetailsActivity_.intent(application).selectedScheduledRoute(routes.get(index))
                .scheduledRoutes(new ArrayList<>(routes)).get();
        return Robolectric.buildActivity(TimeTableDetailsActivity_.class, intent).setup().get();
    }

    /**
     * The main screen showing the drawer item with the tag.
     */
    private static ActivityController<MainActivity_> mainScreen(int tag) {
        // setup runs create, start and resume. Selecting the drawer item and idling the main
        // looper lets the chosen fragment's transaction and first posted work run before the
        // caller reads views.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        drawer(controller.get()).selectItem(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The day seven days from today, when tt2 with its new version of Linie 2 Süd starts.
     */
    private static String nextWeek() {
        // Start of the day seven days ahead, in medium date style without time and in the default
        // locale, the form the validity texts use.
        return new LocalDate().plusDays(7).toDateTimeAtStartOfDay()
                .toString(DateTimeFormat.forStyle("M-").withLocale(Locale.getDefault()));
    }

    /**
     * Starts the detail activity the list has asked for.
     */
    private static Activity open(Activity main, Class<? extends Activity> type) {
        // The last started activity is taken from main and must be the expected detail activity,
        // or the test fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view of the pager's page at the position, which must be the current page or next to it.
     */
    private static View page(Activity details, int position) {
        ViewPager pager = details.findViewById(R.id.pager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // instantiateItem hands back the fragment the adapter keeps for the position. Its view
        // exists only if the pager has already created that page.
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }

    /**
     * The texts of the views inside the group, each found by its id or as the group's child.
     */
    private static List<String> texts(View group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            View child = ((ViewGroup) group).getChildAt(i);
            // Plain TextViews, like a grid row's times, give their text directly. Any other child,
            // like a header cell, is searched for the header text id.
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString()
                    : text(child, R.id.time_table_header_text));
        }
        return texts;
    }

    private <T> T find(Class<T> type, String id) throws Exception {
        // Reads a stored row by its string id through the helper's DAO, so the assertions see what
        // the services wrote.
        Dao<T, String> dao = databaseHelper().getDao(type);
        return dao.queryForId(id);
    }
}
