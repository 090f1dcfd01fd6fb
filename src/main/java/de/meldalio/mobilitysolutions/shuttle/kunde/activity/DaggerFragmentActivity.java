package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity for screens with support fragments. Its members are injected from the
 * application's object graph in onCreate, and its fragments inject themselves through
 * inject(Object).
 */
public class DaggerFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(this);
    }

    public void inject(Object object) {
        ShuttleApplication.from(this).inject(object);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
