/*
 * Starts up the splash screen: before SplashScreenActivity.onCreate runs, it builds a
 * SearchPreferences_ bound to this activity and installs its own OnViewChangedNotifier as the
 * current one, restoring the previous notifier once the superclass has finished. Each
 * setContentView variant passes the new content to that notifier after the superclass has attached
 * it. The static intent builder starts the screen with ActivityCompat when given an Activity and
 * with a plain startActivity otherwise.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import de.meldalio.mobilitysolutions.shuttle.kunde.SearchPreferences_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets started. It creates the preferences declared on
 * SplashScreenActivity. SplashScreenActivity sets its layout itself, and no views are bound.
 */
public final class SplashScreenActivity_
    extends SplashScreenActivity
    implements HasViews
{

    /**
     * Per-instance notifier; listeners registered through the static registerOnViewChangedListener
     * while it is current are the ones told about content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so searchPreferences exists when onCreate clears it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before, so later activities register with their
        // own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        this.searchPreferences = new SearchPreferences_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified only after super.setContentView, so listeners can already find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, SplashScreenActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a non-Activity context the requestCode is dropped, so no result is delivered
            // back.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
