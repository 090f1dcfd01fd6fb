/*
 * Links and injects the three dependencies of TimeTableListFragment. attach asks the linker for
 * bindings of TimeTableService, StopService and TimeTableListAdapter, and getDependencies reports
 * them as member-injection needs. get creates a fragment with its no-argument constructor and
 * fills it through injectMembers. attach must run before get or injectMembers, since until then
 * the three binding fields are null.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.TimeTableListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} implementation for {@link TimeTableListFragment}.
 */
public final class TimeTableListFragment$$InjectAdapter extends Binding<TimeTableListFragment> implements
    Provider<TimeTableListFragment>, MembersInjector<TimeTableListFragment> {

    private Binding<TimeTableService> timeTableService;

    private Binding<StopService> stopService;

    private Binding<TimeTableListAdapter> timeTableAdapter;

    public TimeTableListFragment$$InjectAdapter() {
        // Registers under the class name as provide key and the "members/" name as members key,
        // and false marks it as not a singleton.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment",
                "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment", false,
                TimeTableListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request names the fragment class as the requester and uses this class's loader to
        // find the binding.
        timeTableService = (Binding<TimeTableService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService",
                TimeTableListFragment.class, getClass().getClassLoader());
        stopService = (Binding<StopService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService",
                TimeTableListFragment.class, getClass().getClassLoader());
        timeTableAdapter = (Binding<TimeTableListAdapter>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.TimeTableListAdapter",
                TimeTableListFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed only as member bindings, because construction takes no arguments.
        injectMembersBindings.add(timeTableService);
        injectMembersBindings.add(stopService);
        injectMembersBindings.add(timeTableAdapter);
    }

    @Override
    public TimeTableListFragment get() {
        TimeTableListFragment result = new TimeTableListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeTableListFragment object) {
        // Fields are assigned directly, so they must stay visible to this package in the fragment.
        object.timeTableService = timeTableService.get();
        object.stopService = stopService.get();
        object.timeTableAdapter = timeTableAdapter.get();
    }

}
