package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageDetailFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.util.Collections;
import java.util.List;

/**
 * One MessageDetailFragment page per message, in the order of the list set last.
 */
public class MessageDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Message> messages = Collections.emptyList();

    public MessageDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The pager shows the new list only after notifyDataSetChanged.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public Fragment getItem(int position) {
        return MessageDetailFragment_.builder()
                .arg(MessageDetailFragment.MESSAGE, messages.get(position))
                .build();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop every page and build it again from the current
     * list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
