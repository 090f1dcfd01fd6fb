/*
 * Copies the five picker settings from the intent extras into StopSelectionListActivity's fields
 * before its onCreate runs, then sets the stop_list layout. Setting the content notifies
 * onViewChanged, which looks up the list, progress bar and empty text, forwards list item clicks
 * to stopItemClicked and then calls initActionBar and initStopList, which starts loading stops.
 * The up button reaches historyBack through onOptionsItemSelected. The nested builder writes the
 * same extra keys and launches through a Fragment.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets started. It reads the picker settings from the intent, sets the
 * stop_list layout and binds the views, the list click and the up button declared on
 * StopSelectionListActivity.
 */
public final class StopSelectionListActivity_
    extends StopSelectionListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by injectExtras_ and the builder setters; both sides must use the same
     * constant for a value to arrive.
     */
    public static final String POSSIBLE_DESTINATION_IDS_EXTRA = "possibleDestinationIds";
    public static final String SELECTED_STOP_EXTRA = "selectedStop";
    public static final String IS_STOP_SELECTED_EXTRA = "isStopSelected";
    public static final String TITLE_EXTRA = "title";
    public static final String RESET_STOP_DIALOG_MESSAGE_RES_ID_EXTRA = "resetStopDialogMessageResId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_, so the listener registered there is attached to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so registrations by other activities do not land on this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the injected service and adapter and the error handler
        // exist when the @AfterViews methods run.
        setContentView(R.layout.stop_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call notifies onViewChanged, which rebinds the views and runs initStopList again,
        // so a second setContentView starts another stop load.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id.
        stopList = ((ListView) hasViews.internalFindViewById(R.id.stop_list_list));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.stop_list_progress_bar));
        emptyStops = ((TextView) hasViews.internalFindViewById(R.id.empty_stops));
        // Without a list no click listener is set, so no stop can be picked.
        if (stopList != null) {
            stopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's item is taken from the list's own adapter.
                    StopSelectionListActivity_.this.stopItemClicked(((Stop) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Called last, in declaration order, once every view is bound.
        initActionBar();
        initStopList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Superclass handling runs first; home falls through to historyBack only when nothing
        // consumed the item.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            historyBack();
            return true;
        }
        return false;
    }

    /**
     * An extra missing from the intent leaves its field as it is, so possibleDestinationIds and
     * selectedStop stay null when the search form sets neither.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(POSSIBLE_DESTINATION_IDS_EXTRA)) {
                possibleDestinationIds = extras_.getStringArrayList(POSSIBLE_DESTINATION_IDS_EXTRA);
            }
            if (extras_.containsKey(SELECTED_STOP_EXTRA)) {
                selectedStop = extras_.getParcelable(SELECTED_STOP_EXTRA);
            }
            if (extras_.containsKey(IS_STOP_SELECTED_EXTRA)) {
                // Absent primitives keep their defaults: isStopSelected stays false, so no reset
                // dialog is shown, and resetStopDialogMessageResId stays 0.
                isStopSelected = extras_.getBoolean(IS_STOP_SELECTED_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(RESET_STOP_DIALOG_MESSAGE_RES_ID_EXTRA)) {
                resetStopDialogMessageResId = extras_.getInt(RESET_STOP_DIALOG_MESSAGE_RES_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates the fields from the new intent without reloading the list or resetting the
        // adapter's possible destinations.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // Requires an attached fragment, because its activity becomes the intent's context.
            super(fragment.getActivity(), StopSelectionListActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starts through the fragment, so the picked stop comes back to its onActivityResult.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The picked stop and resetStops flag come back to the fragment's onActivityResult
            // with the request code given here.
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ possibleDestinationIds(ArrayList<String> possibleDestinationIds) {
            // Passing null still stores the key, so injectExtras_ reads null and every stop then
            // counts as a possible destination.
            return super.stringArrayListExtra(POSSIBLE_DESTINATION_IDS_EXTRA, possibleDestinationIds);
        }

        public IntentBuilder_ selectedStop(Stop selectedStop) {
            return super.extra(SELECTED_STOP_EXTRA, selectedStop);
        }

        public IntentBuilder_ isStopSelected(boolean isStopSelected) {
            return super.extra(IS_STOP_SELECTED_EXTRA, isStopSelected);
        }

        public IntentBuilder_ title(String title) {
            // Shown as the action bar title when the bar exists.
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ resetStopDialogMessageResId(int resetStopDialogMessageResId) {
            // A string resource id, shown as the reset dialog's message.
            return super.extra(RESET_STOP_DIALOG_MESSAGE_RES_ID_EXTRA, resetStopDialogMessageResId);
        }
    }
}
