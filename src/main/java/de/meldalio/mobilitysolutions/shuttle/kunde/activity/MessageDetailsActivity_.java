/*
 * Wires MessageDetailsActivity's extras, pager and up button. init_ reads both extras before the
 * parent's onCreate, which injects the message service and creates the pager adapter. The
 * following setContentView fires onViewChanged, which binds the pager and runs initActionBar and
 * initAdapter with those values in place. IntentBuilder_ starts from a Fragment so the result goes
 * back to it.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets started. It reads the messages from the intent, sets the
 * fragment_booking_detail layout and binds the pager and the up button declared on
 * MessageDetailsActivity. The message service is injected by DaggerFragmentActivity.onCreate.
 */
public final class MessageDetailsActivity_
    extends MessageDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder methods and injectExtras_.
     */
    public static final String SELECTED_MESSAGE_EXTRA = "selectedMessage";
    public static final String MESSAGES_EXTRA = "messages";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and the parent's onCreate run, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the pager adapter exists when initAdapter runs.
        setContentView(R.layout.fragment_booking_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No saved state is restored; after recreation the same intent is kept, so the messages
        // are read again from its extras.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged, which binds the pager and calls initAdapter after each layout is
        // set.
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

    /**
     * Takes an android.app.Fragment so startForResult can start through it.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // Called last, in declaration order, once the pager is bound.
        initActionBar();
        initAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance; only an unhandled home item calls historyBack, which
        // finishes.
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

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MESSAGE_EXTRA)) {
                // Absent keys leave the fields as they are; with no messages extra, messages stays
                // null.
                selectedMessage = extras_.getParcelable(SELECTED_MESSAGE_EXTRA);
            }
            if (extras_.containsKey(MESSAGES_EXTRA)) {
                // The element type comes from the assignment target, with no check that the list
                // holds Message objects.
                messages = extras_.getParcelableArrayList(MESSAGES_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces whichever of the two extras it carries.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), MessageDetailsActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starts through the fragment, so the selected page comes back to its onActivityResult.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment, not its activity, receives onActivityResult for requestCode.
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ selectedMessage(Message selectedMessage) {
            return super.extra(SELECTED_MESSAGE_EXTRA, selectedMessage);
        }

        public IntentBuilder_ messages(ArrayList<Message> messages) {
            // Stored under MESSAGES_EXTRA as a parcelable list, the form getParcelableArrayList
            // reads back.
            return super.parcelableArrayListExtra(MESSAGES_EXTRA, messages);
        }
    }
}
