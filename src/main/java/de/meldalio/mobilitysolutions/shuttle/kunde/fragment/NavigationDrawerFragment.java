package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.ShuttlePreferences_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.NavigationDrawerListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
@EFragment(R.layout.fragment_navigation_drawer)
public class NavigationDrawerFragment extends Fragment {
    /**
     * Tags identify items apart from their list position. The drawer lists STOPS before TIMETABLE,
     * so a tag is not an index.
     */
    public static final int SEARCH_SHUTTLE_TAG = 0;
    public static final int BOOKINGS_TAG = 1;
    public static final int BULK_BOOKINGS_TAG = 2;
    public static final int TIMETABLE_TAG = 3;
    public static final int MESSAGE_TAG = 4;
    public static final int STOPS_TAG = 5;
    public static final int IMPRINT_TAG = 1005;
    public static final int SETTINGS_TAG = 1006;
    public static final int LOGIN_TAG = 1007;
    public static final int MY_DATA_TAG = 1008;

    /**
     * A static list shared by every instance. switchLoginItem changes an item's title here, and
     * every drawer sees that change.
     */
    private static final List<NavigationDrawerItem> NAVIGATION_DRAWER_ITEMS = Arrays.asList(//
            new NavigationDrawerItem(SEARCH_SHUTTLE_TAG, R.drawable.ic_action_magnifier, R.string.search_schuttle),
            //
            new NavigationDrawerItem(BOOKINGS_TAG, R.drawable.ic_action_bookings, R.string.bookings),
            //
            new NavigationDrawerItem(BULK_BOOKINGS_TAG, R.drawable.ic_action_info, R.string.bulk_bookings),
            //
            new NavigationDrawerItem(STOPS_TAG, R.drawable.ic_action_stops, R.string.stops),
            //
            new NavigationDrawerItem(TIMETABLE_TAG, R.drawable.ic_action_time_table, R.string.timetables),
            //
            new NavigationDrawerItem(MESSAGE_TAG, R.drawable.ic_action_notification, R.string.messages),
            //
            new NavigationDrawerItem(IMPRINT_TAG, R.drawable.ic_action_info, R.string.imprint),
            //
            new NavigationDrawerItem(MY_DATA_TAG, R.drawable.ic_mydata, R.string.mydata),
            //
            new NavigationDrawerItem(SETTINGS_TAG, R.drawable.ic_settings, R.string.settings),
            //
            new NavigationDrawerItem(LOGIN_TAG, R.drawable.ic_login, R.string.login));

    private LoginService loginService;

    @ViewById(R.id.navigation_drawer_list)
    ListView drawerListView;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks navigationDrawerCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    public DrawerLayout drawerLayout;

    private View fragmentContainerView;

    /**
     * Loaded from preferences in onCreate and saved as true on the first close. While it is false
     * and the state is fresh, setUp opens the drawer by itself.
     */
    private boolean userLearnedDrawerUsage;
    /**
     * True after a restore from saved state, which prevents the automatic opening.
     */
    private boolean mFromSavedInstanceState;
    private NavigationDrawerListAdapter adapter;

    @Pref
    ShuttlePreferences_ shuttlePreferences;

    public NavigationDrawerListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userLearnedDrawerUsage = shuttlePreferences.userLearnedDrawerUsage().get();

        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * The adapter uses the action bar's themed context, so the host must have an action bar when
     * the views are bound.
     */
    @AfterViews
    void initAdapter() {

        adapter = new NavigationDrawerListAdapter(getActionBar().getThemedContext(),
                NAVIGATION_DRAWER_ITEMS);

        drawerListView.setAdapter(adapter);
    }

    /**
     * Stays false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     * 
     * @param fragmentId
     *            The android:id of this fragment in its activity's layout.
     * @param drawerLayout
     *            The DrawerLayout containing this fragment's UI.
     * @param loginService
     *            The service used to check the login state.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, LoginService loginService) {
        // switchLoginItem uses loginService and runs on resume and on open, so setUp must be
        // called before the first resume.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.loginService = loginService;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
                this.drawerLayout, /* DrawerLayout object */
                R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The callbacks, getActivity() and the preferences below are only usable while the
                // fragment is attached.
                if (!isAdded()) {
                    return;
                }
                navigationDrawerCallbacks.onNavigationDrawerClosed();

                if (!userLearnedDrawerUsage) {
                    // The user manually opened the drawer; store this flag to prevent
                    // auto-showing the navigation drawer automatically in the future.
                    userLearnedDrawerUsage = true;
                    shuttlePreferences.userLearnedDrawerUsage().put(true);
                }

                getActivity().invalidateOptionsMenu(); // calls
                                                       // onPrepareOptionsMenu()
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                // The login item's title is refreshed before the drawer shows, so it matches the
                // current login state.
                switchLoginItem();
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                navigationDrawerCallbacks.onNavigationDrawerOpened();
                getActionBar().setTitle(R.string.action_bar_default);

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer, per the navigation
        // drawer design guidelines.
        if (!userLearnedDrawerUsage && !mFromSavedInstanceState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Sets the toggle indicator to match whether the drawer is actually open.
                mDrawerToggle.syncState();
            }
        });

        // The toggle receives drawer events and runs the overridden onDrawerOpened and
        // onDrawerClosed above.
        this.drawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Changes only the LOGIN_TAG item, between the login and logout text. The adapter must already
     * exist.
     */
    public void switchLoginItem() {
        for (NavigationDrawerItem item : NAVIGATION_DRAWER_ITEMS) {
            // if the item to be switched is found.
            if (item.getTag() == NavigationDrawerFragment.LOGIN_TAG) {
                item.setTitleResource(loginService.isLoggedIn() ? R.string.logout : R.string.login);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        switchLoginItem();
    }

    /**
     * An unknown tag does nothing: no item is checked, the drawer stays as it is, and no callback
     * runs.
     */
    public void selectItem(int navigationDrawerItemTag) {
        for (NavigationDrawerItem item : NAVIGATION_DRAWER_ITEMS) {
            // if the item with the given tag is found.
            if (item.getTag() == navigationDrawerItemTag) {
                selectItem(item);
                break;
            }
        }

    }

    /**
     * This is also the list's click handler. Each step checks for null, so it can run before
     * initAdapter or setUp, and the host is told only while attached.
     */
    @ItemClick(R.id.navigation_drawer_list)
    public void selectItem(NavigationDrawerItem navigationDrawerItem) {

        if (adapter != null) {
            adapter.setItemCheckedByTag(navigationDrawerItem.getTag());
            adapter.notifyDataSetChanged();
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (navigationDrawerCallbacks != null) {
            navigationDrawerCallbacks.onNavigationDrawerItemSelected(navigationDrawerItem);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity itself must implement the callbacks. A failed cast is rethrown
            // with a clearer message.
            navigationDrawerCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        navigationDrawerCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app context in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle the item first.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Per the navigation drawer design guidelines, updates the action bar to show the global app 'context', rather
     * than just what's in the current screen.
     */
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * getActivity() returns null when the fragment is not attached, so this requires an attached
     * activity.
     */
    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(NavigationDrawerItem item);

        void onNavigationDrawerClosed();

        void onNavigationDrawerOpened();
    }

    /**
     * Delegates to the adapter, so initAdapter must have run first.
     */
    public NavigationDrawerItem getItemByTag(int navigationDrawerSelectedTag) {
        return adapter.getItemByTag(navigationDrawerSelectedTag);
    }
}
