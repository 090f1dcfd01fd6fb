/*
 * Login screen where the user enters an e-mail address and a password and can choose a permanent
 * login. The send button is enabled only while both fields hold text. A click validates the input,
 * swaps the button for a progress bar and sends the credentials to LoginService on an io thread,
 * with results handled on the main thread. On success it starts a background booking load, returns
 * RESULT_OK with the starting intent and finishes. On failure it brings back the button and shows
 * an alert, which carries a lockout duration when the error is a BruteForceException.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.LoginResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BruteForceException;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@EActivity(R.layout.activity_login)
public class LoginActivity extends DaggerActivity {

  @Inject
  LoginService loginService;
  @Inject
  BookingService bookingService;
  @ViewById(R.id.login_send)
  TextView sendButton;
  @ViewById(R.id.login_permanent)
  Switch stayLoggedIn;
  @ViewById(R.id.login_progress)
  ProgressBar progressBar;
  @ViewById(R.id.login_username_edit_text)
  EditText username;
  @ViewById(R.id.login_password_edit_text)
  EditText password;
  @ViewById(R.id.login_password_reset)
  TextView passwordResetInfo;
  @ViewById(R.id.login_sign_up)
  TextView signUpInfo;
  private AlertDialog alertDialog;
  /**
   * The running login request, released when the activity is destroyed.
   */
  private Subscription loginSubscription;

  /**
   * Builds the password-reset and sign-up hints from HTML string resources with the endpoint
   * filled in, then sets the first state of the send button, because no text change has fired yet.
   */
  @AfterViews
  public void initText() {
    Resources res = getResources();
    // The endpoint string is passed as the format argument of the HTML template.
    String html = res.getString(R.string.password_reset_info, res.getString(R.string.endpoint));
    Spanned styledText = Html.fromHtml(html);
    passwordResetInfo.setText(styledText);
    // LinkMovementMethod makes the links in the styled text respond to taps.
    passwordResetInfo.setMovementMethod(LinkMovementMethod.getInstance());

    html = res.getString(R.string.sign_up_info, res.getString(R.string.endpoint));
    styledText = Html.fromHtml(html);
    signUpInfo.setText(styledText);
    signUpInfo.setMovementMethod(LinkMovementMethod.getInstance());

    shouldEnableSend();
  }


  @Click(R.id.login_send)
  public void sendLogin() {
    // Validation runs over both fields, so both can show an error at once, and the request starts
    // only when both pass.
    if (validateInput()) {
      // The request answers later; a failure shows the button again.
      showProgress(true);
      attemptLogin();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stays null when no login was ever sent.
    if (loginSubscription != null) {
      loginSubscription.unsubscribe();
    }
  }

  @TextChange({R.id.login_username_edit_text, R.id.login_password_edit_text})
  void shouldEnableSend() {
    // Runs once after the views are bound and again on every text change in either field.
    sendButton.setEnabled(!TextUtils.isEmpty(username.getText()) && !TextUtils.isEmpty(password.getText()));
  }

  private void attemptLogin() {
    // The switch is read at send time, so the user can toggle it until the click.
    loginSubscription = loginService.login(username.getText().toString(), password.getText().toString(), stayLoggedIn.isChecked())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LoginResponse>() {
          // Set by onError so that onCompleted skips the success path after a failure.
          private boolean error = false;

          @Override
          public void onCompleted() {
            if (!error) {
              // Has no observeOn because neither callback touches the UI, so both run off the main
              // thread. The subscription is not stored, so onDestroy does not cancel this load.
              bookingService.loadBookings().subscribeOn(Schedulers.io()).subscribe(new WebserviceObserver<List<Booking>>() {
                @Override
                public void onError(final Throwable e) {
                  Timber.e(e, "couldn't load bookings");
                }

                @Override
                public void onNext(final List<Booking> bookings) {
                  // stored by the service; the screens read them from there
                }
              });
              // The starting intent is returned as the result data, and the caller reads only the
              // result code.
              setResult(Activity.RESULT_OK, getIntent());
              finish();
            }
          }

          @Override
          public void onError(final Throwable e) {
            Timber.e(e);
            error = true;
            showProgress(false);
            // Only one alert shows at a time; a failure that arrives while a dialog is still
            // showing is only logged.
            if (alertDialog == null || !alertDialog.isShowing()) {
              if (e instanceof BruteForceException) {
                // The duration both picks the plural form and fills the message. For example, a
                // duration of 1 selects the singular form and prints 1.
                alertDialog = new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.login_failure).setMessage(
                    getResources().getQuantityString(R.plurals.login_failure_brute_force_message,
                        ((BruteForceException) e).getDuration(), ((BruteForceException) e).getDuration()))
                    .setPositiveButton(R.string.ok_label, null).create();
              } else {
                alertDialog =
                    new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.login_failure).setMessage(R.string.login_failure_message)
                        .setPositiveButton(R.string.ok_label, null).create();
              }
              alertDialog.show();
            }
          }

          @Override
          public void onNext(final LoginResponse loginResponse) {
          }
        });
  }

  /**
   * true hides the send button and shows the spinner, and false does the reverse, so exactly one
   * of them is visible.
   */
  private void showProgress(final Boolean busy) {
    sendButton.setVisibility(busy ? View.GONE : View.VISIBLE);
    progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
  }

  /**
   * Checks every field without stopping at the first failure, so each field shows or clears its
   * own error. The username must match Android's e-mail address pattern, while the password only
   * has to be non-empty. Example: a valid address with an empty password returns false and marks
   * only the password.
   */
  public boolean validateInput() {
    boolean valid = true;

    if (!Patterns.EMAIL_ADDRESS.matcher(username.getText()).matches()) {
      username.setError(getResources().getString(R.string.login_username_error));
      valid = false;
    } else {
      username.setError(null);
    }

    if (TextUtils.isEmpty(password.getText())) {
      password.setError(getResources().getString(R.string.login_password_error));
      valid = false;
    } else {
      password.setError(null);
    }

    return valid;
  }
}
