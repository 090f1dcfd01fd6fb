/*
 * Hosts the app's screens behind a navigation drawer. Most drawer items replace the container with
 * a fragment, while the data item opens a browser and the login and bookings items can start
 * LoginActivity for a result. The selected tag is kept as instance state so recreation reselects
 * it, and the action bar title follows it on resume and when the drawer closes. onActivityResult
 * updates the drawer's login item and, on the bookings path, shows the booking list. Opening the
 * drawer refreshes the message and booking-change badge counts through subscriptions that share
 * one composite, released in onDestroy.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BulkBookingInformationFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.ImprintFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.NavigationDrawerFragment;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.WebserviceObserver;

import javax.inject.Inject;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@EActivity
@SuppressLint("Registered")
public class MainActivity extends DaggerActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

  /**
   * Two request codes tell a plain login apart from a login that was needed to reach the bookings,
   * and onActivityResult routes on them.
   */
  public static final int INTENT_REQUEST_CODE_LOGIN = 44443;
  public static final int INTENT_REQUEST_CODE_BOOKING_LOGIN = 44444;

  @Inject
  LoginService loginService;
  @Inject
  BookingService bookingService;
  @Inject
  MessageService messageService;
  @Inject
  LocaleService localeService;

  @FragmentById
  NavigationDrawerFragment navigationDrawer;

  /**
   * Tag of the drawer item whose fragment is shown. It is kept across recreation so onCreate
   * reselects it. It starts at the search form.
   */
  @InstanceState
  int navigationDrawerSelectedTag = NavigationDrawerFragment.SEARCH_SHUTTLE_TAG;

  /**
   * The badge requests started when the drawer opens, released when the activity is destroyed.
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.activity_main);

    navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), loginService);
    // The drawer is set up first and then the saved or default tag is selected.
    navigationDrawer.selectItem(navigationDrawerSelectedTag);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The title comes from the drawer item of the current tag, so it matches the restored
    // selection after recreation.
    getActionBar().setTitle(navigationDrawer.getItemByTag(navigationDrawerSelectedTag).getTitleResource());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releasing the composite cancels any badge request still running, and anything added to it
    // later is cancelled at once.
    subscriptions.unsubscribe();

    // Clears any queued Crouton messages tied to this activity.
    Crouton.cancelAllCroutons();
  }

  @Override
  public void onNavigationDrawerItemSelected(final NavigationDrawerItem item) {
    // Stays null in the branches that do not swap the screen, and then both the shown fragment and
    // the saved tag stay as they were.
    Fragment fragment = null;

    switch (item.getTag()) {
      case NavigationDrawerFragment.SEARCH_SHUTTLE_TAG:
        fragment = SearchFormFragment_.builder().build();
        break;

      case NavigationDrawerFragment.BOOKINGS_TAG:
        // When the user is not logged in, login opens for a result instead of the list. The tag is
        // recorded only when onActivityResult re-enters this branch.
        if (!loginService.isLoggedIn()) {
          LoginActivity_.intent(this).startForResult(INTENT_REQUEST_CODE_BOOKING_LOGIN);
        } else {
          fragment = BookingListFragment_.builder().build();
        }
        break;

      case NavigationDrawerFragment.BULK_BOOKINGS_TAG:
        fragment = BulkBookingInformationFragment_.builder().build();
        break;

      case NavigationDrawerFragment.TIMETABLE_TAG:
        fragment = TimeTableListFragment_.builder().build();
        break;

      case NavigationDrawerFragment.MESSAGE_TAG:
        fragment = MessageListFragment_.builder().build();
        break;

      case NavigationDrawerFragment.STOPS_TAG:
        fragment = StopListFragment_.builder().build();
        break;

      case NavigationDrawerFragment.SETTINGS_TAG:
        fragment = SettingsFragment_.builder().build();
        break;

      case NavigationDrawerFragment.MY_DATA_TAG:
        // The first two characters of the locale key fill the language part of the URI. For
        // example, a key of "de_DE" gives "de".
        startActivity(new Intent(Intent.ACTION_VIEW).setData(
            Uri.parse(getString(R.string.mydata_uri, getString(R.string.endpoint), localeService.getLocaleKey().subSequence(0, 2)))));
        // Returns at once, so the shown fragment and the saved tag do not change.
        return;

      case NavigationDrawerFragment.LOGIN_TAG:
        if (loginService.isLoggedIn()) {
          // When the user is logged in, this item logs out and no fragment is built in this
          // branch.
          loginService.logout();
          navigationDrawer.switchLoginItem();
          // After logout the drawer falls back to the search form.
          navigationDrawer.selectItem(NavigationDrawerFragment.SEARCH_SHUTTLE_TAG);
        } else {
          LoginActivity_.intent(this).startForResult(INTENT_REQUEST_CODE_LOGIN);
        }

        break;

      case NavigationDrawerFragment.IMPRINT_TAG:
        fragment = ImprintFragment_.builder().build();
        break;

      default:
        // the search form is also the default item
        fragment = SearchFormFragment_.builder().build();
        break;
    }

    final FragmentManager fragmentManager = getFragmentManager();

    if (fragment != null) {
      fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

      // The tag is recorded only after a fragment was committed, so items that open an activity or
      // the browser leave it unchanged.
      navigationDrawerSelectedTag = item.getTag();
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result code except RESULT_CANCELED counts as success, including the RESULT_OK that
    // LoginActivity sets.
    if (resultCode != RESULT_CANCELED) {
      switch (requestCode) {
        case INTENT_REQUEST_CODE_LOGIN:
          // Switches the drawer's login item to match the new logged-in state.
          navigationDrawer.switchLoginItem();
          break;

        case INTENT_REQUEST_CODE_BOOKING_LOGIN:
          // Re-enters the bookings branch. Now logged in, it builds the booking list and records
          // its tag.
          onNavigationDrawerItemSelected(new NavigationDrawerItem(NavigationDrawerFragment.BOOKINGS_TAG, R.drawable.ic_action_bookings,
              R.string.bookings));
          navigationDrawer.switchLoginItem();
          break;
      }
    }
  }

  @Override
  public void onNavigationDrawerOpened() {
    // Re-checks the item for the current tag, then refreshes the badges: messages and booking
    // changes. Both requests run on io and are delivered on the main thread, because
    // they touch the adapter.
    navigationDrawer.getAdapter().setItemCheckedByTag(navigationDrawerSelectedTag);
    navigationDrawer.getAdapter().notifyDataSetChanged();

    // The message badge takes the stored count even when the sync fails after it.
    subscriptions.add(messageService.loadMessages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true)
        .subscribe(new WebserviceObserver<ServiceResult<Message>>() {
          @Override
          public void onError(final Throwable e) {
            Timber.e(e, "couldn't load messages");
          }

          @Override
          public void onNext(final ServiceResult<Message> messageServiceResult) {
            // The badge shows the number of changed messages from the result; for example, 3
            // changed messages show a badge of 3.
            navigationDrawer.getAdapter().getItemByTag(NavigationDrawerFragment.MESSAGE_TAG).setBadgeCount(messageServiceResult.getAmountChanged());
            navigationDrawer.getAdapter().notifyDataSetChanged();
          }
        }));

    // Unlike the message request, this one does not delay errors, so an error can overtake a count
    // that has not been delivered yet.
    subscriptions.add(bookingService.countChanges().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new WebserviceObserver<Integer>() {
          @Override
          public void onError(final Throwable e) {
            Timber.e(e, "couldn't count booking status changes");
          }

          @Override
          public void onNext(final Integer count) {
            navigationDrawer.getAdapter().getItemByTag(NavigationDrawerFragment.BOOKINGS_TAG).setBadgeCount(count);
            navigationDrawer.getAdapter().notifyDataSetChanged();
          }
        }));
  }

  @Override
  public void onNavigationDrawerClosed() {
    // Puts back the title of the selected item once the drawer closes.
    getActionBar().setTitle(navigationDrawer.getItemByTag(navigationDrawerSelectedTag).getTitleResource());
  }
}
