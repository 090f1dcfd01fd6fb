/*
 * Lists stops from StopService and opens a stop's detail screen on tap. On each resume the
 * fragment sets the adapter, shows the progress bar and subscribes to loadStops on the IO
 * scheduler, observing on the main thread. Every emitted result replaces the displayed list, and a
 * crouton is shown when the status is CHANGED. Completion or error hides the progress bar, and
 * errors are passed to WebserviceErrorUIHandler. onPause unsubscribes the load started in
 * onResume.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceUpdateStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.CroutonStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@EFragment(R.layout.stop_list)
public class StopListFragment extends Fragment {

    @Inject
    StopService stopService;

    @Inject
    StopListAdapter stopListAdapter;

    @ViewById(R.id.stop_list_list)
    ListView stopList;

    @ViewById(R.id.stop_list_progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.empty_stops)
    TextView emptyStops;

    /**
     * The row index the list is scrolled to after each update.
     */
    private int listPosition = 0;

    /**
     * Starts as an empty list. Only non-empty results replace it, so after an empty result, clicks
     * still pass on the previous stops.
     */
    private List<Stop> stops = Collections.emptyList();

    private WebserviceErrorUIHandler errorUIHandler;

    /**
     * The running load. It is released when the screen pauses, and onResume starts the next one.
     */
    private Subscription subscription;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.tag(StopListFragment.class.getSimpleName());
        if (getActivity() != null) {
            ((DaggerActivity) getActivity()).inject(this);
        }
        // Needs the activity, so it is created once the activity exists.
        errorUIHandler = new WebserviceErrorUIHandler(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        stopList.setAdapter(stopListAdapter);
        showProgressBar();
        prepareStops();
    }

    @Override
    public void onPause() {
        super.onPause();
        // prepareStops, called in onResume, has set the subscription by this point.
        subscription.unsubscribe();
    }

    public void prepareStops() {
        // Each call overwrites the field, so onPause only releases the most recent subscription.
        subscription = stopService.loadStops()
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
                        Timber.e(e, "Couldn't update stops");
                        hideProgressBar();
                        errorUIHandler.handle(e, R.string.stops_error_loading_failed);
                    }

                    @Override
                    public void onNext(ServiceResult<Stop> stops) {
                        // Only the CHANGED status triggers the notice. Other statuses still update
                        // the list.
                        if (stops.getUpdateStatus() == ServiceUpdateStatus.CHANGED) {
                            Crouton.showText(getActivity(), getString(R.string.stops_updated), CroutonStyle.CONFIRM);
                        }
                        // One subscription can emit several times, and each result replaces what
                        // is shown.
                        updateStopList(stops.getData());
                    }
                });
    }

    public void updateStopList(List<Stop> stops) {
        // An empty result shows the empty-text view but leaves the adapter items and the stops
        // field unchanged.
        if (stops.isEmpty()) {
            emptyStops.setVisibility(View.VISIBLE);
            stopList.setVisibility(View.INVISIBLE);
        } else {
            this.stops = stops;
            emptyStops.setVisibility(View.INVISIBLE);
            stopList.setVisibility(View.VISIBLE);
            // The sort is in place, so it reorders the list the result carried, using Stop's
            // natural ordering.
            Collections.sort(this.stops);
            stopListAdapter.setItems(this.stops);
            stopListAdapter.notifyDataSetChanged();
            // Posting defers the scroll until the list has processed the new items.
            stopList.post(new Runnable() {
                @Override
                public void run() {
                    stopList.setSelection(listPosition);
                }
            });
        }
    }


    @ItemClick(R.id.stop_list_list)
    public void stopItemClicked(Stop stop) {
        StopDetailsActivity_.intent(this)
                .selectedStop(stop)
                .stops(new ArrayList<>(stops))
                .start();
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        // Requests a redraw after the visibility change, and showProgressBar does the same.
        progressBar.invalidate();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
    }

}
