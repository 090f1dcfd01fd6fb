/*
 * Shows the timetable of one scheduled route as a grid. Columns are the route's stops and each row
 * is one trip from a start time. Once the views are bound, bindArguments reads the route, the
 * expiration date and the single-route flag from the fragment arguments. It then sets the validity
 * line, the booking hint, the stop header, the foot note and the times grid. Every fill method
 * reads scheduledRoute, so it must be set before any of them runs. The header and the grid both
 * follow the order of getStops(), which keeps each time under its stop.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerFragmentActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EFragment(R.layout.time_table_detail)
public class TimeTableDetailFragment extends Fragment {

    /**
     * Argument keys read by bindArguments: the route as a Parcelable, the expiration date as epoch
     * milliseconds, and the single-route flag.
     */
    public static final String SCHEDULED_ROUTE = "scheduled_route";
    public static final String EXPIRATION_DATE = "expiration_date";
    public static final String IS_SINGLE_ROUTE = "is_single_route";

    @ViewById(R.id.time_table_detail_booking_info_text)
    TextView bookingInfoText;

    @ViewById(R.id.time_table_detail_validity_date)
    TextView validityDate;

    @ViewById(R.id.time_table_detail_times_grid_header)
    LinearLayout timesHeaderGrid;

    @ViewById(R.id.time_table_detail_times_grid)
    TableLayout timesGrid;

    @ViewById(R.id.foot_note)
    TextView footNoteText;

    private ScheduledRoute scheduledRoute;

    /**
     * Style "M-" is a medium date with no time part; the device's default locale is applied each
     * time it is used.
     */
    private final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forStyle("M-");

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a DaggerFragmentActivity, and it fails for any other
        // activity.
        if (getActivity() != null) {
            ((DaggerFragmentActivity) getActivity()).inject(this);
        }
    }

    /**
     * Runs after the annotated views are bound, so every view field can be used here.
     */
    @AfterViews
    public void bindArguments() {
        Bundle args = getArguments();
        if (args != null) {
            scheduledRoute = args.getParcelable(SCHEDULED_ROUTE);
            // getLong gives 0 for a missing key, so 0 is treated as "no expiration date" rather
            // than as the epoch.
            fillValidityDate(args.getBoolean(IS_SINGLE_ROUTE),
                    args.getLong(EXPIRATION_DATE) == 0 ? null : new DateTime(args.getLong(EXPIRATION_DATE)));
        }
        if (scheduledRoute.isRequiresBooking()) {
            bookingInfoText.setVisibility(View.VISIBLE);
        } else {
            bookingInfoText.setVisibility(View.GONE);
        }
        fillHeaderData();
        bindFootNote();
        fillGridData();
    }

    /**
     * A single route always wins over any date. With no expiration date, the timetable's
     * valid-from date is shown as the start. Otherwise the expiration date is shown.
     */
    private void fillValidityDate(boolean isSingleRoute, DateTime expirationDate) {
        if(isSingleRoute) {
            validityDate.setText(R.string.route_list_item_active_route);
        } else if (expirationDate == null) {
            validityDate.setText(getString(R.string.route_list_item_starting_date, scheduledRoute.getTimeTable().getValidFrom().toString(dateTimeFormatter.withLocale(Locale.getDefault()))));
        } else {
            validityDate.setText(getString(R.string.route_list_item_expiration_date, expirationDate.toString(dateTimeFormatter.withLocale(Locale.getDefault()))));
        }
    }


    /**
     * Marks depend on what exists. Optional stops alone get "*" and a note alone gets "*". When
     * both exist, optional stops get "*" and the note gets "**" after a blank line. With neither,
     * the view is hidden.
     */
    private void bindFootNote() {
        boolean existOptionalStop = scheduledRoute.existOptionalStop();
        // Built as styled text, so the markers keep their superscript.
        SpannableStringBuilder noteText = new SpannableStringBuilder();
        if (existOptionalStop) {
            noteText.append(Html.fromHtml("<sup>*</sup> ")).append(getString(R.string.time_table_optional_stop));
        }
        if (scheduledRoute.existNote()) {
            if (existOptionalStop) {
                noteText.append(Html.fromHtml("<br /><br /><sup>**</sup> "));
            } else {
                noteText.append(Html.fromHtml("<sup>*</sup> "));
            }
            noteText.append(scheduledRoute.getNote());
        }
        if (existOptionalStop || scheduledRoute.existNote()) {
            footNoteText.setVisibility(View.VISIBLE);
            footNoteText.setText(noteText);
        } else {
            footNoteText.setVisibility(View.GONE);

        }
    }

    /**
     * Turns the flat list into rows by starting a new TableRow whenever the index is a multiple of
     * the stop count. For example, 3 stops and 2 start times give 6 times, with rows starting at
     * index 0 and 3. With no stops the list is empty, so the modulo by zero never runs.
     */
    private void fillGridData() {
        int columnCount = scheduledRoute.getStops().size();
        List<String> times = calculateStartTimes();
        // Clears earlier rows so a second bind does not append a duplicate grid.
        timesGrid.removeAllViews();
        TableRow tableRow = null;
        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        TableRow.LayoutParams tableRowCellParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        for (int i = 0; i < times.size(); i++) {
            if (i % columnCount == 0) {
                tableRow = new TableRow(getActivity());
                timesGrid.addView(tableRow, rowLayoutParams);
            }
            TextView timesItem = (TextView) getActivity().getLayoutInflater().inflate(R.layout.time_table_detail_grid_item, tableRow,
                    false);
            timesItem.setText(times.get(i));
            tableRow.addView(timesItem, tableRowCellParam);
        }
    }

    /**
     * Each stop gets a header cell of weight 1, and the weight sum equals the stop count. The
     * cells therefore split the width evenly, matching the grid columns below.
     */
    private void fillHeaderData() {
        // Removes old cells so rebinding does not repeat the header.
        timesHeaderGrid.removeAllViews();
        for (StopOnRoute stop : scheduledRoute.getStops()) {
            SpannableStringBuilder stopName = new SpannableStringBuilder(stop.getStop().getShortName());
            if (stop.isOptional()) {
                // "*" is the optional-stop mark of the foot note, with or without a route note.
                stopName.append(Html.fromHtml("<sup>*</sup>"));
            }
            View headerItem = getActivity().getLayoutInflater().inflate(R.layout.time_table_detail_grid_header_item, timesHeaderGrid, false);
            final TextView timeTableHeaderText = (TextView) headerItem.findViewById(R.id.time_table_header_text);
            timeTableHeaderText.setText(stopName);
            // Caps each label at an even slice of the header width, once the header has been laid
            // out. For example, 600 px across 4 stops gives 150 px.
            final LinearLayout header = timesHeaderGrid;
            header.post(new Runnable() {
                @Override
                public void run() {
                    timeTableHeaderText.setMaxWidth(header.getWidth() / scheduledRoute.getStops().size());
                }
            });
            headerItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            timesHeaderGrid.addView(headerItem);
        }
        timesHeaderGrid.setWeightSum(scheduledRoute.getStops().size());
    }

    /**
     * For each start time, walks the stops and adds each stop's time from the previous one to a
     * running total, the first stop's value included. For example, start 480 with offsets 0, 10
     * and 5 gives 480, 490 and 495. The start-time outer loop and stop inner loop give exactly the
     * row-by-row order that fillGridData expects.
     */
    private List<String> calculateStartTimes() {
        List<String> times = new ArrayList<String>();
        for (int startTime : scheduledRoute.getStartTimes()) {
            int currentTime = startTime;
            for (StopOnRoute stopOnRoute : scheduledRoute.getStops()) {
                currentTime += stopOnRoute.getTimeFromPreviousDestination();
                // Each running total is turned into display text by DateUtil.
                times.add(DateUtil.minutesFromMidnightToString(currentTime));
            }
        }
        return times;
    }
}
