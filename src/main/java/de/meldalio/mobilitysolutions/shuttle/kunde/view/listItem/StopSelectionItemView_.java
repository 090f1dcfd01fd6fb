/*
 * Builds a stop selection row by inflating its layout into this view once and binding the name and
 * address fields to the inflated text views. The constructor registers this view on its own
 * notifier. The first onFinishInflate inflates and fires that notifier, which calls onViewChanged,
 * and the superclass's onFinishInflate runs once the fields are set.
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
 * Generated subclass that inflates the stop selection row layout and binds its fields. The
 * fields carry no id, so their names are used as ids.
 */
public final class StopSelectionItemView_
    extends StopSelectionItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public StopSelectionItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The framework never calls onFinishInflate for a view made in code, so build does it and
     * returns a view with its fields bound.
     */
    public static StopSelectionItemView build(Context context) {
        StopSelectionItemView_ instance = new StopSelectionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A second call, such as the framework's after build, skips inflating so the children are
        // not added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.stop_selection_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and uses the current notifier; this instance's
        // notifier is current only for that call.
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
        // The layout must use ids named name and address; without them the lookup returns null and
        // the field stays null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
    }

}
