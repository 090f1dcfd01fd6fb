package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SearchResultItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.SearchResultItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the search results. Each row is a {@link SearchResultItemView} that can be
 * expanded to show its detail panel. The context must be the SearchResultActivity, because the
 * detail panel's book button calls back into it.
 */
public class SearchResultListAdapter extends ItemListAdapter<SearchResultItem> {

    /**
     * Trips of the expanded rows. They are kept by trip, so a row stays expanded when setItems
     * brings new items for the same trips.
     */
    private final List<SearchTrip> expandedTrips = new ArrayList<>();

    private boolean itemsEnabled = true;

    public SearchResultListAdapter(Context context) {
        super(context);
    }

    /**
     * Expands the row at the given position, or collapses it if it is expanded.
     */
    public void toggleCheckedItem(int position) {
        SearchTrip searchTrip = getItem(position).getSearchTrip();
        if (expandedTrips.contains(searchTrip)) {
            expandedTrips.remove(searchTrip);
        } else {
            expandedTrips.add(searchTrip);
        }
        notifyDataSetChanged();
    }

    /**
     * While disabled, isEnabled is false for every row, so the list ignores clicks on them.
     */
    public void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Sets the booking on the item whose trip equals the given one. The caller must call
     * notifyDataSetChanged afterwards.
     */
    public void updateBooking(SearchTrip searchTrip, Booking booking) {
        for (SearchResultItem item : items) {
            if (item.getSearchTrip().equals(searchTrip)) {
                item.setBooking(booking);
                break;
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return itemsEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultItemView searchResultItemView;
        // A recycled row is reused only if it is a search result row.
        if (convertView instanceof SearchResultItemView_) {
            searchResultItemView = (SearchResultItemView) convertView;
        } else {
            searchResultItemView = SearchResultItemView_.build(context);
        }
        SearchResultItem item = getItem(position);
        // setSelected only records the expanded state, which bind then applies.
        searchResultItemView.setSelected(expandedTrips.contains(item.getSearchTrip()));
        searchResultItemView.bind(item);
        return searchResultItemView;
    }
}
