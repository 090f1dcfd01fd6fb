package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopListItemView_;

import javax.inject.Inject;

/**
 * List adapter for the stop list. Each row is a {@link StopListItemView}.
 */
public class StopListAdapter extends ItemListAdapter<Stop> {

    @Inject
    public StopListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StopListItemView stopListItemView;
        // A recycled row is reused only if it is a stop row.
        if (convertView instanceof StopListItemView_) {
            stopListItemView = (StopListItemView) convertView;
        } else {
            stopListItemView = StopListItemView_.build(context);
        }
        stopListItemView.bind(getItem(position));
        return stopListItemView;
    }
}
