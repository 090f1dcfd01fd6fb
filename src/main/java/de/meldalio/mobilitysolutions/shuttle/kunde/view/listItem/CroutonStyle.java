/*
 * Holds the two shared Crouton styles, CONFIRM and ALERT, which differ only in background color;
 * ALERT is the style shown for web service errors.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.annotation.SuppressLint;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;

/**
 * Lint's ResourceAsColor check is silenced because R.color resource ids, not color values, are
 * handed to setBackgroundColor.
 */
@SuppressLint("ResourceAsColor")
public final class CroutonStyle {
    public static final Style CONFIRM = new Style.Builder()
                                                 .setBackgroundColor(R.color.confirm)
                                                 .build(); 
    public static final Style ALERT = new Style.Builder()
    .setBackgroundColor(R.color.alert)
    .build();

    private CroutonStyle()
    {
        // This is a utility class and needs no constructor to be called.
    }
    
}
