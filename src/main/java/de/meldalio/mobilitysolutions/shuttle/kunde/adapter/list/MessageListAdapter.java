package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.MessageListItemView;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.MessageListItemView_;

import javax.inject.Inject;

/**
 * List adapter for the message list. Each row is a {@link MessageListItemView}.
 */
public class MessageListAdapter extends ItemListAdapter<Message> {

    @Inject
    public MessageListAdapter(Context context) {
        super(context);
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
