/*
 * Exercises the search form inside the main activity, the stop picker it opens for a result, and
 * the search result activity. Picker round trips are simulated by hand. openPicker records the
 * request and pauses and stops the main activity. pick then clicks a stop, confirms any reset
 * dialog and feeds the picker's result back before restarting the main activity. The two share the
 * pickerRequest and controller fields, so pick must follow openPicker. Form values are seeded
 * through SearchPreferences_ before the activity opens, and stops and trips are awaited with
 * waitFor.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopSelectionListActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopSelectionItemView;

import org.joda.time.DateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The search form with its stop pickers, and the search results.
 */
public class SearchTest extends ShuttleTestCase {

    /**
     * Set by openPicker and read by pick, which uses its intent when handing the picker's result
     * back to the form.
     */
    private ShadowActivity.IntentForResult pickerRequest;

    /**
     * Kept so the main activity can be paused and stopped while the picker is on top and restarted
     * afterwards, following the Android lifecycle.
     */
    private ActivityController<MainActivity_> controller;

    private MainActivity_ openMain() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        return controller.get();
    }

    /** Opens the stop picker from a form button and waits for the stops from the backend. */
    private ListView openPicker(MainActivity_ main, int button) {
        main.findViewById(button).performClick();
        pickerRequest = shadowOf(main).getNextStartedActivityForResult();
        // The main activity leaves the foreground, as it would behind the picker.
        controller.pause().stop();
        ListView list = Robolectric.buildActivity(StopSelectionListActivity_.class, pickerRequest.intent)
                .setup().get().findViewById(R.id.stop_list_list);
        // The picker is ready once all five stops have arrived.
        waitFor(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    private static int positionOf(ListView list, String stopId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Stop) list.getItemAtPosition(i)).getId().equals(stopId)) {
                return i;
            }
        }
        // A missing stop fails the test at once instead of clicking a wrong row.
        throw new AssertionError("no stop " + stopId);
    }

    /** Clicks the stop in the picker and hands the picker's answer back to the form. */
    private Intent pick(MainActivity_ main, ListView list, String stopId, boolean confirmReset) {
        int position = positionOf(list, stopId);
        // A null view with the position doubling as the id is enough to trigger the item click.
        list.performItemClick(null, position, position);
        if (confirmReset) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.stop_selection_reset_origin_alert),
                    shadowOf(dialog).getMessage().toString());
            // Confirming accepts losing the other stop; idling runs the work the click posts.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Choosing a stop must finish the picker, or there is no result to return.
        assertTrue(((Activity) list.getContext()).isFinishing());
        ShadowActivity picker = shadowOf((Activity) list.getContext());
        // Delivers the picker's result code and intent to the main activity as if the picker had
        // closed.
        shadowOf(main).receiveResult(pickerRequest.intent, picker.getResultCode(), picker.getResultIntent());
        // Brings the main activity back to the foreground, completing the lifecycle begun in
        // openPicker.
        controller.restart().resume();
        return picker.getResultIntent();
    }

    /**
     * Searches the whole window, so views inside fragments are found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void formPicksStopsAndOpensTheTripsOfTheBackend() {
        DateTime date = weekday(1, 6);
        // Seeds the form's date before it opens; the same millis must reappear in the search
        // intent.
        new SearchPreferences_(application).searchFormDate().put(date.getMillis());
        MainActivity_ main = openMain();

        ListView origins = openPicker(main, R.id.search_form_origin_button);
        Intent picked = pick(main, origins, "1", false);
        assertEquals("1", ((Stop) picked.getParcelableExtra("stop")).getId());
        // The button shows the stop's short label.
        assertEquals("HBF", text(main, R.id.search_form_origin_button));
        // Sending stays disabled until a destination is chosen as well.
        assertFalse(main.findViewById(R.id.search_form_send_button).isEnabled());

        // from Hauptbahnhof the shuttles go to 2, 3, 4 and 5: the station itself is greyed out
        ListView destinations = openPicker(main, R.id.search_form_destination_button);
        // The inactive text colour marks stops that cannot be reached from the chosen origin;
        // reachable ones use the headline colour.
        int grey = main.getColor(R.color.cell_inactive_text);
        StopSelectionItemView station = (StopSelectionItemView) destinations.getAdapter()
                .getView(positionOf(destinations, "1"), null, destinations);
        StopSelectionItemView carPark = (StopSelectionItemView) destinations.getAdapter()
                .getView(positionOf(destinations, "5"), null, destinations);
        assertEquals(grey, station.name.getCurrentTextColor());
        assertEquals(main.getColor(R.color.headline), carPark.name.getCurrentTextColor());
        pick(main, destinations, "5", false);
        assertEquals("PO", text(main, R.id.search_form_destination_button));

        main.findViewById(R.id.search_form_send_button).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity_.class.getName(), search.getComponent().getClassName());
        assertEquals("1", ((Stop) search.getParcelableExtra("originStop")).getId());
        assertEquals("5", ((Stop) search.getParcelableExtra("destinationStop")).getId());
        assertEquals(date.getMillis(), ((DateTime) search.getSerializableExtra("searchFormDate")).getMillis());
        // The search goes out as a departure-time search.
        assertTrue(search.getBooleanExtra("isDepartureDate", false));

        SearchResultActivity_ results = Robolectric.buildActivity(SearchResultActivity_.class, search).setup().get();
        ListView list = results.findViewById(R.id.search_result_list);
        // Three trips come back for this search; the first departs at 7:00 and the third at 17:30.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("7:00", text(list.getAdapter().getView(0, null, list), R.id.search_result_departure_time));
        assertEquals("17:30", text(list.getAdapter().getView(2, null, list), R.id.search_result_departure_time));
        // With trips found, the info text stays hidden.
        assertEquals(View.GONE, results.findViewById(R.id.search_result_info_text).getVisibility());
    }

    @Test
    public void pickingAnUnreachableStopResetsTheOtherOne() {
        get(StopService.class).loadStops().toBlocking().last();
        // Stops are loaded first so the form can resolve the seeded ids. With both stops set,
        // sending is enabled.
        SearchPreferences_ preferences = new SearchPreferences_(application);
        preferences.originStopId().put("1");
        preferences.destinationStopId().put("5");
        MainActivity_ main = openMain();
        assertTrue(main.findViewById(R.id.search_form_send_button).isEnabled());

        // nothing goes from Werk Nord to Parkhaus Ost
        ListView origins = openPicker(main, R.id.search_form_origin_button);
        // Picking 2 as the origin makes 5 unreachable, so the picker asks before resetting and
        // returns resetStops.
        Intent picked = pick(main, origins, "2", true);
        assertTrue(picked.getBooleanExtra("resetStops", false));
        assertEquals("WN", text(main, R.id.search_form_origin_button));
        // The destination falls back to its prompt text, and sending is disabled again.
        assertEquals(main.getString(R.string.search_form_choose_destination),
                text(main, R.id.search_form_destination_button));
        assertFalse(main.findViewById(R.id.search_form_send_button).isEnabled());
    }

    @Test
    public void formShowsTheCurrentTimeOnceTheChosenOneHasPassed() {
        TextView time = openMain().findViewById(R.id.search_form_departure_time_button);
        // a device lets only the main thread change a view
        List<Thread> writers = new CopyOnWriteArrayList<>();
        // Records the thread of each text change so the test can check where the refresh writes.
        time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                writers.add(Thread.currentThread());
            }
        });
        // an hour on, the time set when the form opened has passed
        DateTimeUtils.setCurrentMillisFixed(new DateTime().plusHours(1).getMillis());
        try {
            // Formats the fixed clock as a short time with no date part in the default locale, the
            // string the button should show.
            String now = new DateTime().toString(DateTimeFormat.forStyle("-S").withLocale(Locale.getDefault()));
            waitFor(() -> time.getText().toString().equals(now));
        } finally {
            // Restores the real clock even if the wait fails, so later tests do not run with a
            // frozen time.
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Every recorded write must come from the thread running the test, which here drives the
        // main looper.
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(writers));
    }

    /**
     * Builds a search from stops 1 and 5 for the given date. It waits for the info text that
     * replaces the list when no trips are shown.
     */
    private SearchResultActivity_ searchFor(DateTime date) throws Exception {
        get(StopService.class).loadStops().toBlocking().last();
        StopDao stops = databaseHelper().getDao(Stop.class);
        // Uses the generated intent builder, so the extras carry the keys the result activity
        // reads.
        Intent intent = SearchResultActivity_.intent(application)
                .originStop(stops.queryForId("1"))
                .destinationStop(stops.queryForId("5"))
                .searchFormDate(date).isDepartureDate(true).get();
        SearchResultActivity_ results = Robolectric.buildActivity(SearchResultActivity_.class, intent).setup().get();
        waitFor(() -> results.findViewById(R.id.search_result_info_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.search_result_list).getVisibility());
        return results;
    }

    @Test
    public void resultsSayWhenNoShuttleRuns() throws Exception {
        // Starts tomorrow at 8:00 so the date always lies in the future. On a Saturday, for
        // example, the first candidate is Sunday, and six more steps reach the next Saturday.
        DateTime saturday = new DateTime().withTimeAtStartOfDay().plusDays(1).withHourOfDay(8);
        while (saturday.getDayOfWeek() != DateTimeConstants.SATURDAY) {
            saturday = saturday.plusDays(1);
        }
        SearchResultActivity_ results = searchFor(saturday);
        assertEquals(Html.fromHtml(results.getString(R.string.search_result_no_shuttle_at_this_day)).toString(),
                text(results, R.id.search_result_info_text));

        // A weekday search that finds no trips, so the info text carries the
        // no-shuttle-at-this-time message instead.
        results = searchFor(weekday(1, 23));
        assertEquals(Html.fromHtml(results.getString(R.string.search_result_no_shuttle_at_this_time)).toString(),
                text(results, R.id.search_result_info_text));
    }
}
