package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.NavigationDrawerFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.android.plugins.RxAndroidPlugins;
import rx.plugins.RxJavaHooks;

import standin.backend.ShuttleBackend;
import standin.keystore.AndroidKeyStoreProvider;

/**
 * Base of the tests: the app as Robolectric starts it from the manifest, the device key store
 * stand-in and the stand-in backend at the app's endpoint, fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShuttleTestCase {

    protected ShuttleApplication application;

    protected ShuttleBackend backend;

    /** Background actions of the io scheduler that have not finished yet. */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void startBackend() {
        RxJavaHooks.setOnScheduleAction(action -> {
            running.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    running.decrementAndGet();
                }
            };
        });
        // Croutons queue up in one static manager; an earlier test's would hold back this one's.
        Crouton.cancelAllCroutons();
        AndroidKeyStoreProvider.install();
        application = (ShuttleApplication) RuntimeEnvironment.getApplication();
        backend = new ShuttleBackend(Uri.parse(application.getString(R.string.endpoint)).getPort());
        backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        backend.stop();
        // ORMLite keeps the helper statically and counts its users: release it fully, so that the
        // next test opens its own database.
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        while (helper.get(null) != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * An object from the app's own graph; the type must be in ShuttleModule's injects.
     */
    protected <T> T get(Class<T> type) {
        return application.getObjectGraph().get(type);
    }

    /**
     * Logs the seed's first user in through the app's LoginService.
     */
    protected LoginService logIn(boolean permanent) {
        LoginService loginService = get(LoginService.class);
        loginService.login("anna.berger@example.com", "anna-shuttle-1", permanent).toBlocking().last();
        return loginService;
    }

    /**
     * The first Monday to Friday at least daysAhead days after today, at the given hour.
     */
    protected static DateTime weekday(int daysAhead, int hour) {
        DateTime day = new DateTime().withTimeAtStartOfDay().plusDays(daysAhead);
        while (day.getDayOfWeek() > DateTimeConstants.FRIDAY) {
            day = day.plusDays(1);
        }
        return day.withHourOfDay(hour);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected DatabaseHelper databaseHelper() {
        return OpenHelperManager.getHelper(application, DatabaseHelper.class);
    }

    /**
     * Runs the main looper, where the app observes its background work, until the condition
     * holds; fails after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no background work is left and the main looper has delivered its results. */
    protected void settle() {
        waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Waits until no background work is left without running the main looper, as on a device
     * whose main thread is busy meanwhile: the results queue up there.
     */
    protected void awaitBackgroundWork() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (running.get() > 0) {
            assertTrue("background work not done in time", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
    }

    /** The drawer of the main screen. */
    protected static NavigationDrawerFragment drawer(Activity main) {
        return (NavigationDrawerFragment) main.getFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    /** Whether a view of the activity's window shows the text, as a crouton does. */
    protected static boolean shows(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    /** A JSON-RPC call as the app makes it; the token goes into the login cookie. */
    protected JsonObject rpc(String method, String token, String... params) throws Exception {
        JsonObject body = JsonParser.parseString("{'jsonrpc': '2.0', 'id': 1, 'params': {}}").getAsJsonObject();
        body.addProperty("method", method);
        for (int i = 0; i < params.length; i += 2) {
            body.getAsJsonObject("params").addProperty(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url(application.getString(R.string.endpoint) + "jsonrpc")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            request.header("Cookie", "Shuttle_TMS=" + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(answer.toString(), answer.has("result"));
            return answer.getAsJsonObject("result");
        }
    }
}
