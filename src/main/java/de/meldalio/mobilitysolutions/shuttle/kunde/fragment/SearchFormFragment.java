/*
 * Runs a trip search form where the user picks an origin stop, a destination stop, a date and
 * time, and whether that time is a departure or an arrival; the send button then starts
 * SearchResultActivity_ with those values. StopDao is injected through the hosting DaggerActivity
 * in onActivityCreated, before onResume reloads saved choices from SearchPreferences_ and looks
 * the saved stop ids up. Stops return from StopSelectionListActivity_ through onActivityResult,
 * and dates and times from the picker dialogs through onDateSubmit and onTimeSubmit; each writes
 * its choice back to the preferences. While resumed, a one-second timer shows the current time in
 * place of a past date.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.RadioButton;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.SearchPreferences_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopSelectionListActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

@EFragment(R.layout.search_form)
public class SearchFormFragment extends Fragment implements DatePickerFragment.DateSelectorListener, TimePickerFragment.TimeSelectorListener {

    /**
     * Request codes for StopSelectionListActivity_; onActivityResult tells the two kinds of pick
     * apart by them.
     */
    private static final int PICK_DESTINATION_STOP = 2;

    private static final int PICK_ORIGIN_STOP = 1;

    private static final long START_DATE_UPDATE_TIMER_DELAY = 1;

    private static final long START_DATE_UPDATE_TIMER_PERIOD = 1;

    @ViewById(R.id.search_form_origin_button)
    TextView originButton;

    @ViewById(R.id.search_form_destination_button)
    TextView destinationButton;

    @ViewById(R.id.search_form_departure_date_button)
    TextView departureDateButton;

    @ViewById(R.id.search_form_departure_time_button)
    TextView departureTimeButton;

    @ViewById(R.id.search_form_send_button)
    TextView sendButton;

    @ViewById(R.id.is_departure_date)
    RadioButton isDepartureDateRadioButton;

    @ViewById(R.id.is_arrival_date)
    RadioButton isArrivalDateRadioButton;

    @ViewById(R.id.search_form_teaser_box)
    TextView teaserBox;

    @Pref
    SearchPreferences_ searchPreferences;

    @Inject
    StopDao stopDao;

    private DateTime searchFormDate;

    private boolean isDepartureDate;

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    /**
     * The timer task runs on the executor's thread; the text is set on the main thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the executor every second while the fragment is resumed. It only changes the
     * displayed text; searchFormDate itself keeps its past value.
     */
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // if the selected date is in the past, display the current time instead
            if (searchFormDate.isBeforeNow()) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDateTimeText(new DateTime());
                    }
                });
            }
        }
    };

    /**
     * Each picker is kept as a single instance so the click handlers can use isAdded to tell
     * whether it is already showing.
     */
    private final DialogFragment datePickerFragment = new DatePickerFragment();

    private final DialogFragment timePickerFragment = new TimePickerFragment();

    private Stop originStop;
    private Stop destinationStop;

    /**
     * In Joda style strings, "F-" means full date with no time and "-S" means short time with no
     * date; setDateTimeText applies the default locale on each use.
     */
    private final DateTimeFormatter departureDateFormatter = DateTimeFormat.forStyle("F-");
    private final DateTimeFormatter departureTimeFormatter = DateTimeFormat.forStyle("-S");

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection fills stopDao, which initWithSavedSearchPreferences needs later in onResume;
        // the cast assumes the host activity is a DaggerActivity.
        if (getActivity() != null) {
            ((DaggerActivity)getActivity()).inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The executor is created here and shut down in onPause, so the date check runs only while
        // the fragment is resumed.
        startDateUpdateTimer();
        initWithSavedSearchPreferences();
        // Html.fromHtml turns the teaser string's markup into spans, and LinkMovementMethod makes
        // the links in it tappable.
        teaserBox.setText(Html.fromHtml(getString(R.string.search_form_teaser_box)));
        teaserBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        // shutdownNow stops the timer. The field is cleared because a shut-down executor rejects
        // new tasks, so the next onResume has to build a fresh one.
        scheduledThreadPoolExecutor.shutdownNow();
        scheduledThreadPoolExecutor = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. Otherwise the returned "stop" extra replaces the field
        // even when it is null, which disables the send button, while the stored preference is
        // overwritten only by a non-null stop.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == PICK_ORIGIN_STOP) {
                boolean resetStops = data.getBooleanExtra("resetStops", false);
                originStop = data.getParcelableExtra("stop");
                // set perferences
                if (originStop != null) {
                    searchPreferences.originStopId().put(originStop.getId());
                }
                // When the selection screen sets resetStops, the other stop is cleared from the
                // field, the preference and the button label together.
                if (resetStops) {
                    searchPreferences.destinationStopId().put(null);
                    destinationStop = null;
                    destinationButton.setText(getString(R.string.search_form_choose_destination));
                }
                enableSendButton();
            } else if (requestCode == PICK_DESTINATION_STOP) {
                boolean resetStops = data.getBooleanExtra("resetStops", false);
                destinationStop = data.getParcelableExtra("stop");
                // set perferences
                if (destinationStop != null) {
                    searchPreferences.destinationStopId().put(destinationStop.getId());
                }
                // This mirrors the origin case: a reset here clears the origin instead.
                if (resetStops) {
                    searchPreferences.originStopId().put(null);
                    originStop = null;
                    originButton.setText(getString(R.string.search_form_choose_origin));
                }
                enableSendButton();
            }
        }
    }

    /**
     * Runs once the views are bound. A null date falls back to now, and stops already held in the
     * fields are written to the fresh labels, which matters when the view is rebuilt while the
     * fragment object survives.
     */
    @AfterViews
    public void afterViewsCreated() {
        // set basic data
        if (searchFormDate == null) {
            searchFormDate = new DateTime();
        }
        if (originStop != null) {
            originButton.setText(originStop.getShortName());
        }
        if (destinationStop != null) {
            destinationButton.setText(destinationStop.getShortName());
        }
        // set time and date
        setDateTimeText(searchFormDate);
        enableSendButton();
    }

    /**
     * Restores the form from SearchPreferences_ on every resume. A stored date of zero or less
     * counts as none. A positive stored date always goes into searchFormDate but reaches the
     * buttons here only if it lies in the future; for a past one the timer shows the current time
     * within a second.
     */
    public void initWithSavedSearchPreferences() {
        // set isDepartureDate data
        isDepartureDate = searchPreferences.isDepartureDate().get();
        isArrivalDateRadioButton.setChecked(!isDepartureDate);
        isDepartureDateRadioButton.setChecked(isDepartureDate);
        // set departureDate data
        long searchFormDateMilliseconds = searchPreferences.searchFormDate().get();
        if (searchFormDateMilliseconds > 0) {
            searchFormDate = new DateTime().withMillis(searchFormDateMilliseconds);
            if (searchFormDate.isAfterNow()) {
                setDateTimeText(searchFormDate);
            }
        }
        // set stop data
        try {
            // Each lookup uses the saved id. A stop that is not found leaves the current field and
            // label as they are. A SQLException in the origin lookup also skips the destination
            // lookup; it is logged and the send button is still updated.
            Stop savedOriginStop = stopDao.queryForId(searchPreferences.originStopId().get());
            if (savedOriginStop != null) {
                originStop = savedOriginStop;
                originButton.setText(originStop.getShortName());
            }
            Stop savedDestinationStop = stopDao.queryForId(searchPreferences.destinationStopId().get());
            if (savedDestinationStop != null) {
                destinationStop = savedDestinationStop;
                destinationButton.setText(destinationStop.getShortName());
            }
        } catch (SQLException e) {
            Timber.e(e, "Can't load Stop from Database");
        }
        enableSendButton();

    }

    /**
     * Every path that changes a stop or the date calls this afterwards.
     */
    private void enableSendButton() {
        sendButton.setEnabled(originStop != null && destinationStop != null && searchFormDate != null);
    }

    @Click(R.id.search_form_send_button)
    void sendSearch() {
        // The departure flag is read from the radio button rather than the field, so the search
        // follows what is on screen.
        SearchResultActivity_.intent(getActivity())
                .searchFormDate(searchFormDate)
                .originStop(originStop)
                .destinationStop(destinationStop)
                .isDepartureDate(isDepartureDateRadioButton.isChecked())
                .start();
    }

    @Click(R.id.search_form_origin_button)
    void showOriginStops() {
        StopSelectionListActivity_.IntentBuilder_ intentBuilder = StopSelectionListActivity_.intent(this);

        // When a destination is chosen, its destination ids are passed to the list as
        // possibleDestinationIds, and the current origin is passed as the preselected stop.
        if (destinationStop != null) {
            intentBuilder.possibleDestinationIds(new ArrayList<String>(destinationStop.getDestinations()));
        }

        if (originStop != null) {
            intentBuilder.selectedStop(originStop);
        }
        // isStopSelected is true when either stop is set. Because the activity is started from
        // this fragment, the result comes back to this fragment's onActivityResult under
        // PICK_ORIGIN_STOP.
        intentBuilder.isStopSelected((originStop != null || destinationStop != null))
                .title(getString(R.string.origin_stop_list_title))
                .resetStopDialogMessageResId(R.string.stop_selection_reset_origin_alert)
                .startForResult(PICK_ORIGIN_STOP);
    }

    @Click(R.id.search_form_destination_button)
    void showDestinationStops() {
        StopSelectionListActivity_.IntentBuilder_ intentBuilder = StopSelectionListActivity_.intent(this);

        // Works like showOriginStops with the roles swapped: the origin's destination ids are
        // passed to the list, and the result returns under PICK_DESTINATION_STOP.
        if (originStop != null) {
            intentBuilder.possibleDestinationIds(new ArrayList<String>(originStop.getDestinations()));
        }

        if (destinationStop != null) {
            intentBuilder.selectedStop(destinationStop);
        }
        intentBuilder.isStopSelected((originStop != null || destinationStop != null))
                .title(getString(R.string.destination_stop_list_title))
                .resetStopDialogMessageResId(R.string.stop_selection_reset_destination_alert)
                .startForResult(PICK_DESTINATION_STOP);
    }

    @Click
    void searchFormDepartureDateButton() {
        // don't show the dialog if another dialog is already showing
        if (!datePickerFragment.isAdded() && !timePickerFragment.isAdded()) {
            // The picker receives the current date in milliseconds under "currentTimeStamp".
            // Showing is skipped when the fragment has no fragment manager.
            Bundle args = new Bundle();
            args.putLong("currentTimeStamp", searchFormDate.getMillis());
            datePickerFragment.setArguments(args);
            if (getFragmentManager() != null) {
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        }
    }

    @Click
    void searchFormDepartureTimeButton() {
        // don't show the dialog if another dialog is already showing
        if (!timePickerFragment.isAdded() && !datePickerFragment.isAdded()) {
            Bundle args = new Bundle();
            args.putLong("currentTimeStamp", searchFormDate.getMillis());
            timePickerFragment.setArguments(args);
            if (getFragmentManager() != null) {
                timePickerFragment.show(getFragmentManager(), "timePicker");
            }
        }
    }

    @Click(R.id.is_departure_date)
    void onIsDepartureDateButtonClick() {
        // The choice is stored at once so that the next onResume restores the same radio state.
        isDepartureDate = true;
        searchPreferences.isDepartureDate().put(true);
    }

    @Click(R.id.is_arrival_date)
    void onIsArrivalDateButtonClick() {
        isDepartureDate = false;
        searchPreferences.isDepartureDate().put(false);
    }

    void startDateUpdateTimer() {
        if (scheduledThreadPoolExecutor == null) {
            // The pool has two threads. With the constants above, the task first runs one second
            // after scheduling and then every second until shutdownNow in onPause.
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2);
        }
        scheduledThreadPoolExecutor.scheduleAtFixedRate(timerTask, START_DATE_UPDATE_TIMER_DELAY, START_DATE_UPDATE_TIMER_PERIOD, TimeUnit.SECONDS);
    }

    void setDateTimeText(DateTime dateTime) {
        // onDestroyView sets both buttons to null, so a call after that point does nothing.
        if (departureDateButton != null && departureTimeButton != null) {
            departureDateButton.setText(dateTime.toString(departureDateFormatter.withLocale(Locale.getDefault())));
            departureTimeButton.setText(dateTime.toString(departureTimeFormatter.withLocale(Locale.getDefault())));
        }
    }

    @Override
    public void onDateSubmit(DateTime date) {
        // A past date is replaced by now, time included. A future date keeps the time of day
        // already set; for example, with 14:30 selected and a later day D picked, the result is
        // day D at 14:30.
        if (date.isBeforeNow()) {
            searchFormDate = new DateTime();
        } else {
            searchFormDate = searchFormDate.withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        }
        setDateTimeText(searchFormDate);
        enableSendButton();
        // The date is stored in milliseconds, the form that initWithSavedSearchPreferences reads
        // back.
        searchPreferences.searchFormDate().put(searchFormDate.getMillis());
    }

    @Override
    public void onTimeSubmit(int hourOfDay, int minute) {
        // Seconds and milliseconds carry over from the previous value. If the new time lies in the
        // past, now is used: at 10:00, picking 09:15 for today gives the current time.
        this.searchFormDate = searchFormDate.withHourOfDay(hourOfDay).withMinuteOfHour(minute);
        if (searchFormDate.isBeforeNow()) {
            searchFormDate = new DateTime();
        }
        setDateTimeText(searchFormDate);
        enableSendButton();
        searchPreferences.searchFormDate().put(searchFormDate.getMillis());
    }
}
