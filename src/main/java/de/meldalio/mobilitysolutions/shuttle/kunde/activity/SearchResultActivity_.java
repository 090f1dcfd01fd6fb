/*
 * Wires SearchResultActivity's search values, views and listeners. The four values come from the
 * intent extras and, after recreation, from saved instance state; onSaveInstanceState writes them
 * back under the same keys. onCreate reads them before the parent's onCreate. The later
 * setContentView fires onViewChanged, which binds seven views, routes list clicks to
 * onResultListItemClicked and then runs the two @AfterViews methods. IntentBuilder_ sets each
 * value under the key injectExtras_ reads.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

/**
 * The subclass that actually gets started. It reads the search values from the intent, keeps them
 * as instance state, sets the activity_search_result layout and binds the views, the list click
 * and the up button declared on SearchResultActivity.
 */
public final class SearchResultActivity_
    extends SearchResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder methods and injectExtras_; the saved-state code uses the same
     * strings as literals.
     */
    public static final String ORIGIN_STOP_EXTRA = "originStop";
    public static final String DESTINATION_STOP_EXTRA = "destinationStop";
    public static final String SEARCH_FORM_DATE_EXTRA = "searchFormDate";
    public static final String IS_DEPARTURE_DATE_EXTRA = "isDepartureDate";
    /**
     * Per-instance notifier; init_ registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and the parent's onCreate run, then the previous
        // one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the injected services and the error handler exist when
        // the @AfterViews methods run.
        setContentView(R.layout.activity_search_result);
    }

    /**
     * Saved instance state is restored after the extras, so the values kept across recreation win
     * over the launching intent.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged after each layout is set, which rebinds the views and reruns
        // bindListAdapter and setSearchArguments.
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
        // Returns null when the id is not in the current layout.
        return this.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // A null stop is stored as null and restored as null, replacing whatever the intent held.
        bundle_.putParcelable("originStop", originStop);
        bundle_.putParcelable("destinationStop", destinationStop);
        // DateTime goes in as Serializable and is cast back on restore.
        bundle_.putSerializable("searchFormDate", searchFormDate);
        // Example: launched with isDepartureDate true and changed to false before recreation, the
        // restored value is false, since restore runs after the extras.
        bundle_.putBoolean("isDepartureDate", isDepartureDate);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        originStop = savedInstanceState.getParcelable("originStop");
        destinationStop = savedInstanceState.getParcelable("destinationStop");
        // getSerializable returns Serializable, so the cast restores the DateTime; a null value
        // stays null.
        searchFormDate = ((DateTime) savedInstanceState.getSerializable("searchFormDate"));
        // getBoolean gives false if the key is missing.
        isDepartureDate = savedInstanceState.getBoolean("isDepartureDate");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the layout's view type; a missing id leaves its field null.
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.search_progress_bar));
        infoText = ((TextView) hasViews.internalFindViewById(R.id.search_result_info_text));
        searchResultDate = ((TextView) hasViews.internalFindViewById(R.id.search_result_date));
        searchResultOrigin = ((TextView) hasViews.internalFindViewById(R.id.search_result_origin));
        searchResultDestination = ((TextView) hasViews.internalFindViewById(R.id.search_result_destination));
        searchResultList = ((ListView) hasViews.internalFindViewById(R.id.search_result_list));
        // Bound as a plain View, so no cast is needed.
        listHeader = hasViews.internalFindViewById(R.id.search_result_list_header);
        // No click handling is set when the layout has no search_result_list.
        if (searchResultList != null) {
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the position AdapterView reports, which counts any header views the
                    // ListView has.
                    SearchResultActivity_.this.onResultListItemClicked(position);
                }
            });
        }
        // Called last, in declaration order: the adapter exists before the search arguments are
        // shown.
        bindListAdapter();
        setSearchArguments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance; only an unhandled home item calls historyBack.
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
     * An extra missing from the intent leaves its field as it is.
     */
    private void injectExtras_() {
        // With no extras at all, all four fields keep their current values until saved state is
        // restored.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ORIGIN_STOP_EXTRA)) {
                originStop = extras_.getParcelable(ORIGIN_STOP_EXTRA);
            }
            if (extras_.containsKey(DESTINATION_STOP_EXTRA)) {
                destinationStop = extras_.getParcelable(DESTINATION_STOP_EXTRA);
            }
            if (extras_.containsKey(SEARCH_FORM_DATE_EXTRA)) {
                searchFormDate = ((DateTime) extras_.getSerializable(SEARCH_FORM_DATE_EXTRA));
            }
            if (extras_.containsKey(IS_DEPARTURE_DATE_EXTRA)) {
                // getBoolean runs only when the key exists, so a missing extra does not reset
                // isDepartureDate to false.
                isDepartureDate = extras_.getBoolean(IS_DEPARTURE_DATE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces the values it carries; saved state is not reapplied here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Targets SearchResultActivity_, so the started activity gets this wiring.
            super(context, SearchResultActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An Activity context gets the requestCode, so its onActivityResult receives the
            // result; any other context starts without one.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ originStop(Stop originStop) {
            // Stored as a Parcelable, matching getParcelable in injectExtras_.
            return super.extra(ORIGIN_STOP_EXTRA, originStop);
        }

        public IntentBuilder_ destinationStop(Stop destinationStop) {
            return super.extra(DESTINATION_STOP_EXTRA, destinationStop);
        }

        /**
         * DateTime is Serializable, so it travels as a serializable extra.
         */
        public IntentBuilder_ searchFormDate(DateTime searchFormDate) {
            return super.extra(SEARCH_FORM_DATE_EXTRA, searchFormDate);
        }

        public IntentBuilder_ isDepartureDate(boolean isDepartureDate) {
            // Stored as a boolean extra, read back with getBoolean.
            return super.extra(IS_DEPARTURE_DATE_EXTRA, isDepartureDate);
        }
    }
}
