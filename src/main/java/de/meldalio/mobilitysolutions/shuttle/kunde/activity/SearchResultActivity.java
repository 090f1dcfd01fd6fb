/*
 * Shows the shuttle trips found between two stops for a chosen date and lets a logged-in user book
 * one of them from the list. On each resume a chain runs on an IO thread: it loads routes, then
 * the user's bookings when logged in, then the trip search. SearchObserver gets the answer on the
 * main thread, switches between the no-trip messages and the list, and starts a booking-status
 * refresh for listed trips that already carry a booking. Search and status work go into one
 * CompositeSubscription that onPause clears, while a booking request goes straight to
 * BookingService and updates its list row in place.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.SearchResultListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingOption;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SearchResultItemDetailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Lint's unregistered-activity warning is silenced because AndroidAnnotations adds a
 * SearchResultActivity_ subclass that binds the views, extras and saved state marked below.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_search_result)
public class SearchResultActivity extends DaggerActivity implements SearchResultItemDetailView.BookingButtonListener {

    @ViewById(R.id.search_progress_bar)
    ProgressBar progressBar;

    @Inject
    TimeTableService timeTableService;

    @Inject
    BookingService bookingService;

    @Inject
    SearchService searchService;

    @Inject
    LoginService loginService;

    @ViewById(R.id.search_result_info_text)
    TextView infoText;

    @ViewById(R.id.search_result_date)
    TextView searchResultDate;

    @ViewById(R.id.search_result_origin)
    TextView searchResultOrigin;

    @ViewById(R.id.search_result_destination)
    TextView searchResultDestination;

    @ViewById(R.id.search_result_list)
    ListView searchResultList;

    @ViewById(R.id.search_result_list_header)
    View listHeader;

    /**
     * The four search inputs come from the starting intent's extras and are saved with the
     * instance state, so a recreated screen repeats the same search.
     */
    @Extra
    @InstanceState
    Stop originStop;

    @Extra
    @InstanceState
    Stop destinationStop;

    @Extra
    @InstanceState
    DateTime searchFormDate;

    @Extra
    @InstanceState
    boolean isDepartureDate;

    /**
     * Created in onCreate and shared by the search error path and the booking error path.
     */
    WebserviceErrorUIHandler errorUIHandler;

    /**
     * Created in bindListAdapter, which runs once the views are bound and so before onResume
     * starts the first search; both SearchObserver and the booking callbacks change its items.
     */
    SearchResultListAdapter adapter;

    /**
     * The running search and status checks. They are released when the screen pauses, and
     * onResume searches again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @AfterViews
    void bindListAdapter() {
        adapter = new SearchResultListAdapter(this);
        searchResultList.setAdapter(adapter);
    }

    @AfterViews
    void setSearchArguments() {
        // Formats the date as the full weekday name, then a two-digit day, month and four-digit
        // year separated by dots, in the device's default language. searchFormDate and both stops
        // must be non-null here.
        searchResultDate.setText(searchFormDate.toString(DateTimeFormat
                .forPattern("EEEE, dd.MM.yyyy")
                .withLocale(Locale.getDefault())));

        searchResultOrigin.setText(getString(R.string.search_result_from, originStop.getShortName()));

        searchResultDestination.setText(getString(R.string.search_result_to, destinationStop.getShortName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setTitle(getString(R.string.search_result_title));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        errorUIHandler = new WebserviceErrorUIHandler(this);
    }

    /**
     * The action bar's up arrow just closes this screen and returns to whatever started it.
     */
    @OptionsItem(android.R.id.home)
    void historyBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without both stops there is nothing to search, so the progress bar and list keep their
        // state. The search runs again on every resume, for example after coming back from the
        // login screen.
        if (originStop != null && destinationStop != null) {
            dispatchRoutes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear unsubscribes everything and leaves the composite usable for the next onResume;
        // unsubscribe would instead make every later add cancel at once.
        subscriptions.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued and shown Crouton messages so none stay on screen once this activity is
        // gone.
        Crouton.cancelAllCroutons();
    }


    private void dispatchRoutes() {
        showProgressBar();

        subscriptions.add(timeTableService.loadRoutes()
                .flatMap(new Func1<List<ScheduledRoute>, Observable<List<Booking>>>() {
                    @Override
                    public Observable<List<Booking>> call(List<ScheduledRoute> scheduledRoutes) {
                        if (loginService.isLoggedIn()) {
                            return bookingService.loadBookings();
                        } else {
                            return Observable.just(Collections.<Booking>emptyList());
                        }
                    }
                })
                .flatMap(new Func1<List<Booking>, Observable<TimeTableFindTripsResponse>>() {
                    @Override
                    public Observable<TimeTableFindTripsResponse> call(List<Booking> bookings) {
                        // The search reads the stops, the date and the direction flag from the
                        // activity's fields; the bookings list only decides when it starts.
                        return searchService.search(originStop, destinationStop, searchFormDate, isDepartureDate);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SearchObserver()));
    }

    private void hideProgressBar() {
        // INVISIBLE keeps the bar's space in the layout, so the content below does not shift when
        // the bar hides.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.invalidate();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
    }

    @ItemClick(R.id.search_result_list)
    public void onResultListItemClicked(int position) {
        Timber.d("Item clicked at %d", position);
        // Each click flips the checked state of the row at that position in the adapter.
        adapter.toggleCheckedItem(position);
    }

    @Override
    public void onBookingButtonClick(final SearchTrip searchTrip, final SearchResultItemDetailView searchResultItemView) {
        // A logged-out user is sent to the login screen instead; on return, onResume searches
        // again and the book button must be pressed anew.
        if (!loginService.isLoggedIn()) {
            LoginActivity_.intent(this).start();
        } else {
            // All rows are disabled while the request runs, so no second booking can start. Only
            // onCompleted or onError enables them again.
            adapter.setItemsEnabled(false);
            searchResultItemView.showBookingProgressBar();

            // The trip carries the searched date into the request.
            searchTrip.setDate(searchFormDate);

            BookingBookRequestParams params = BookingBookRequestParams.builder()
                    .csrfToken(loginService.getCsrfToken())
                    .language(getString(R.string.language_short))
                    .departureStopId(originStop)
                    .destinationStopId(destinationStop)
                    .trip(searchTrip)
                    .build();

            // This request is not added to subscriptions, so onPause does not cancel it.
            bookingService.bookingTrip(BookingBookRequest.builder().params(params).build(), new Observer<Booking>() {
                @Override
                public void onCompleted() {
                    adapter.setItemsEnabled(true);
                }

                @Override
                public void onError(Throwable error) {
                    Timber.e(error, "Couldn't book Trip");
                    searchResultItemView.hideBookingProgressBar();
                    searchResultItemView.showBookingButton();
                    adapter.setItemsEnabled(true);
                    errorUIHandler.handle(error, R.string.booking_result_error_loading_failed);
                }

                @Override
                public void onNext(Booking booking) {
                    searchResultItemView.hideBookingProgressBar();
                    // A fully booked answer marks the trip as not bookable instead of recording a
                    // booking, and the list redraws either way; the booking button is not shown
                    // again after success.
                    if (booking.getStatus() == BookingStatus.FULLY_BOOKED) {
                        searchTrip.setBookingOption(BookingOption.NOT_POSSIBLE);
                    } else {
                        adapter.updateBooking(searchTrip, booking);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class SearchObserver extends WebserviceObserver<TimeTableFindTripsResponse> {
        @Override
        public void onError(Throwable error) {
            hideProgressBar();
            // Hides the bar and passes the error to the shared UI handler with the search message;
            // the list keeps whatever it showed before.
            errorUIHandler.handle(error, R.string.search_result_error_loading_failed);
        }

        /**
         * Collects only the bookings attached to result items; when no item has one, it returns an
         * empty list, not null.
         */
        List<Booking> getBookingsFromSearchResultItems(List<SearchResultItem> searchResultItems) {
            List<Booking> bookings = new ArrayList<>();
            for (SearchResultItem searchResultItem : searchResultItems) {
                if (searchResultItem.existBooking()) {
                    bookings.add(searchResultItem.getBooking());
                }
            }
            return bookings;
        }

        @Override
        public void onNext(final TimeTableFindTripsResponse response) {
            hideProgressBar();
            // Branch order matters: a whole day without trips wins; next, an empty result closes
            // the screen if the list already had rows; next, an empty first result shows the
            // no-trip-at-this-time text. Example: the list shows three trips and a later resume's
            // search returns none, so getCount is 3 and finish runs. getCount still reflects the
            // previous result here because setItems happens only in the last branch.
            if (response.getResult().isNoTripsThisDay()) {
                infoText.setText(Html.fromHtml(getString(R.string.search_result_no_shuttle_at_this_day)));
                infoText.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
                listHeader.setVisibility(View.GONE);
            } else if (adapter.getCount() > 0 && response.getResult().getSearchTrips().size() == 0) {
                finish();
            } else if (response.getResult().getSearchTrips().size() == 0) {
                infoText.setText(Html.fromHtml(getString(R.string.search_result_no_shuttle_at_this_time)));
                infoText.setVisibility(View.VISIBLE);
                listHeader.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
            } else {
                listHeader.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
                // The items are built from the response and both stops; the bookings attached to
                // them feed the status check below.
                final List<SearchResultItem> searchResultItems = searchService.createSearchResultItemListFromResponse(response, originStop, destinationStop);
                adapter.setItems(searchResultItems);
                adapter.notifyDataSetChanged();
                // The status refresh joins subscriptions, so onPause cancels it too; its errors
                // are only logged and leave the list as it is.
                subscriptions.add(bookingService.updateBookingStatus(getBookingsFromSearchResultItems(searchResultItems))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WebserviceObserver<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "couldn't update booking status");
                            }

                            @Override
                            public void onNext(Boolean isStatusChanged) {
                                // On a change, the items are rebuilt from the kept response and
                                // stops and the list redraws; false leaves the list untouched.
                                if (isStatusChanged) {
                                    adapter.setItems(searchService.createSearchResultItemListFromResponse(response, originStop, destinationStop));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }));
            }
        }
    }
}
