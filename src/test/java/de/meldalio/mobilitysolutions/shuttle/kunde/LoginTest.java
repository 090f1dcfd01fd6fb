/*
 * Covers the login screen against the test backend: good and wrong credentials, the lock after
 * repeated failures, input validation, and leaving the screen while a login runs. It also covers
 * logout from the drawer and on a hidden UI. Tests type both fields and press send through send,
 * then wait for the activity to finish or a new dialog to appear. The login state is checked
 * through LoginService and the "login" shared preferences.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The login screen and the logout paths.
 */
public class LoginTest extends ShuttleTestCase {

    /**
     * The account used throughout; only the password differs between the succeeding and failing
     * logins.
     */
    private static final String USER = "anna.berger@example.com";

    private LoginActivity_ openLogin() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    private static void send(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
        // The click only starts the login, so callers wait for the activity to finish or a dialog
        // to appear.
        login.findViewById(R.id.login_send).performClick();
    }

    private SharedPreferences loginPreferences() {
        return application.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Test
    public void goodCredentialsStoreEncryptedTokensAndReturnOk() {
        LoginActivity_ login = openLogin();
        send(login, USER, "anna-shuttle-1");
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        LoginService loginService = get(LoginService.class);
        assertTrue(loginService.isLoggedIn());
        assertTrue(loginPreferences().contains("token"));
        // No stored value equals the plain token, so the preferences hold it in another form.
        assertFalse(loginPreferences().getAll().containsValue(loginService.getToken()));
    }

    /**
     * Sends a wrong password and returns the failure dialog that follows it.
     */
    private static AlertDialog failLogin(Activity login) {
        // The previous dialog is dismissed and remembered, so the wait ends only when a different
        // dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        if (before != null) {
            before.dismiss();
        }
        send(login, USER, "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void wrongPasswordShowsFailureAndRepeatedFailuresTheLock() {
        LoginActivity_ login = openLogin();
        assertEquals(login.getString(R.string.login_failure_message),
                shadowOf(failLogin(login)).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(get(LoginService.class).isLoggedIn());

        // The second failure's dialog goes unchecked, as only the count matters. The lock
        // message's plural is chosen for 60, and 60 is also the number formatted into it.
        failLogin(login);
        // the third wrong login in a row locks the user for the backend's 60 s
        assertEquals(login.getResources().getQuantityString(R.plurals.login_failure_brute_force_message, 60, 60),
                shadowOf(failLogin(login)).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(get(LoginService.class).isLoggedIn());
    }

    @Test
    public void loginScreenLeftWhileItsLoginRunsShowsNoFailureAfterwards() {
        ActivityController<LoginActivity_> controller = Robolectric.buildActivity(LoginActivity_.class).setup();
        send(controller.get(), USER, "wrong");
        // The screen is destroyed before the wrong login gets its answer, and settle lets that
        // answer arrive. No dialog may then appear for the gone screen.
        controller.pause().stop().destroy();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void emptyOrMalformedInputIsRejected() {
        LoginActivity_ login = openLogin();
        TextView sendButton = login.findViewById(R.id.login_send);
        EditText user = login.findViewById(R.id.login_username_edit_text);
        EditText password = login.findViewById(R.id.login_password_edit_text);
        // Send starts disabled while both fields are empty.
        assertFalse(sendButton.isEnabled());

        user.setText("anna");
        assertFalse(sendButton.isEnabled());
        // validateInput sets an error on each field: "anna" is not accepted as a user name, and
        // the password is empty.
        assertFalse(login.validateInput());
        assertEquals(login.getString(R.string.login_username_error), user.getError().toString());
        assertEquals(login.getString(R.string.login_password_error), password.getError().toString());

        password.setText("x");
        // Send needs only both fields filled; the user name's form is checked only by
        // validateInput.
        assertTrue(sendButton.isEnabled());
        user.setText(USER);
        assertTrue(login.validateInput());
        assertNull(user.getError());
        assertNull(password.getError());
    }

    /** Whether the backend takes the token for a call that needs a login. */
    private boolean backendAccepts(String token) {
        // Calls a booking method with the token as session cookie. A 401 means the backend no
        // longer accepts that session.
        Request request = new Request.Builder().url(application.getString(R.string.endpoint) + "jsonrpc")
                .header("Cookie", "Shuttle_TMS=" + token)
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"Booking.GetBookings\",\"params\":{}}"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any status other than 401 counts as accepted.
            return response.code() != 401;
        } catch (IOException e) {
            // A network failure fails the test instead of counting as rejected.
            throw new AssertionError(e);
        }
    }

    private static String title(ListView drawer, int position) {
        View row = drawer.getAdapter().getView(position, null, drawer);
        return ((TextView) row.findViewById(R.id.drawer_list_item_title)).getText().toString();
    }

    @Test
    public void drawerItemLogsOut() {
        LoginService loginService = logIn(true);
        String token = loginService.getToken();
        assertTrue(backendAccepts(token));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView drawer = main.findViewById(R.id.navigation_drawer_list);
        // Logout is the drawer's last item.
        int item = drawer.getCount() - 1;
        assertEquals(main.getString(R.string.logout), title(drawer, item));

        drawer.performItemClick(null, item, item);
        // Logout takes effect at once and drops both tokens from the preferences.
        assertFalse(loginService.isLoggedIn());
        assertFalse(loginPreferences().contains("token"));
        assertFalse(loginPreferences().contains("refreshToken"));
        // After logout, the same drawer item offers login.
        assertEquals(main.getString(R.string.login), title(drawer, item));
        // The backend may drop the session later, so the test polls until the old token gets 401.
        waitFor(() -> !backendAccepts(token));
    }

    @Test
    public void hiddenUiLogsOutUnlessTheLoginIsPermanent() {
        LoginService loginService = logIn(false);
        // Only TRIM_MEMORY_UI_HIDDEN ends a login that is not permanent; RUNNING_LOW leaves it in
        // place.
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(loginService.isLoggedIn());
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(loginService.isLoggedIn());

        // After a permanent login, the hidden UI keeps it, and the earlier service instance
        // reports the new login.
        logIn(true);
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(loginService.isLoggedIn());
    }
}
