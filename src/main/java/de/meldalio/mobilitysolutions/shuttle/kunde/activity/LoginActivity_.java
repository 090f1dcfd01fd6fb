/*
 * Wires LoginActivity's views and listeners. onCreate makes this instance's notifier current only
 * during init_ and the parent's onCreate, then sets the layout, which fires onViewChanged. That
 * method binds seven views, hooks the send button to sendLogin and both text fields to
 * shouldEnableSend, and finally calls initText. The activity reads no extras and keeps no instance
 * state.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets started. It sets the activity_login layout and binds the views,
 * the send click and the text watchers declared on LoginActivity.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; init_ registers this activity on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current, so registrations during init_ land on it; the old one is put
    // back after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the injected services exist when initText runs.
    setContentView(R.layout.activity_login);
  }

  private void init_(Bundle savedInstanceState) {
    // Nothing else runs here: this screen has no extras or saved state to read.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires onViewChanged after each layout is set, rebinding the views and adding watchers to the
    // new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when the id is not in the current layout.
    return this.findViewById(id);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts must match the layout's view types, or a ClassCastException is thrown here.
    sendButton = ((TextView) hasViews.internalFindViewById(R.id.login_send));
    stayLoggedIn = ((Switch) hasViews.internalFindViewById(R.id.login_permanent));
    progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.login_progress));
    username = ((EditText) hasViews.internalFindViewById(R.id.login_username_edit_text));
    password = ((EditText) hasViews.internalFindViewById(R.id.login_password_edit_text));
    passwordResetInfo = ((TextView) hasViews.internalFindViewById(R.id.login_password_reset));
    signUpInfo = ((TextView) hasViews.internalFindViewById(R.id.login_sign_up));
    // Without a login_send view, no click handler is set and sendLogin cannot be reached from the
    // layout.
    if (sendButton != null) {
      sendButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.sendLogin();
        }
      });
    }
    // One watcher per field; only onTextChanged calls shouldEnableSend.
    {
      // Looked up again by id; this is the same view as username.
      final TextView view = hasViews.internalFindViewById(R.id.login_username_edit_text);
      if (view != null) {
        view.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires for each edit, including text set by code after this point, so the send state
            // is re-evaluated on every change.
            LoginActivity_.this.shouldEnableSend();
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        });
      }
    }
    {
      final TextView view = hasViews.internalFindViewById(R.id.login_password_edit_text);
      if (view != null) {
        view.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same for the password field: a change in either field re-evaluates the send state.
            LoginActivity_.this.shouldEnableSend();
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        });
      }
    }
    // Called last, so initText sees every view bound and every listener set.
    initText();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    public IntentBuilder_(Context context) {
      // Targets LoginActivity_, so the started activity gets this wiring; starting LoginActivity
      // itself would skip it.
      super(context, LoginActivity_.class);
    }

    /**
     * Started from MainActivity, the login result comes back to its onActivityResult.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Only an Activity context can deliver the result to its onActivityResult; any other context
      // starts without a request code.
      if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
