/*
 * Boots the app as a launcher would and prints what its main screen shows. The backend is started
 * on the port of the app's endpoint resource, and the launcher activity named in the manifest is
 * built. The main looper is then advanced in 100 ms steps until that activity starts another one,
 * which is built in turn. Its action bar title, drawer entries and container texts are printed.
 * The backend is stopped in a finally block, so a failed step still frees the port.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.ShuttleBackend;
import standin.keystore.AndroidKeyStoreProvider;

/**
 * Starts the app the way the host does: the stand-in backend on this machine, then the launcher
 * activity from the manifest, and after the splash delay the main screen, whose texts are printed.
 * Run with `mvn -B -Pstart test`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuttleStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        // The port is taken from the endpoint string, so the backend listens exactly where the app
        // sends its requests.
        ShuttleBackend backend = new ShuttleBackend(Uri.parse(context.getString(R.string.endpoint)).getPort());
        backend.start();
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Intent next = null;
            // Polls for at most ten seconds. If the splash never starts an activity, next is still
            // null and the build below fails.
            long deadline = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < deadline) {
                // idleFor moves the main looper's clock on by 100 ms and runs whatever falls due,
                // such as a start the splash posted with a delay. The real sleep gives background
                // threads time to finish.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + main.getActionBar().getTitle());
            ListView drawer = main.findViewById(R.id.navigation_drawer_list);
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter create a fresh row view for each entry.
                printTexts(drawer.getAdapter().getView(i, null, drawer), "drawer: ");
            }
            printTexts(main.findViewById(R.id.container), "");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each visible, non-empty TextView. Only TextViews are
     * checked for visibility, so the children of a hidden ViewGroup are still visited.
     */
    private static void printTexts(View view, String prefix) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
