package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.BookingListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.BookingListItemView_;

import javax.inject.Inject;

/**
 * List adapter for the booking list. Each row is a {@link BookingListItemView}.
 */
public class BookingListAdapter extends ItemListAdapter<Booking> {

    @Inject
    public BookingListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookingListItemView bookingListItemView;
        // A recycled row is reused only if it is a booking row.
        if (convertView instanceof BookingListItemView_) {
            bookingListItemView = (BookingListItemView) convertView;
        } else {
            bookingListItemView = BookingListItemView_.build(context);
        }
        bookingListItemView.bind(getItem(position));
        return bookingListItemView;
    }
}
