package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager.StopDetailPagerAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * Detail screen that pages through the given stops and opens at the page whose id matches
 * selectedStop.
 */
@EActivity(R.layout.fragment_booking_detail)
@SuppressLint("Registered")
public class StopDetailsActivity extends DaggerFragmentActivity {

    @Extra
    Stop selectedStop;

    @Extra
    ArrayList<Stop> stops;

    @ViewById(R.id.pager)
    ViewPager viewPager;

    private StopDetailPagerAdapter stopDetailPagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.stops);

        // Created here so that it already exists when initAdapter attaches it to the pager.
        stopDetailPagerAdapter = new StopDetailPagerAdapter(getSupportFragmentManager());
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
        stopDetailPagerAdapter.setStops(stops);
        viewPager.setAdapter(stopDetailPagerAdapter);
        viewPager.setCurrentItem(getIndexOfStop(stops, selectedStop));
    }

    @OptionsItem(android.R.id.home)
    void historyBack() {
        this.finish();
    }

    /**
     * Matching is by id, not by object identity, because the extras may be parcelled copies.
     * Returns -1 when no id matches, which the pager treats as the first page.
     */
    private int getIndexOfStop(final List<Stop> stops, final Stop stop) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getId().equals(stop.getId())) {
                return i;
            }
        }

        return -1;
    }
}
