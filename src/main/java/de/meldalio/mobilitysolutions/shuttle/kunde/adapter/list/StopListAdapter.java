package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopListItemView_;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * List adapter for the stop list. Each row is a {@link StopListItemView}.
 */
public class StopListAdapter extends BaseAdapter {

    private final Context context;

    private List<Stop> items = Collections.emptyList();

    @Inject
    public StopListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown stops. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Stop> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Stop getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
