/*
 * Fills one drawer row by inflating its layout into this view once and binding the icon, title and
 * badge fields to the inflated children. The constructor registers this view on its own notifier.
 * The first onFinishInflate inflates and fires that notifier, which calls onViewChanged, and the
 * superclass's onFinishInflate follows.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates the drawer row layout and binds its fields.
 */
public final class NavigationDrawerItemView_
    extends NavigationDrawerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier of this instance alone; init_ registers this view on it, and onFinishInflate fires
     * it after inflating.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NavigationDrawerItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views built in code get no onFinishInflate from the framework, so build calls it before
     * returning.
     */
    public static NavigationDrawerItemView build(Context context) {
        NavigationDrawerItemView_ instance = new NavigationDrawerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this view as root, the layout's children are attached to it rather than
            // returned separately.
            inflate(getContext(), R.layout.drawer_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the binding, so superclass code here sees the icon, title and badge fields
        // set.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes the own notifier current for the static register call, then restores whichever
        // notifier was current before.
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
        icon = ((ImageView) hasViews.internalFindViewById(R.id.drawer_list_item_icon));
        title = ((TextView) hasViews.internalFindViewById(R.id.drawer_list_item_title));
        badge = ((TextView) hasViews.internalFindViewById(R.id.drawer_badge));
    }

}
