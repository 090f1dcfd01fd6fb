package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.util.Collections;
import java.util.List;

/**
 * One StopDetailFragment page per stop, in the order of the list set last.
 */
public class StopDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Stop> stops = Collections.emptyList();

    public StopDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The pager shows the new list only after notifyDataSetChanged.
     */
    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }

    @Override
    public Fragment getItem(int position) {
        return StopDetailFragment_.builder()
                .arg(StopDetailFragment.ARGS_STOP, stops.get(position))
                .build();
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop every page and build it again from the current
     * list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
