/*
 * Drives the app through Robolectric from the launcher intent. The splash activity syncs stops,
 * timetables, scheduled routes and messages into the local database. After its configured delay it
 * starts the main activity, and one test checks that this start happens once. The other tests open
 * the main activity, switch screens through the navigation drawer and check the fragment, the
 * action-bar title, the badges and the texts; choose does this by clicking drawer rows and show by
 * calling selectItem. Database state is read with count and find, and every UI step is followed by
 * idling the main looper so posted work runs before the assertions.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BulkBookingInformationFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.ImprintFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.NavigationDrawerFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start through the splash screen and the main screen with its drawer, the screens without
 * lists and the language setting.
 */
public class MainScreenTest extends ShuttleTestCase {

    /**
     * Expected drawer labels in display order. The index matters below: the badge checks read row
     * 1 as bookings, row 3 as stops and row 5 as messages.
     */
    private static final int[] DRAWER_TITLES = {R.string.search_schuttle, R.string.bookings,
            R.string.bulk_bookings, R.string.stops, R.string.timetables, R.string.messages,
            R.string.imprint, R.string.mydata, R.string.settings, R.string.login};

    @Test
    public void launcherShowsSplashLoadsDataAndOpensMainScreen() throws Exception {
        // Taken before the splash is built, so the delay is measured from launch and not from the
        // end of the data sync.
        long start = SystemClock.uptimeMillis();
        // Resolves the launcher entry from the package manager instead of naming the splash class,
        // so the test also proves which activity the launcher starts.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashScreenActivity_);

        // Waits for the sync to finish before moving the clock, so the delay checks below run
        // against a fully loaded database.
        waitFor(() -> count(Stop.class) == 5 && count(TimeTable.class) == 2
                && count(ScheduledRoute.class) == 4 && count(Message.class) == 3);
        int delay = application.getResources().getInteger(R.integer.splash_screen_delay);
        // Idles to one millisecond short of start plus delay. For example, delay 2000, start 100
        // and now 600 give 1499 ms, which ends at 2099, so no main-screen start may have happened
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + delay - 1 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A further full delay always passes the deadline, so by now the start must have been
        // requested and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the main activity from the very intent the splash sent, so any extras it carries
        // are applied.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SearchFormFragment_);
        assertTrue(main.findViewById(R.id.search_form_send_button).isShown());
        assertEquals(main.getString(R.string.search_schuttle), main.getActionBar().getTitle());
        ListView drawer = main.findViewById(R.id.navigation_drawer_list);
        // The count check and the loop together pin both the number and the order of the drawer
        // rows.
        assertEquals(DRAWER_TITLES.length, drawer.getCount());
        for (int i = 0; i < DRAWER_TITLES.length; i++) {
            assertEquals(main.getString(DRAWER_TITLES[i]), rowText(drawer, i, R.id.drawer_list_item_title));
        }
    }

    @Test
    public void drawerSwapsScreensAndTitlesAndShowsBadges() throws Exception {
        MainActivity_ main = mainScreen();
        // Tag, screen, title and, for the lists, the progress bar that hides once loading is over.
        Object[][] items = {
                {NavigationDrawerFragment.BULK_BOOKINGS_TAG, BulkBookingInformationFragment_.class, R.string.bulk_bookings, 0},
                {NavigationDrawerFragment.STOPS_TAG, StopListFragment_.class, R.string.stops, R.id.stop_list_progress_bar},
                {NavigationDrawerFragment.TIMETABLE_TAG, TimeTableListFragment_.class, R.string.timetables, R.id.time_table_progress_bar},
                {NavigationDrawerFragment.MESSAGE_TAG, MessageListFragment_.class, R.string.messages, R.id.message_list_progress_bar},
                {NavigationDrawerFragment.SETTINGS_TAG, SettingsFragment_.class, R.string.settings, 0},
                {NavigationDrawerFragment.IMPRINT_TAG, ImprintFragment_.class, R.string.imprint, 0},
                {NavigationDrawerFragment.SEARCH_SHUTTLE_TAG, SearchFormFragment_.class, R.string.search_schuttle, 0}};
        for (Object[] item : items) {
            choose(main, (Integer) item[0]);
            // Compares exact classes, so only the generated fragment class passes.
            assertEquals(item[1], main.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(main.getString((Integer) item[2]), main.getActionBar().getTitle());
            // A 0 marks screens without a list. For list screens the loop waits until the progress
            // bar is gone, so each list has finished loading before the next screen is chosen.
            if ((Integer) item[3] != 0) {
                waitFor(() -> main.findViewById((Integer) item[3]).getVisibility() != View.VISIBLE);
            }
        }

        // Logged out, the bookings item asks for a login and leaves the screen as it is.
        choose(main, NavigationDrawerFragment.BOOKINGS_TAG);
        // The login is started for a result. The request code lets the main activity recognise
        // this login when the result comes back.
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MainActivity.INTENT_REQUEST_CODE_BOOKING_LOGIN, login.requestCode);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SearchFormFragment_);
        assertEquals(main.getString(R.string.search_schuttle), main.getActionBar().getTitle());

        // Badges: two of the three messages unread, one unread booking besides a read one.
        MessageService messageService = get(MessageService.class);
        // Loads the three messages into the database first, so that m1 exists and can be marked
        // read.
        messageService.loadMessages().toBlocking().last();
        // Marking m1 read leaves two of the three unread, so the messages row should show 2.
        messageService.setRead(find(Message.class, "m1"));
        // B1 unread and B2 read together give a bookings badge of 1.
        storeBooking("B1", false);
        storeBooking("B2", true);
        NavigationDrawerFragment drawer = drawer(main);
        // The drawer items are static and may carry badges from an earlier test in this JVM.
        drawer.getItemByTag(NavigationDrawerFragment.MESSAGE_TAG).setBadgeCount(0);
        drawer.getItemByTag(NavigationDrawerFragment.BOOKINGS_TAG).setBadgeCount(0);
        // Opening the drawer without animation replaces the screen title with the default
        // action-bar text.
        drawer.drawerLayout.openDrawer(main.findViewById(R.id.navigation_drawer), false);
        assertEquals(main.getString(R.string.action_bar_default), main.getActionBar().getTitle());
        ListView list = main.findViewById(R.id.navigation_drawer_list);
        // Rows 5 and 1 are messages and bookings in DRAWER_TITLES order. The wait allows for the
        // badge counts arriving after the drawer opens.
        waitFor(() -> "2".equals(rowText(list, 5, R.id.drawer_badge)) && "1".equals(rowText(list, 1, R.id.drawer_badge)));
        // Row 3, the stops, carries no count and hides its badge view entirely instead of showing
        // 0.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.drawer_badge).getVisibility());
    }

    @Test
    public void imprintBulkBookingInformationAndMyData() {
        MainActivity_ main = mainScreen();
        show(main, NavigationDrawerFragment.IMPRINT_TAG);
        TextView imprint = main.findViewById(R.id.imprint_text);
        Spanned text = (Spanned) imprint.getText();
        // Compares the plain text only; the spans are checked separately below.
        assertEquals(Html.fromHtml(main.getString(R.string.imprint_content)).toString(), text.toString());
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // Two inline images, in order of appearance, created from the logo and privacy drawables.
        assertEquals(2, images.length);
        assertEquals(R.drawable.logo, shadowOf(images[0].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.privacy, shadowOf(images[1].getDrawable()).getCreatedFromResId());
        // The logo is drawn at half its intrinsic width; a 400 px wide drawable gets 200 px wide
        // bounds.
        assertEquals(images[0].getDrawable().getIntrinsicWidth() / 2, images[0].getDrawable().getBounds().width());
        // LinkMovementMethod is what makes the links in the HTML clickable.
        assertTrue(imprint.getMovementMethod() instanceof LinkMovementMethod);

        show(main, NavigationDrawerFragment.BULK_BOOKINGS_TAG);
        TextView bulk = main.findViewById(R.id.bulk_bookings_info_text);
        Spanned info = (Spanned) bulk.getText();
        assertEquals(Html.fromHtml(main.getString(R.string.bulk_bookings_info_content)).toString(), info.toString());
        assertTrue(bulk.getMovementMethod() instanceof LinkMovementMethod);

        // My data opens no fragment. It sends a view intent and leaves the bulk bookings screen in
        // place, as the last assertion checks.
        show(main, NavigationDrawerFragment.MY_DATA_TAG);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI is the mydata_uri format filled with the endpoint and the current language key,
        // here de.
        assertEquals(Uri.parse(main.getString(R.string.mydata_uri, main.getString(R.string.endpoint), "de")), view.getData());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof BulkBookingInformationFragment_);
    }

    @Test
    public void otherLanguageClearsDataAndRestartsWithTranslatedData() throws Exception {
        get(TimeTableService.class).loadRoutes().toBlocking().last();
        get(MessageService.class).loadMessages().toBlocking().last();
        // German data is present before the switch, so the English name read later proves a
        // reload.
        assertEquals("Hauptbahnhof", find(Stop.class, "1").getName());
        MainActivity_ main = mainScreen();
        // Kept so the test can show after the restart that the title changed with the language.
        CharSequence germanTitle = main.getActionBar().getTitle();
        show(main, NavigationDrawerFragment.SETTINGS_TAG);
        // Row 0 of the settings list opens the language dialog; item 1 of that dialog selects
        // English, as the locale check below confirms.
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);

        assertEquals("en", get(LocaleService.class).getLocaleKey());
        // Every synced table must be empty, so nothing in the old language survives the switch.
        assertEquals(0, count(Stop.class) + count(TimeTable.class) + count(Route.class) + count(Message.class));
        WebserviceReferenceDateDatabaseService dates = get(WebserviceReferenceDateDatabaseService.class);
        // The stored reference dates of the three sync calls are removed along with the data.
        for (String call : new String[] {"BasicData.GetStops", "TimeTable.FindAll", "Messages.Find"}) {
            assertNull(dates.getReferenceDate(call));
        }
        // The app restarts through the splash so that the data is synced again in the new
        // language.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity_.class.getName(), restart.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity_.class, restart).setup().get();
        // The same counts as the first sync, now with English names and titles.
        waitFor(() -> count(Stop.class) == 5 && count(Message.class) == 3 && count(TimeTable.class) == 2);
        assertEquals("Main Station", find(Stop.class, "1").getName());
        assertEquals("Welcome", find(Message.class, "m1").getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(application.getResources().getInteger(R.integer.splash_screen_delay)));
        MainActivity_ english = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The new activity resolves its resources in English.
        assertEquals("en", english.getString(R.string.language_short));
        assertNotEquals(germanTitle, english.getActionBar().getTitle());
        assertEquals(english.getString(R.string.search_schuttle), english.getActionBar().getTitle());
    }

    @Test
    public void splashMovesOnWhenBackendIsUnreachable() {
        // With the backend stopped the sync cannot succeed, yet the splash must still move on
        // after its delay.
        backend.stop();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(application.getResources().getInteger(R.integer.splash_screen_delay)));
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftOrTurnedDuringItsDelayOpensTheMainScreenOnce() {
        // One splash is recreated as on rotation, and another is left and destroyed, both within
        // the same delay window.
        ActivityController<SplashScreenActivity_> turned = Robolectric.buildActivity(SplashScreenActivity_.class).setup();
        turned.recreate();
        Robolectric.buildActivity(SplashScreenActivity_.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(application.getResources().getInteger(R.integer.splash_screen_delay)));
        // Reading from the application catches starts from every splash instance. Exactly one
        // main-screen start may appear, so a second read must be empty.
        assertEquals(MainActivity_.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void choosingTheCurrentLanguageKeepsDataAndScreen() {
        get(MessageService.class).loadMessages().toBlocking().last();
        MainActivity_ main = mainScreen();
        show(main, NavigationDrawerFragment.SETTINGS_TAG);
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("de", get(LocaleService.class).getLocaleKey());
        assertEquals(3, count(Message.class));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Idles after setup so that work posted during creation has run before the caller asserts
     * anything.
     */
    private MainActivity_ mainScreen() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Selects through the drawer fragment directly, skipping the list-click path that choose
     * exercises.
     */
    private static void show(Activity main, int tag) {
        drawer(main).selectItem(tag);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the drawer, clicks the item with the tag and closes the drawer. Robolectric draws
     * nothing, so the drawer's animations are skipped.
     */
    private static void choose(Activity main, int tag) {
        DrawerLayout layout = drawer(main).drawerLayout;
        View drawerView = main.findViewById(R.id.navigation_drawer);
        layout.openDrawer(drawerView, false);
        ListView list = main.findViewById(R.id.navigation_drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Tags are ints, so == compares values; every row carrying the tag is clicked.
            if (((NavigationDrawerItem) list.getItemAtPosition(i)).getTag() == tag) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Closing without animation leaves the drawer shut at once for the next step.
        layout.closeDrawer(drawerView, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the adapter for a freshly built row instead of reading an on-screen child, so it also
     * works for rows that are not attached.
     */
    private static String rowText(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    /**
     * Turns DAO failures into a test failure without declaring a checked exception, which lets
     * count appear in the waitFor conditions.
     */
    private long count(Class<?> type) {
        try {
            return databaseHelper().getDao(type).countOf();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null when no row has the id, as ORMLite's queryForId does.
     */
    private <T> T find(Class<T> type, String id) throws Exception {
        Dao<T, String> dao = databaseHelper().getDao(type);
        return dao.queryForId(id);
    }

    /**
     * Only code, status and read flag are set. The read flag decides whether the booking counts
     * toward the drawer badge.
     */
    private void storeBooking(String code, boolean read) throws Exception {
        Booking booking = new Booking();
        booking.setCode(code);
        booking.setStatus(BookingStatus.BOOKED);
        booking.setRead(read);
        Dao<Booking, String> dao = databaseHelper().getDao(Booking.class);
        dao.create(booking);
    }
}
