/*
 * Dagger 1 binding that builds a StopListFragment and injects its StopService and StopListAdapter
 * fields. attach requests both bindings from the Linker by type name, getDependencies lists them
 * as members-injection dependencies, and injectMembers assigns their instances. get creates a
 * fragment and injects it, and it relies on attach having run first.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;

import java.util.Set;

import javax.inject.Provider;

public final class StopListFragment$$InjectAdapter extends Binding<StopListFragment> implements Provider<StopListFragment>, MembersInjector<StopListFragment> {
  private Binding<StopService> stopService;
  private Binding<StopListAdapter> stopListAdapter;

  public StopListFragment$$InjectAdapter() {
    super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment", false, StopListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    stopService = (Binding<StopService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService", StopListFragment.class, getClass().getClassLoader());
    stopListAdapter = (Binding<StopListAdapter>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopListAdapter", StopListFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are members-injection ones; nothing is needed to call the no-argument
    // constructor.
    injectMembersBindings.add(stopService);
    injectMembersBindings.add(stopListAdapter);
  }

  @Override
  public StopListFragment get() {
    StopListFragment result = new StopListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StopListFragment object) {
    // Each field gets whatever instance its binding provides at the time of injection.
    object.stopService = stopService.get();
    object.stopListAdapter = stopListAdapter.get();
  }
}
