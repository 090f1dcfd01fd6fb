/*
 * Gives BookingListFragment its layout, its view fields and its row click handling, tied to the
 * fragment lifecycle. onCreate registers this fragment with a notifier of its own, and
 * onCreateView inflates booking_list unless the superclass already returned a view. onViewCreated
 * fires the notifier, whose onViewChanged looks up the list, the empty text and the progress bar
 * and attaches the click handler. onDestroyView clears those fields, so they hold views only
 * between onViewChanged and onDestroyView. New instances come from builder(), which hands its
 * collected arguments to the fragment.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets instantiated. It binds the views and the list item click
 * handler declared on BookingListFragment.
 */
public final class BookingListFragment_
    extends BookingListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * One notifier per fragment instance, so firing it in onViewCreated reaches only this
     * fragment's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current at that moment,
        // so init_ must run after this swap; restoring the previous notifier afterwards keeps
        // later registrations from landing on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; only null falls back to booking_list, inflated
        // without attaching because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.booking_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references keeps destroyed views from being held.
        contentView_ = null;
        bookingList = null;
        emptyBookings = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds every view and sets the item click listener.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bookingList = ((ListView) hasViews.internalFindViewById(R.id.bookings_list_list));
        emptyBookings = ((TextView) hasViews.internalFindViewById(R.id.empty_bookings));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.booking_list_progress_bar));
        // If the layout has no such list, no click handler is set and nothing fails.
        if (bookingList!= null) {
            bookingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's adapter item is handed over as the Booking it holds.
                    bookingItemClicked(((Booking) parent.getAdapter().getItem(position)));
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BookingListFragment>
    {


        @Override
        public BookingListFragment build() {
            // Building the subclass rather than BookingListFragment is what makes the binding
            // above run; arguments must be added to the builder before this call.
            BookingListFragment_ fragment_ = new BookingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
