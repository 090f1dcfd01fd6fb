package de.meldalio.mobilitysolutions.shuttle.kunde.ui;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.CroutonStyle;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Shows every web service failure as an alert crouton on the activity it was built with.
 */
public class WebserviceErrorUIHandler {
    private final Activity activity;

    public WebserviceErrorUIHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only a failed connection (IOException) gets a network-specific message. Any other throwable,
     * an HttpException for an error status among them, shows the caller's stringId.
     */
    public void handle(Throwable exception, int stringId) {
        if (exception instanceof IOException) {
            // A timeout means the server was reached but did not answer. Every other
            // IOException is reported as a missing connection.
            if (exception instanceof SocketTimeoutException) {
                Crouton.showText(this.activity, this.activity.getString(R.string.error_server_no_answer), CroutonStyle.ALERT);
            } else {
                Crouton.showText(this.activity, this.activity.getString(R.string.error_no_internet_connection), CroutonStyle.ALERT);
            }
        } else {
            Crouton.showText(this.activity, this.activity.getString(stringId), CroutonStyle.ALERT);
        }
    }
}
