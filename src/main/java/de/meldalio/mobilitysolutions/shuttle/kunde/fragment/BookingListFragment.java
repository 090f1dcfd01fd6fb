/*
 * Lists the user's bookings and opens the detail screen for a tapped one. Each onResume tidies the
 * stored bookings through BookingService, then loads them on the io scheduler and hands the list
 * back on the main thread. There the list is sorted into the adapter, or an empty-state text takes
 * its place. onPause unsubscribes the load that onResume started, so each visible period holds one
 * subscription.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.BookingListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@EFragment(R.layout.booking_list)
public class BookingListFragment extends Fragment {

    @Inject
    BookingService bookingService;
    @Inject
    BookingListAdapter bookingListAdapter;

    @ViewById(R.id.bookings_list_list)
    ListView bookingList;
    @ViewById(R.id.empty_bookings)
    TextView emptyBookings;
    @ViewById(R.id.booking_list_progress_bar)
    ProgressBar progressBar;

    /**
     * The running load. It is released when the screen pauses, and onResume starts the next one.
     */
    private Subscription subscription;

    /**
     * Injection happens here, before onResume, which is the first place the service and the
     * adapter are used.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.tag(BookingListFragment.class.getSimpleName());
        if (getActivity() != null) {
            ((DaggerActivity) getActivity()).inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set again on each resume, and its items are replaced when the new list
        // arrives.
        this.bookingList.setAdapter(this.bookingListAdapter);
        showProgressBar();
        this.prepareBookings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Never null here, because onResume assigns it through prepareBookings.
        subscription.unsubscribe();
    }

    public void prepareBookings() {
        // Cancelled bookings and bookings before today's midnight are removed, and all bookings
        // are marked read, before the load is subscribed. For example, at 15:00 a booking from
        // yesterday is dropped, while one for this morning remains.
        bookingService.deleteCanceledBookings();
        bookingService.markAllAsRead();
        bookingService.deleteBookingsBefore(new DateTime().withTimeAtStartOfDay());
        subscription = bookingService.loadBookings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Booking>>() {
                    @Override
                    public void onCompleted() {
                        // The progress bar is hidden on completion or on error, not each time a
                        // list is delivered.
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "couldn't update bookings");
                        hideProgressBar();
                    }

                    @Override
                    public void onNext(List<Booking> bookings) {
                        updateBookingList(bookings);
                    }
                });
    }

    public void updateBookingList(List<Booking> bookings) {
        // An empty result hides the list and shows the empty-state text instead.
        if (bookings.isEmpty()) {
            this.emptyBookings.setVisibility(View.VISIBLE);
            this.bookingList.setVisibility(View.GONE);
        } else {
            this.emptyBookings.setVisibility(View.GONE);
            this.bookingList.setVisibility(View.VISIBLE);

            // Sorts the delivered list in place by Booking's natural order before the adapter
            // takes it.
            Collections.sort(bookings);
            this.bookingListAdapter.setItems(bookings);
            this.bookingListAdapter.notifyDataSetChanged();
        }
    }

    @ItemClick(R.id.bookings_list_list)
    public void bookingItemClicked(Booking booking) {
        // The tapped Booking is passed to the details activity as an extra.
        BookingDetailsActivity_.intent(getActivity()).selectedBooking(booking).start();
    }

    public void hideProgressBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.progressBar.invalidate();
    }

    public void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.invalidate();
    }
}
