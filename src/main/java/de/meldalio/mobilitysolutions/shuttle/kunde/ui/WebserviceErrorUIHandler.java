package de.meldalio.mobilitysolutions.shuttle.kunde.ui;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem.CroutonStyle;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Shows every web service failure as an alert crouton on the activity it was built with.
 */
public class WebserviceErrorUIHandler {
    private final Activity activity;

    public WebserviceErrorUIHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only HttpException gets a network-specific message. Any other throwable shows the caller's
     * stringId.
     */
    public void handle(Throwable exception, int stringId) {
        if (exception instanceof HttpException) {
            // A timeout cause means the server was reached but did not answer. Every other
            // HttpException is reported as a missing connection.
            if (exception.getCause() instanceof SocketTimeoutException) {
                Crouton.showText(this.activity, this.activity.getString(R.string.error_server_no_answer), CroutonStyle.ALERT);
            } else {
                Crouton.showText(this.activity, this.activity.getString(R.string.error_no_internet_connection), CroutonStyle.ALERT);
            }
        } else {
            Crouton.showText(this.activity, this.activity.getString(stringId), CroutonStyle.ALERT);
        }
    }
}
