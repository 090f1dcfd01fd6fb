/*
 * Displays one Message passed in the arguments Bundle under MESSAGE: its date, its title and its
 * HTML body with clickable links. onActivityCreated injects dependencies through the host
 * activity, which must be a DaggerFragmentActivity. bindArguments fills the views once they are
 * bound. With no arguments or no message, the views keep their inflated contents.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerFragmentActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EFragment(R.layout.message_detail)
public class MessageDetailFragment extends Fragment {
    public static final String MESSAGE = "message";
    /**
     * Style "F-" means full date style with the time part omitted. The locale is applied at each
     * use, so the current default locale is used.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forStyle("F-");

    @ViewById(R.id.date)
    TextView date;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.message)
    TextView messageText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((DaggerFragmentActivity) getActivity()).inject(this);
        }
    }

    @AfterViews
    public void bindArguments() {
        Bundle args = getArguments();
        Message message = null;
        if (args != null) {
            message = args.getParcelable(MESSAGE);
        }

        if (message != null) {
            date.setText(message.getDate()
                    .toString(DATE_TIME_FORMATTER.withLocale(Locale.getDefault())));
            title.setText(message.getTitle());
            // The body is HTML, which fromHtml converts to spans; the movement method set next
            // makes its links react to taps.
            messageText.setText(Html.fromHtml(message.getMessage()));
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
