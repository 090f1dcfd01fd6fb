/*
 * Fills one message row with an unread marker, the message date and its title.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EViewGroup(R.layout.message_list_item)
public class MessageListItemView extends LinearLayout {

    /**
     * Style "F-" means a full date with no time. The locale is attached on each bind, so a changed
     * default locale shows on the next bind.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forStyle("F-");

    @ViewById(R.id.unread_icon)
    ImageView unreadIcon;
    @ViewById(R.id.message_list_item_date)
    TextView date;
    @ViewById(R.id.message_title)
    TextView title;

    public MessageListItemView(Context context) {
        super(context);
    }

    public void bind(Message message) {
        // INVISIBLE rather than GONE keeps the icon's space for read messages, so the date and
        // title do not shift between read and unread rows.
        this.unreadIcon.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
        this.date.setText(message.getDate().toString(DATE_TIME_FORMATTER.withLocale(Locale.getDefault())));
        this.title.setText(message.getTitle());
    }

}
