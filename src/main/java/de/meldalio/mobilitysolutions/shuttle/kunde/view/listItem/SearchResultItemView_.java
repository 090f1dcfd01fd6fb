/*
 * Builds a search result row by inflating its layout into this view once and binding six text
 * fields and the detail panel to the inflated children. The constructor registers this view on its
 * own notifier. The first onFinishInflate, from build or the framework, inflates and fires that
 * notifier, which calls onViewChanged. The superclass's onFinishInflate runs after the fields are
 * set.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates the search result row layout, including its detail panel,
 * and binds its fields.
 */
public final class SearchResultItemView_
    extends SearchResultItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public SearchResultItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * For views created in code, where the framework never calls onFinishInflate; build calls it
     * so the fields are ready when it returns.
     */
    public static SearchResultItemView build(Context context) {
        SearchResultItemView_ instance = new SearchResultItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation, which would duplicate the row's children and rebind the
        // fields to the new copies.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_result_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call goes to the current notifier, so this instance's notifier is
        // made current only for that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The views to bind are this view's own children, inflated in onFinishInflate.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.search_result_route_name));
        availableSeats = ((TextView) hasViews.internalFindViewById(R.id.available_seats));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.search_result_departure_time));
        arrivalTime = ((TextView) hasViews.internalFindViewById(R.id.search_result_arrival_time));
        bookingStateText = ((TextView) hasViews.internalFindViewById(R.id.booking_result_item_view_state_text));
        bookingPossible = ((TextView) hasViews.internalFindViewById(R.id.booking_possible));
        // The layout must hold a SearchResultItemDetailView at this id; another view type there
        // throws ClassCastException, and a missing id leaves the field null.
        detailWrapper = ((SearchResultItemDetailView) hasViews.internalFindViewById(R.id.search_result_detail_wrapper));
    }

}
