/*
 * Shows a splash layout for a fixed time, starts loading routes and messages in the background and
 * clears the saved search preferences. When the delay ends, it opens MainActivity and closes
 * itself. The two loads and the timer run independently, so MainActivity can open before either
 * load finishes. The loads only log failures and drop their results.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.SearchPreferences_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@SuppressLint("Registered")
@EActivity
public class SplashScreenActivity extends DaggerActivity {

    /**
     * Guards the delayed start, so this instance opens MainActivity at most once.
     */
    boolean mainActivityStarted = false;

    @Pref
    SearchPreferences_ searchPreferences;

    @Inject
    StopService stopService;

    @Inject
    TimeTableService timeTableService;

    @Inject
    MessageService messageService;

    /**
     * Runs the delayed start of MainActivity; onDestroy drops it, so a left or recreated splash
     * screen opens nothing.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // The loads start before the preferences are cleared and the timer is posted; their
        // subscriptions are not kept, so they keep running after this screen finishes.
        loadRequiredData();
        // Clearing here means each start through the splash screen begins with empty search
        // preferences.
        searchPreferences.clear();
        // The runnable runs on the main thread, since the handler was created with the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mainActivityStarted) {
                    MainActivity_.intent(SplashScreenActivity.this).start();
                    mainActivityStarted = true;
                    finish();
                }
            }
        }, getResources().getInteger(R.integer.splash_screen_delay));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message of this handler, including the
        // delayed start of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadRequiredData() {
        // Only errors are logged; this observer discards the routes it receives.
        timeTableService.loadRoutes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ScheduledRoute>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Couldn't load Routes");
                    }

                    @Override
                    public void onNext(List<ScheduledRoute> scheduledRoutes) {
                    }
                });

        // Same pattern for messages: results are ignored here and failures are logged.
        messageService.loadMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceResult<Message>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Couldn't load Messages");
                    }

                    @Override
                    public void onNext(ServiceResult<Message> messageServiceResult) {
                    }
                });
    }
}
