package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopSelectionItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.StopSelectionItemView_;

import java.util.List;

import javax.inject.Inject;

/**
 * List adapter for the stop picker. Each row is a {@link StopSelectionItemView}; stops that are not
 * a possible destination are shown greyed out.
 */
public class StopSelectionAdapter extends ItemListAdapter<Stop> {

    /**
     * Ids of the stops that can be reached, or null when every stop is possible.
     */
    private List<String> possibleDestinationIds;

    @Inject
    public StopSelectionAdapter(Context context) {
        super(context);
    }

    /**
     * Null means every stop is possible.
     */
    public void setPossibleDestinationIds(List<String> possibleDestinationIds) {
        this.possibleDestinationIds = possibleDestinationIds;
    }

    /**
     * True when no possible destinations are set, or when the stop's id is among them.
     */
    public boolean isPossibleDestination(Stop stop) {
        return possibleDestinationIds == null || possibleDestinationIds.contains(stop.getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StopSelectionItemView stopSelectionItemView;
        // A recycled row is reused only if it is a stop selection row.
        if (convertView instanceof StopSelectionItemView_) {
            stopSelectionItemView = (StopSelectionItemView) convertView;
        } else {
            stopSelectionItemView = StopSelectionItemView_.build(context);
        }
        Stop stop = getItem(position);
        stopSelectionItemView.bind(stop, isPossibleDestination(stop));
        return stopSelectionItemView;
    }
}
