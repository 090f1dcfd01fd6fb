package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager.TimeTableDetailPagerAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * Detail screen that pages through the given scheduled routes and opens at the page whose id
 * matches selectedScheduledRoute.
 */
@EActivity(R.layout.fragment_booking_detail)
@SuppressLint("Registered")
public class TimeTableDetailsActivity extends DaggerFragmentActivity {

    @Extra
    ScheduledRoute selectedScheduledRoute;

    /**
     * All routes in the order the list showed them. Each page's validity text is computed against
     * this whole list.
     */
    @Extra
    ArrayList<ScheduledRoute> scheduledRoutes;

    @ViewById(R.id.pager)
    ViewPager viewPager;

    private TimeTableDetailPagerAdapter timeTableDetailPagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.timetables);

        // Created here so that it already exists when initAdapter attaches it to the pager.
        timeTableDetailPagerAdapter = new TimeTableDetailPagerAdapter(getSupportFragmentManager());
    }

    @AfterViews
    void initActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @AfterViews
    void initAdapter() {
        timeTableDetailPagerAdapter.setScheduledRoutes(scheduledRoutes);
        viewPager.setAdapter(timeTableDetailPagerAdapter);
        // ScheduledRoute.equals compares ids, so a parcelled copy finds its entry; -1 (not found)
        // gives the first page.
        viewPager.setCurrentItem(scheduledRoutes.indexOf(selectedScheduledRoute));
    }

    @OptionsItem(android.R.id.home)
    void historyBack() {
        this.finish();
    }
}
