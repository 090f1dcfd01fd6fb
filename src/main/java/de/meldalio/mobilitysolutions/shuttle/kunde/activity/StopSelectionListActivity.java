package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopSelectionAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Stop picker for the search form. It lists all stops sorted, marks the possible destinations and
 * returns the picked stop with RESULT_OK as the parcelable extra "stop".
 */
@SuppressLint("Registered")
@EActivity(R.layout.stop_list)
public class StopSelectionListActivity extends DaggerActivity {

    @Inject
    StopService stopService;

    @Inject
    StopSelectionAdapter stopSelectionAdapter;

    @ViewById(R.id.stop_list_list)
    ListView stopList;

    @ViewById(R.id.stop_list_progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.empty_stops)
    TextView emptyStops;

    /**
     * Ids of the stops that fit the stop chosen on the other side of the search form. Null when
     * none is chosen there, and then every stop counts as possible.
     */
    @Extra
    ArrayList<String> possibleDestinationIds;

    /**
     * The stop chosen so far on this side. The list opens scrolled to it.
     */
    @Extra
    Stop selectedStop;

    /**
     * True when either stop of the search form is chosen. Only then does picking a stop that is
     * not a possible destination ask before resetting.
     */
    @Extra
    boolean isStopSelected;

    @Extra
    String title;

    @Extra
    int resetStopDialogMessageResId;

    private WebserviceErrorUIHandler errorUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the views exist, because the load started from the views reports
        // failures through it.
        errorUIHandler = new WebserviceErrorUIHandler(this);
    }

    @AfterViews
    void initActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @AfterViews
    void initStopList() {
        stopSelectionAdapter.setPossibleDestinationIds(possibleDestinationIds);
        stopList.setAdapter(stopSelectionAdapter);
        loadStops();
    }

    @OptionsItem(android.R.id.home)
    void historyBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued Crouton messages along with this screen.
        Crouton.cancelAllCroutons();
    }

    /**
     * Loads on the io scheduler and delivers on the main thread, because every callback touches
     * views. Each result is shown: first the stored stops, then the synced ones.
     */
    private void loadStops() {
        showProgressBar();
        stopService.loadStops()
                .subscribeOn(Schedulers.io())
                // Delays a failure of the sync behind the stored stops, so offline they still show.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<ServiceResult<Stop>>() {
                    @Override
                    public void onCompleted() {
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Couldn't load stops");
                        hideProgressBar();
                        errorUIHandler.handle(e, R.string.stops_error_loading_failed);
                    }

                    @Override
                    public void onNext(ServiceResult<Stop> stops) {
                        updateStopList(stops.getData());
                    }
                });
    }

    /**
     * An empty result shows the empty text and hides the list, but leaves the adapter unchanged.
     */
    private void updateStopList(List<Stop> stops) {
        if (stops.isEmpty()) {
            emptyStops.setVisibility(View.VISIBLE);
            stopList.setVisibility(View.INVISIBLE);
        } else {
            emptyStops.setVisibility(View.INVISIBLE);
            stopList.setVisibility(View.VISIBLE);
            // Sorts in place by Stop's natural order.
            Collections.sort(stops);
            stopSelectionAdapter.setItems(stops);
            stopSelectionAdapter.notifyDataSetChanged();
            if (selectedStop != null) {
                stopList.setSelection(getIndexOfStop(stops, selectedStop));
            }
        }
    }

    /**
     * Matching is by id, because the selected stop arrives as a parcelled copy. Returns 0 when no
     * id matches, so the list then starts at the top.
     */
    private int getIndexOfStop(List<Stop> stops, Stop stop) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getId().equals(stop.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A stop that does not fit the stop chosen on the other side is returned only after the user
     * agrees to reset that other stop.
     */
    @ItemClick(R.id.stop_list_list)
    void stopItemClicked(final Stop stop) {
        if (isStopSelected && !stopSelectionAdapter.isPossibleDestination(stop)) {
            new AlertDialog.Builder(this)
                    .setMessage(resetStopDialogMessageResId)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnStop(stop, true);
                        }
                    })
                    // Cancelling only closes the dialog, so the user can pick another stop.
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        } else {
            returnStop(stop, false);
        }
    }

    /**
     * resetStops tells the search form to clear the stop chosen on the other side.
     */
    private void returnStop(Stop stop, boolean resetStops) {
        Intent data = new Intent();
        data.putExtra("stop", stop);
        data.putExtra("resetStops", resetStops);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * INVISIBLE keeps the bar's space, so the list does not shift.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.invalidate();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
    }
}
