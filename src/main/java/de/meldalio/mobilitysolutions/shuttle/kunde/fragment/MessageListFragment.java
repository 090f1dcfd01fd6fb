/*
 * Lists the user's messages sorted in reverse of Message's natural order, and opens a detail
 * screen for a tapped message. Each onResume sets the injected adapter on the list, shows the
 * progress bar and subscribes to MessageService.loadMessages on an IO thread. Each emitted result
 * updates the list on the main thread, and completion or an error hides the bar. onPause
 * unsubscribes. The detail screen returns a page index, which becomes the list position restored
 * after the next load. Injection happens in onActivityCreated, so the host must be a
 * DaggerActivity.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MessageDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.MessageListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceUpdateStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.ui.WebserviceErrorUIHandler;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.CroutonStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@EFragment(R.layout.message_list)
public class MessageListFragment extends Fragment {

    @Inject
    MessageService messageService;

    @Inject
    MessageListAdapter messageListAdapter;

    @ViewById(R.id.messages_list_list)
    ListView messageList;

    @ViewById(R.id.message_list_progress_bar)
    ProgressBar progressBar;

    private WebserviceErrorUIHandler errorUIHandler;

    /**
     * The running load. It is released when the screen pauses, and onResume starts the next one.
     */
    private Subscription subscription;

    /**
     * This is the index to scroll to after each load. It is set from the detail screen's
     * "selectedPage" result and is 0 by default.
     */
    private int listPosition = 0;

    public static final int SELECTED_DETAIL_PAGE = 1;

    /**
     * Starts as an empty list rather than null, so the copy made in messageItemClicked always has
     * a list. Only non-empty loads replace it.
     */
    private List<Message> messages = Collections.emptyList();

    @ViewById(R.id.empty_messages)
    TextView emptyMessages;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.tag(MessageListFragment.class.getSimpleName());

        if (getActivity() != null) {
            ((DaggerActivity) getActivity()).inject(this);
        }

        // The handler needs the activity, so it is built here, once the fragment is attached to
        // one.
        errorUIHandler = new WebserviceErrorUIHandler(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set here because it is only injected in onActivityCreated, after the
        // views are bound.
        messageList.setAdapter(messageListAdapter);
        showProgressBar();
        prepareMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume always assigns subscription before a pause can happen. Unsubscribing stops load
        // callbacks from touching the views of a paused fragment.
        subscription.unsubscribe();
    }

    public void prepareMessages() {
        subscription = messageService.loadMessages()
                .subscribeOn(Schedulers.io())
                // Delays a failure of the sync behind the stored messages, so offline they still show.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<ServiceResult<Message>>() {
                    @Override
                    public void onCompleted() {
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "couldn't update messages");
                        hideProgressBar();
                        errorUIHandler.handle(e, R.string.messages_error_loading_failed);
                    }

                    @Override
                    public void onNext(ServiceResult<Message> messages) {
                        // Only the CHANGED status shows the confirmation banner; every result
                        // still updates the list.
                        if (messages.getUpdateStatus() == ServiceUpdateStatus.CHANGED) {
                            Crouton.showText(getActivity(), getString(R.string.messages_updated), CroutonStyle.CONFIRM);
                        }

                        updateMessageList(messages.getData());
                    }
                });
    }

    public void updateMessageList(List<Message> messages) {

        // An empty result hides the list and shows the empty-state text. It leaves this.messages
        // and the adapter's items as they were.
        if (messages.isEmpty()) {
            emptyMessages.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            this.messages = messages;
            emptyMessages.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);

            // Sorting reorders the received list itself, and the adapter is then given this same
            // list object.
            Collections.sort(this.messages, Collections.<Message>reverseOrder());
            messageListAdapter.setItems(this.messages);
            messageListAdapter.notifyDataSetChanged();

            // The call is posted so the selection applies after the list has processed the data
            // change notified above.
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    messageList.setSelection(listPosition);
                }
            });
        }
    }

    @ItemClick(R.id.messages_list_list)
    public void messageItemClicked(Message message) {

        // The detail activity receives the tapped message and a copy of the sorted list. Its
        // result comes back to onActivityResult under SELECTED_DETAIL_PAGE.
        MessageDetailsActivity_.intent(this)
                .selectedMessage(message)
                .messages(new ArrayList<>(messages))
                .startForResult(SELECTED_DETAIL_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves listPosition unchanged. Any other result code reads
        // "selectedPage", which defaults to 0 when absent.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == SELECTED_DETAIL_PAGE) {
                listPosition = data.getIntExtra("selectedPage", 0);
            }
        }
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.invalidate();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.invalidate();
    }
}
