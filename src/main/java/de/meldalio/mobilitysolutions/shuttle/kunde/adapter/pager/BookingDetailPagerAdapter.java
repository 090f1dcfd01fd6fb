package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;

import java.util.Collections;
import java.util.List;

/**
 * One BookingDetailFragment page per booking, in the order of the list set last.
 */
public class BookingDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Booking> bookings = Collections.emptyList();

    public BookingDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The pager shows the new list only after notifyDataSetChanged.
     */
    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
    }

    @Override
    public Fragment getItem(int position) {
        return BookingDetailFragment_.builder()
                .arg(BookingDetailFragment.BOOKING, bookings.get(position))
                .build();
    }

    @Override
    public int getCount() {
        return bookings.size();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop every page and build it again, so a reloaded
     * list never leaves a page showing an old booking.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
