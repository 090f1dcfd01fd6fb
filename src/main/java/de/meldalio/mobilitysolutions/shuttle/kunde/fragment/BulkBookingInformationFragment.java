/*
 * Shows the bulk booking information screen. Once the layout is inflated and infoText is bound,
 * initText parses the HTML string resource into styled text and makes its links clickable.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.bulk_booking_information)
public class BulkBookingInformationFragment extends Fragment {

    @ViewById(R.id.bulk_bookings_info_text)
    TextView infoText;

    @AfterViews
    public void initText() {
        String text = getResources().getString(R.string.bulk_bookings_info_content);
        // Html.fromHtml turns the resource's markup into spans; without it the tags would appear
        // as literal text.
        Spanned styledText = Html.fromHtml(text);
        infoText.setText(styledText);
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
