/*
 * Adds view binding to TimeTableDetailFragment for its booking info, validity date, times header,
 * times table and footnote. While this instance's notifier is current, init_ registers the
 * fragment on it during onCreate. onCreateView keeps the root view, inflating time_table_detail
 * when the superclass returns none. onViewCreated fires the notifier, so onViewChanged binds all
 * five views and only then calls bindArguments to fill them. The builder's collected arguments
 * reach the fragment through setArguments in build.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets instantiated. It binds the views declared on
 * TimeTableDetailFragment and then fills them from the arguments.
 */
public final class TimeTableDetailFragment_
    extends TimeTableDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view searched by internalFindViewById; null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that init_ registers on and onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets registerOnViewChangedListener in init_ reach this notifier; the old
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root view means every lookup gives null, and the fields are bound as null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // time_table_detail is a fallback used only when the superclass provided no view;
        // attachToRoot is false because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.time_table_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references keeps destroyed views from being held.
        contentView_ = null;
        bookingInfoText = null;
        validityDate = null;
        timesHeaderGrid = null;
        timesGrid = null;
        footNoteText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs before any of the five fields are bound.
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds every view and then calls bindArguments.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No lookup here is null-checked, so bindArguments runs even when an id is absent from the
        // layout and its field stays null.
        bookingInfoText = ((TextView) hasViews.internalFindViewById(R.id.time_table_detail_booking_info_text));
        validityDate = ((TextView) hasViews.internalFindViewById(R.id.time_table_detail_validity_date));
        timesHeaderGrid = ((LinearLayout) hasViews.internalFindViewById(R.id.time_table_detail_times_grid_header));
        timesGrid = ((TableLayout) hasViews.internalFindViewById(R.id.time_table_detail_times_grid));
        footNoteText = ((TextView) hasViews.internalFindViewById(R.id.foot_note));
        // Called last, so bindArguments sees all views bound.
        bindArguments();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimeTableDetailFragment>
    {


        @Override
        public TimeTableDetailFragment build() {
            // Creating the subclass is what makes the binding and the bindArguments call happen.
            TimeTableDetailFragment_ fragment_ = new TimeTableDetailFragment_();
            // Arguments collected by the builder become the fragment arguments, so
            // SCHEDULED_ROUTE must be put in before build().
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
