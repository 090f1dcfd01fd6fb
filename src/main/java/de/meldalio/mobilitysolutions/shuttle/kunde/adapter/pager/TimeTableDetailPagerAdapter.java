package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.TimeTableListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableDetailFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One TimeTableDetailFragment page per scheduled route, in the order of the list set last.
 */
public class TimeTableDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<ScheduledRoute> scheduledRoutes = Collections.emptyList();

    public TimeTableDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The expiration date and the single-route flag of each page are computed against this whole
     * list. The pager shows the new list only after notifyDataSetChanged.
     */
    public void setScheduledRoutes(List<ScheduledRoute> scheduledRoutes) {
        this.scheduledRoutes = scheduledRoutes;
    }

    /**
     * EXPIRATION_DATE is left out when the route has none, so the fragment reads 0 and shows the
     * starting date instead.
     */
    @Override
    public Fragment getItem(int position) {
        ScheduledRoute scheduledRoute = scheduledRoutes.get(position);
        TimeTableDetailFragment_.FragmentBuilder_ builder = TimeTableDetailFragment_.builder()
                .arg(TimeTableDetailFragment.SCHEDULED_ROUTE, scheduledRoute)
                .arg(TimeTableDetailFragment.IS_SINGLE_ROUTE,
                        TimeTableListAdapter.isSingleRoute(scheduledRoutes, scheduledRoute));
        DateTime expirationDate = TimeTableListAdapter.getExpirationDate(scheduledRoutes, scheduledRoute);
        if (expirationDate != null) {
            builder.arg(TimeTableDetailFragment.EXPIRATION_DATE, expirationDate.getMillis());
        }
        return builder.build();
    }

    @Override
    public int getCount() {
        return scheduledRoutes.size();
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
