/*
 * Drives the app's screens under Robolectric against the test backend: search results with their
 * book buttons, the login detour, the booking list from the navigation drawer, the details pager
 * and the cancel dialog. Helpers load routes, run searches and book trips through BookingService
 * the way the results screen does, then poll with waitFor until the asynchronous answers arrive.
 * Several tests change the backend between steps to check how the app catches up or retries: they
 * cancel bookings behind the app's back, stop it, shorten its token lifetime or replace it.
 * holdLoadAfterItsFirstResult installs RxJava and RxAndroid hooks that stall one load so a test
 * can act in the gap.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingOption;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.JsonRpcException;

import java.net.ProtocolException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import standin.backend.ShuttleBackend;

/**
 * Booking a trip from the search results, the booking list with its details, cancelling, and
 * booking calls with an expired or lost login.
 */
public class BookingTest extends ShuttleTestCase {

    /**
     * Every search and booking here uses this day, except the case that looks three weeks ahead.
     */
    private final DateTime date = weekday(1, 6);

    /**
     * Stops are read from the local table, not from the backend. Callers load routes first, as
     * trips and openResults do.
     */
    private Stop stop(String id) throws Exception {
        StopDao stops = databaseHelper().getDao(Stop.class);
        return stops.queryForId(id);
    }

    private BookingDao bookings() throws Exception {
        return databaseHelper().getDao(Booking.class);
    }

    /** The trips from Hauptbahnhof to Parkhaus Ost, after loading stops and routes. */
    private List<SearchTrip> trips() throws Exception {
        get(TimeTableService.class).loadRoutes().toBlocking().last();
        // Uses the first emission of the search. The true flag matches the isDepartureDate(true)
        // that openResults gives the results screen.
        return get(SearchService.class).search(stop("1"), stop("5"), date, true).toBlocking().first()
                .getResult().getSearchTrips();
    }

    /** Books a trip as the search results do; returns the booking or the error. */
    private Object book(SearchTrip trip) throws Exception {
        // The search results carry no date of their own here, so the test day is set before the
        // trip goes into the request.
        trip.setDate(date);
        BookingBookRequestParams params = BookingBookRequestParams.builder()
                .csrfToken(get(LoginService.class).getCsrfToken()).language("de")
                .departureStopId(stop("1")).destinationStopId(stop("5")).trip(trip).build();
        // Holds either the Booking from onNext or the Throwable from onError. The first answer
        // ends the wait, so callers check its type.
        AtomicReference<Object> answer = new AtomicReference<>();
        get(BookingService.class).bookingTrip(BookingBookRequest.builder().params(params).build(),
                new WebserviceObserver<Booking>() {
                    @Override
                    public void onError(Throwable e) {
                        answer.set(e);
                    }

                    @Override
                    public void onNext(Booking booking) {
                        answer.set(booking);
                    }
                });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Builds and starts the results screen for two stop ids and a day. It then waits until the
     * adapter has rows and settle has run, so callers can click rows at once.
     */
    private ActivityController<SearchResultActivity_> openResults(String from, String to, DateTime day)
            throws Exception {
        get(TimeTableService.class).loadRoutes().toBlocking().last();
        Intent intent = SearchResultActivity_.intent(application).originStop(stop(from))
                .destinationStop(stop(to)).searchFormDate(day).isDepartureDate(true).get();
        ActivityController<SearchResultActivity_> controller =
                Robolectric.buildActivity(SearchResultActivity_.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.search_result_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        settle();
        return controller;
    }

    /** The first result row, expanded. */
    private static View firstRow(ActivityController<SearchResultActivity_> results) {
        // The item click at position 0 expands that row. A fresh view from the adapter then shows
        // the expanded state with its book button.
        ListView list = results.get().findViewById(R.id.search_result_list);
        list.performItemClick(null, 0, 0);
        return row(list, 0);
    }

    /**
     * Builds a new view from the adapter instead of reading the on-screen child, so it always
     * reflects the item's current state.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void bookingFromTheResultsAsksForLoginFirst() throws Exception {
        ActivityController<SearchResultActivity_> controller = openResults("1", "5", date);
        SearchResultActivity_ results = controller.get();
        ListView list = results.findViewById(R.id.search_result_list);
        // No one is logged in yet, so the book button starts the login screen instead of booking.
        firstRow(controller).findViewById(R.id.search_result_book_button).performClick();

        Intent login = shadowOf(results).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The results screen is paused and stopped while the login screen runs, then restarted and
        // resumed, as when returning to it.
        controller.pause().stop();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity_.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_username_edit_text)).setText("anna.berger@example.com");
        ((EditText) loginScreen.findViewById(R.id.login_password_edit_text)).setText("anna-shuttle-1");
        loginScreen.findViewById(R.id.login_send).performClick();
        // The login screen finishes itself once the login succeeds.
        waitFor(loginScreen::isFinishing);
        controller.restart().resume();
        settle();

        // The second press, now logged in, books the trip. existBooking on the list item turns
        // true when the answer arrives.
        row(list, 0).findViewById(R.id.search_result_book_button).performClick();
        waitFor(() -> ((SearchResultItem) list.getItemAtPosition(0)).existBooking());
        List<Booking> stored = bookings().queryForAll();
        assertEquals(1, stored.size());
        assertEquals(BookingStatus.BOOKED, stored.get(0).getStatus());
        assertEquals(420, stored.get(0).getSearchTrip().getStartTime());
        View booked = row(list, 0);
        assertEquals(results.getString(R.string.booking_result_booked),
                text(booked, R.id.booking_result_item_view_state_text));
        assertEquals(stored.get(0).getCode(), text(booked, R.id.booking_result_item_view_confirmation_code));
        // A booked row shows its state text and confirmation code and hides the book button.
        assertEquals(View.GONE, booked.findViewById(R.id.search_result_book_button).getVisibility());
    }

    @Test
    public void bookingATripThatFilledMeanwhileMarksItNotPossible() throws Exception {
        logIn(false);
        ActivityController<SearchResultActivity_> results = openResults("1", "5", date);
        // The row is built and expanded before the seats are taken, so it still offers booking
        // when pressed.
        View row = firstRow(results);
        // the two seats of route 2 go to other bookings while the results are shown
        SearchTrip trip = trips().get(0);
        book(trip);
        book(trip);

        // The press now fails at the backend. The item's booking option turns NOT_POSSIBLE, and
        // the count of 2 shows no third booking was stored.
        row.findViewById(R.id.search_result_book_button).performClick();
        ListView list = results.get().findViewById(R.id.search_result_list);
        waitFor(() -> ((SearchResultItem) list.getItemAtPosition(0)).getSearchTrip().getBookingOption()
                == BookingOption.NOT_POSSIBLE);
        View full = row(list, 0);
        assertEquals(application.getString(R.string.fullybooked), text(full, R.id.available_seats));
        assertEquals(View.GONE, full.findViewById(R.id.search_result_book_button).getVisibility());
        assertEquals(2, bookings().countOf());
    }

    /** The detail page of the booking, once the pager shows it. */
    private View detailPage(BookingDetailsActivity_ details, String code) {
        // Polls the pager's fragments for one whose BOOKING argument has the code and whose view
        // already exists, because a fragment can be present before its view is.
        AtomicReference<View> page = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
                Booking booking = fragment.getArguments().getParcelable(BookingDetailFragment.BOOKING);
                if (booking.getCode().equals(code) && fragment.getView() != null) {
                    page.set(fragment.getView());
                }
            }
            return page.get() != null;
        });
        return page.get();
    }

    /**
     * Holds the next load that hands a result to the main thread at its next subscription until
     * released, as the network holds a device's load while the screen already shows the result.
     */
    private void holdLoadAfterItsFirstResult(CountDownLatch released) {
        // loader records the first background thread that schedules work onto the main thread
        // while the latch is still closed. The observable-start hook then blocks that same thread
        // once, at its next subscription, until the latch opens or ten seconds pass.
        AtomicReference<Thread> loader = new AtomicReference<>();
        // RxAndroidPlugins accepts a schedulers hook only when none is registered, so it is reset
        // first.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Action0 onSchedule(Action0 action) {
                // Only scheduling from a thread other than the main looper counts, and only while
                // the latch is still closed.
                if (Looper.myLooper() != Looper.getMainLooper() && released.getCount() > 0) {
                    loader.compareAndSet(null, Thread.currentThread());
                }
                return action;
            }
        });
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            // Clearing the thread in the same step that claims it keeps the hold to a single
            // subscription.
            if (loader.compareAndSet(Thread.currentThread(), null)) {
                try {
                    released.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            return onSubscribe;
        });
    }

    @Test
    public void bookingListShowsTheBackendsBookingsUpdatesChangedOnesAndOpensTheirDetails() throws Exception {
        LoginService loginService = logIn(false);
        List<SearchTrip> trips = trips();
        book(trips.get(0));
        Booking second = (Booking) book(trips.get(1));
        Booking third = (Booking) book(trips.get(2));
        // the list must come from the backend, not from what booking stored
        bookings().deleteBuilder().delete();

        // The main screen settles before the hook is installed, so the hook catches the list
        // load's handoff rather than a startup load.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle();
        CountDownLatch statusChecks = new CountDownLatch(1);
        holdLoadAfterItsFirstResult(statusChecks);
        ListView drawer = main.findViewById(R.id.navigation_drawer_list);
        // Drawer position 1 opens the booking list. The wait then requires all three backend
        // bookings to be listed.
        drawer.performItemClick(null, 1, 1);
        waitFor(() -> main.findViewById(R.id.bookings_list_list) != null
                && ((ListView) main.findViewById(R.id.bookings_list_list)).getCount() == 3);
        // the screen has sorted the list; the second booking is cancelled elsewhere before its check
        rpc("Booking.Cancel", loginService.getToken(), "code", second.getCode(), "csrfToken", loginService.getCsrfToken());
        // Releases the held load. Its status check sees the cancellation and deletes the row from
        // the table, and the list shrinks to two.
        statusChecks.countDown();
        ListView list = main.findViewById(R.id.bookings_list_list);
        waitFor(() -> list.getCount() == 2);
        assertNull(bookings().queryForId(second.getCode()));
        // After the removal, position 1 holds the third booking, which is the one the details
        // screen must show.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(main.getString(R.string.booking_from_to, "HBF", "17:30", "PO", "17:52"),
                text(row, R.id.booking_list_item_route_description));
        assertEquals(main.getString(R.string.booking_list_booked), text(row, R.id.booking_list_item_status));

        // The click starts the details screen. Its pager holds the two remaining bookings, with
        // the clicked one selected at index 1.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BookingDetailsActivity_ details = Robolectric.buildActivity(BookingDetailsActivity_.class, intent)
                .setup().get();
        ViewPager pager = details.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1);
        View page = detailPage(details, third.getCode());
        assertEquals(third.getCode(), text(page, R.id.booking_detail_code));
        assertEquals(main.getString(R.string.booking_list_booked), text(page, R.id.booking_detail_status));
        assertEquals(main.getString(R.string.booking_from_to, "HBF", "17:30", "PO", "17:52"),
                text(page, R.id.booking_detail_route_description));
        // The expected date uses the device's default locale and the same pattern the page is
        // checked against.
        assertEquals(date.toString("EEEE, dd.MM.YYYY", java.util.Locale.getDefault()),
                text(page, R.id.booking_detail_date));
    }

    @Test
    public void cancellingABookingAsksAndCancelsItAtTheBackend() throws Exception {
        logIn(false);
        Booking booking = (Booking) book(trips().get(0));
        BookingDetailsActivity_ details = Robolectric.buildActivity(BookingDetailsActivity_.class,
                BookingDetailsActivity_.intent(application).selectedBooking(booking).get()).setup().get();
        settle();
        View page = detailPage(details, booking.getCode());

        page.findViewById(R.id.booking_detail_cancel_button).performClick();
        // The cancel button only opens a confirmation dialog. The cancel itself runs when its
        // positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.booking_detail_cancel_alert_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once cancelled, the page shows the cancel info and hides the status (INVISIBLE keeps its
        // space) and the code (GONE). The stored status becomes CANCELLED_BY_USER.
        waitFor(() -> page.findViewById(R.id.booking_detail_cancel_info_text).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.booking_detail_status).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.booking_detail_code).getVisibility());
        assertEquals(BookingStatus.CANCELLED_BY_USER, bookings().queryForId(booking.getCode()).getStatus());

        // the next load of the list drops the cancelled booking, even when the backend is away
        backend.stop();
        // Opening the list with the backend stopped still deletes the cancelled row, so removing
        // cancelled rows does not wait for a server answer.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((ListView) main.findViewById(R.id.navigation_drawer_list)).performItemClick(null, 1, 1);
        settle();
        assertNull(bookings().queryForId(booking.getCode()));
        backend.start();
        // After the restart, a fresh load returns no bookings at all, which shows the cancel also
        // reached the server.
        assertTrue(get(BookingService.class).loadBookings().toBlocking().first().isEmpty());
    }

    @Test
    public void expiredLoginIsRefreshedAndTheBookingGoesThrough() throws Exception {
        // The one-second lifetime applies only to the login made next. Tokens issued afterwards
        // last an hour.
        backend.setTokenLifetimeSeconds(1);
        LoginService loginService = logIn(false);
        backend.setTokenLifetimeSeconds(3600);
        long loggedIn = System.currentTimeMillis();
        String expiring = loginService.getToken();
        SearchTrip trip = trips().get(0);
        // Waits until 1.5 seconds after login, so the token has run out before the booking is
        // sent.
        waitFor(() -> System.currentTimeMillis() > loggedIn + 1500);

        Object answer = book(trip);
        // A different token shows the login was refreshed and the booking repeated, and the repeat
        // succeeded and was stored.
        assertNotEquals(expiring, loginService.getToken());
        assertTrue(String.valueOf(answer), answer instanceof Booking);
        assertEquals(BookingStatus.BOOKED, ((Booking) answer).getStatus());
        assertEquals(1, bookings().countOf());
    }

    @Test
    public void callsWithoutAValidLoginEndAfterOneRetry() throws Exception {
        LoginService loginService = logIn(false);
        String token = loginService.getToken();
        SearchTrip trip = trips().get(0);
        // a new backend knows neither the login nor its refresh token: the refresh fails
        backend.stop();
        // A fresh backend on the endpoint's port, with no record of the login or its refresh
        // token.
        backend = new ShuttleBackend(Uri.parse(application.getString(R.string.endpoint)).getPort());
        backend.start();
        Object answer = book(trip);
        assertTrue(answer instanceof Throwable);
        // A ProtocolException would come from OkHttp giving up after too many follow-up requests.
        // The error must come sooner, after a single retry.
        assertFalse("retried until OkHttp gave up", answer instanceof ProtocolException);
        // The failed refresh leaves the old token in place, and nothing is stored.
        assertEquals(token, loginService.getToken());
        assertEquals(0, bookings().countOf());

        // logged out there is nothing to refresh, and the call is repeated once with no token
        loginService.logout();
        // Logged out, the failure reaches toBlocking as a RuntimeException whose cause is checked
        // the same way.
        try {
            get(BookingService.class).loadBookings().toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertFalse("retried until OkHttp gave up", e.getCause() instanceof ProtocolException);
        }
    }

    /**
     * A trip that cannot be booked shows the given hint in booking_possible and hides both the
     * seat count and the book button.
     */
    private void assertNotBookable(View row, int hint) {
        assertEquals(application.getString(hint), text(row, R.id.booking_possible));
        assertEquals(View.GONE, row.findViewById(R.id.available_seats).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.search_result_book_button).getVisibility());
    }

    @Test
    public void resultRowsFollowTheBookingOptionOfTheirTrip() throws Exception {
        logIn(false);
        // the Rufbus runs on request only
        ActivityController<SearchResultActivity_> results = openResults("5", "4", date);
        // This trip shows the additional hint, no free seats and the request label on its button,
        // yet pressing the button still books it, as a request.
        View row = firstRow(results);
        assertEquals(application.getString(R.string.additional), text(row, R.id.booking_possible));
        assertEquals(application.getString(R.string.fullybooked), text(row, R.id.available_seats));
        assertEquals(application.getString(R.string.search_result_request_booking),
                text(row, R.id.search_result_book_button));
        row.findViewById(R.id.search_result_book_button).performClick();
        ListView list = results.get().findViewById(R.id.search_result_list);
        waitFor(() -> ((SearchResultItem) list.getItemAtPosition(0)).existBooking());
        row = row(list, 0);
        assertEquals(application.getString(R.string.booking_result_requested),
                text(row, R.id.booking_result_item_view_state_text));
        // A requested booking shows the request info text and no confirmation code.
        assertEquals(application.getString(R.string.booking_requested_info_text),
                text(row, R.id.booking_result_item_view_info_text_1));
        assertEquals(View.GONE, row.findViewById(R.id.booking_result_item_view_confirmation_code).getVisibility());

        // line 1 needs no booking, and line 2 can't be booked more than 14 days ahead
        assertNotBookable(firstRow(openResults("1", "2", date)), R.string.nobookingneeded);
        assertNotBookable(firstRow(openResults("1", "5", date.plusWeeks(3))), R.string.bookingnotyetpossible);
        // the backend refuses such a trip with an error answer, which reaches the caller as such
        SearchTrip later = get(SearchService.class).search(stop("1"), stop("5"), date.plusWeeks(3), true)
                .toBlocking().first().getResult().getSearchTrips().get(0);
        Object refused = book(later);
        assertTrue(String.valueOf(refused), refused instanceof JsonRpcException);
    }
}
