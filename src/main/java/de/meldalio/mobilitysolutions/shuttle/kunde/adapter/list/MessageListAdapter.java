package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.MessageListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.MessageListItemView_;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * List adapter for the message list. Each row is a {@link MessageListItemView}.
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;

    private List<Message> items = Collections.emptyList();

    @Inject
    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown messages. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Message> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Message getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListItemView messageListItemView;
        // A recycled row is reused only if it is a message row.
        if (convertView instanceof MessageListItemView_) {
            messageListItemView = (MessageListItemView) convertView;
        } else {
            messageListItemView = MessageListItemView_.build(context);
        }
        messageListItemView.bind(getItem(position));
        return messageListItemView;
    }
}
