/*
 * Shows the imprint screen by parsing the imprint HTML string resource into styled text with
 * clickable links. HtmlImageHandler resolves each img source in that markup to a bundled drawable.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.imprint)
public class ImprintFragment extends Fragment {

    @ViewById(R.id.imprint_text)
    TextView infoText;

    @AfterViews
    public void initText() {
        String text = getResources().getString(R.string.imprint_content);
        Spanned styledText = Html.fromHtml(text, new HtmlImageHandler(), null);
        infoText.setText(styledText);
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Html calls getDrawable once per img tag. It maps the two known file names to drawable
     * resources and scales each one to half its intrinsic size.
     */
    private class HtmlImageHandler implements Html.ImageGetter {

        public Drawable getDrawable(String source) {
            int imageSource = -1;
            if ("T_Logo.png".equals(source)) {
                imageSource = R.drawable.logo;
            } else if ("Datenschutz.png".equals(source)) {
                imageSource = R.drawable.privacy;
            }
            Drawable d = getResources().getDrawable(imageSource);
            // Bounds must be set or the image span has no size; a 200×80 logo, for example, is
            // drawn at 100×40.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            return d;
        }

    }
}
