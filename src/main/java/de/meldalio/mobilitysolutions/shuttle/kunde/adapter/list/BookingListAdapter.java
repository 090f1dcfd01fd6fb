package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.BookingListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.BookingListItemView_;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * List adapter for the booking list. Each row is a {@link BookingListItemView}.
 */
public class BookingListAdapter extends BaseAdapter {

    private final Context context;

    private List<Booking> items = Collections.emptyList();

    @Inject
    public BookingListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown bookings. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Booking> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Booking getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
