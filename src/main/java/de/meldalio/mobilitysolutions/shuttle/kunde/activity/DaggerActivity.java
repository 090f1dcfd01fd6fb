package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity whose members are injected from the application's object graph in onCreate. Its
 * fragments inject themselves through inject(Object).
 */
public class DaggerActivity extends Activity {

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
