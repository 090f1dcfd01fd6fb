/*
 * Shows the customer's bookings as swipeable detail pages and opens on the booking passed in as an
 * extra. The pager adapter is created in onCreate and attached to the ViewPager once the views are
 * bound. Each onResume loads the booking list from BookingService on an io thread and handles the
 * result on the main thread. The list is sorted, handed to the adapter, and the pager jumps to the
 * page whose code matches selectedBooking. onPause unsubscribes that load, so a result that
 * arrives while the screen is paused is dropped and the next resume loads again.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager.BookingDetailPagerAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@EActivity(R.layout.fragment_booking_detail)
@SuppressLint("Registered")
public class BookingDetailsActivity extends DaggerFragmentActivity {

    @Extra
    Booking selectedBooking;
    @Inject
    BookingService bookingService;
    @ViewById(R.id.pager)
    ViewPager viewPager;
    @InstanceState
    int bookingCount = 0;
    private BookingDetailPagerAdapter bookingDetailPagerAdapter;

    /**
     * The running load. It is released when the screen pauses, and onResume starts the next one.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.booking);

        bookingDetailPagerAdapter = new BookingDetailPagerAdapter(getSupportFragmentManager());
    }

    // Set up the action bar.
    @AfterViews
    void initActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @OptionsItem(android.R.id.home)
    void historyBack() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscription = bookingService.loadBookings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebserviceObserver<List<Booking>>() {
                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "couldn't load bookings");
                    }

                    @Override
                    public void onNext(final List<Booking> bookings) {
                        // The list is sorted in place by Booking's natural order before it goes to
                        // the adapter, so page positions and the index lookup below use the same
                        // order.
                        Collections.sort(bookings);
                        bookingDetailPagerAdapter.setBookings(bookings);
                        bookingCount = bookings.size();
                        bookingDetailPagerAdapter.notifyDataSetChanged();
                        // Example: sorted codes [A, B, C] with a selected booking of code B give
                        // index 1, the second page. If no code matches, -1 is passed.
                        viewPager.setCurrentItem(getIndexOfBooking(bookings, selectedBooking));
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // subscription is assigned in onResume, and the activity lifecycle always runs onResume
        // before onPause, so it is set here.
        subscription.unsubscribe();
    }

    /**
     * Compares by code with equals rather than by object identity, so a different Booking object
     * with the same code still matches. Returns the first matching position, or -1 when none
     * matches or the list is empty.
     */
    private int getIndexOfBooking(final List<Booking> bookings, final Booking booking) {
        for (int i = 0; i < bookings.size(); i++) {
            if (bookings.get(i).getCode().equals(booking.getCode())) {
                return i;
            }
        }

        return -1;
    }

    @AfterViews
    public void initAdapter() {
        // Set up the ViewPager with the booking detail adapter.
        viewPager.setAdapter(bookingDetailPagerAdapter);
    }
}
