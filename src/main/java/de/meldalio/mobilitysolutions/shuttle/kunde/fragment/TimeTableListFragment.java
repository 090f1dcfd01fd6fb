/*
 * Lists the scheduled routes and opens one in a detail screen when tapped. After the hosting
 * activity injects the services, each onResume sets the adapter and starts a load on the io
 * scheduler, delivered on the main thread. Each emitted list is sorted, stored in scheduledRoutes
 * and shown; an empty list shows the empty text instead. An error hides the spinner and passes the
 * failure to the error handler. onPause releases the running load.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.TimeTableDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.TimeTableListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;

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

@EFragment(R.layout.route_list)
public class TimeTableListFragment extends Fragment {

    @Inject
    TimeTableService timeTableService;

    @Inject
    StopService stopService;

    @Inject
    TimeTableListAdapter timeTableAdapter;

    @ViewById(R.id.route_list)
    ListView bookingList;

    @ViewById(R.id.route_list_empty_routes)
    TextView emptyRoutes;

    @ViewById(R.id.time_table_progress_bar)
    ProgressBar progressBar;

    private WebserviceErrorUIHandler errorUIHandler;

    /**
     * The running load. It is released when the screen pauses, and onResume starts the next one.
     */
    private Subscription subscription;

    List<ScheduledRoute> scheduledRoutes;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a DaggerActivity.
        if (getActivity() != null) {
            ((DaggerActivity) getActivity()).inject(this);
        }
        // Created after injection, with the current activity, so it exists before onResume starts
        // the first load.
        errorUIHandler = new WebserviceErrorUIHandler(getActivity());
    }

    public void hideProgressBar() {
        // INVISIBLE keeps the bar's space in the layout, so the surrounding views do not move when
        // it hides.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.invalidate();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the adapter before loading so results arriving on the main thread find it in place.
        bookingList.setAdapter(timeTableAdapter);
        loadRoutes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // subscription is set by the loadRoutes call in onResume, so here it refers to that load.
        subscription.unsubscribe();
    }

    public void loadRoutes() {
        showProgressBar();
        // The spinner stays until onCompleted or onError, and each onNext replaces the shown list.
        subscription = timeTableService.loadRoutes()
                .subscribeOn(Schedulers.io())
                // Delays a failed request behind the stored routes, so offline they still show.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<List<ScheduledRoute>>() {

                    @Override
                    public void onCompleted() {
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "couldn't load timetables");
                        hideProgressBar();
                        errorUIHandler.handle(e, R.string.error_loading_time_tables_failed);
                    }

                    @Override
                    public void onNext(final List<ScheduledRoute> routes) {
                        Timber.d("timetables loaded");
                        // Sorts in place by ScheduledRoute's own ordering, so the emitted list
                        // itself is reordered before it is stored.
                        Collections.sort(routes);
                        scheduledRoutes = routes;
                        updateRouteList(routes);
                    }
                });

    }

    /**
     * On an empty list the adapter keeps its earlier items, and only the visibility switches to
     * the empty text.
     */
    public void updateRouteList(List<ScheduledRoute> routes) {
        if (routes.isEmpty()) {
            emptyRoutes.setVisibility(View.VISIBLE);
            bookingList.setVisibility(View.GONE);
        } else {
            emptyRoutes.setVisibility(View.GONE);
            bookingList.setVisibility(View.VISIBLE);
            timeTableAdapter.setItems(routes);
            timeTableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows exist only after onNext stored scheduledRoutes, and the detail screen gets a fresh copy
     * of that list along with the tapped route.
     */
    @ItemClick(R.id.route_list)
    public void bookingItemClicked(ScheduledRoute route) {
        TimeTableDetailsActivity_.intent(getActivity())
                .selectedScheduledRoute(route)
                .scheduledRoutes(new ArrayList<>(scheduledRoutes))
                .start();
    }
}
