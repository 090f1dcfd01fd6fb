package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.ShuttlePreferences_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.NavigationDrawerItem;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The subclass that actually gets instantiated, also from the fragment tag in activity_main
 * through its implicit no-argument constructor. It binds the drawer list, its item click handler
 * and the preferences declared on NavigationDrawerFragment.
 */
public final class NavigationDrawerFragment_
    extends NavigationDrawerFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in while init_ runs, so the registration lands on this
        // fragment's own notifier. The previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so shuttlePreferences exists when
        // NavigationDrawerFragment.onCreate reads it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the framework attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references keeps destroyed views from being held.
        contentView_ = null;
        drawerListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        shuttlePreferences = new ShuttlePreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the list and then calls initAdapter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        drawerListView = ((ListView) hasViews.internalFindViewById(R.id.navigation_drawer_list));
        if (drawerListView!= null) {
            drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast picks selectItem(NavigationDrawerItem), not selectItem(int).
                    selectItem(((NavigationDrawerItem) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Called last, so initAdapter sees the bound list and the listener set.
        initAdapter();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NavigationDrawerFragment>
    {


        @Override
        public NavigationDrawerFragment build() {
            NavigationDrawerFragment_ fragment_ = new NavigationDrawerFragment_();
            // Arguments collected by the builder become the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
