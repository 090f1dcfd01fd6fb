package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager.MessageDetailPagerAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * Detail screen that pages through the given messages and opens at the page whose id matches
 * selectedMessage. Every message shown is marked read. It returns the page shown last as the int
 * extra "selectedPage" with RESULT_OK, so the list can scroll to that message.
 */
@EActivity(R.layout.fragment_booking_detail)
@SuppressLint("Registered")
public class MessageDetailsActivity extends DaggerFragmentActivity {

    @Extra
    Message selectedMessage;

    /**
     * All messages in the order the list showed them, so a page index is also a list position.
     */
    @Extra
    ArrayList<Message> messages;

    @Inject
    MessageService messageService;

    @ViewById(R.id.pager)
    ViewPager viewPager;

    private MessageDetailPagerAdapter messageDetailPagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.messages);

        // Created here so that it already exists when initAdapter attaches it to the pager.
        messageDetailPagerAdapter = new MessageDetailPagerAdapter(getSupportFragmentManager());
    }

    @AfterViews
    void initActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The page listener is added after the first page is set, and the first page is handled by
     * hand, because the pager reports no selection for the page it opens at.
     */
    @AfterViews
    void initAdapter() {
        messageDetailPagerAdapter.setMessages(messages);
        viewPager.setAdapter(messageDetailPagerAdapter);
        viewPager.setCurrentItem(getIndexOfMessage(messages, selectedMessage));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                messageShown(position);
            }
        });
        if (!messages.isEmpty()) {
            messageShown(viewPager.getCurrentItem());
        }
    }

    /**
     * Marks the message read and makes its page the result. The result is renewed on every page
     * change, so back and up both return the page shown last.
     */
    private void messageShown(int position) {
        messageService.setRead(messages.get(position));
        Intent data = new Intent();
        data.putExtra("selectedPage", position);
        setResult(RESULT_OK, data);
    }

    @OptionsItem(android.R.id.home)
    void historyBack() {
        this.finish();
    }

    /**
     * Matching is by id, not by object identity, because the extras may be parcelled copies.
     * Returns -1 when no id matches, which the pager treats as the first page.
     */
    private int getIndexOfMessage(final List<Message> messages, final Message message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(message.getId())) {
                return i;
            }
        }

        return -1;
    }
}
