/*
 * Supplies SearchFormFragment instances to Dagger and fills their StopDao field. The linker first
 * calls attach to resolve the StopDao binding, and getDependencies then reports it as a
 * members-injection dependency. After that, get or injectMembers read it. attach must have run
 * before either of them, or stopDao is still null.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for Fragment SearchFormFragment, injecting its StopDao member.
 */

public final class SearchFormFragment$$InjectAdapter extends Binding<de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment> implements Provider<de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment>, MembersInjector<de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment> {
  private Binding<StopDao> stopDao;

  public SearchFormFragment$$InjectAdapter() {
    super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment", false, de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Looks the dependency up by the StopDao class name, names SearchFormFragment as the
    // requester, and loads through this class's own class loader.
    stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set receives the binding, because the fragment is built through its
    // no-argument constructor and needs StopDao solely as a field.
    injectMembersBindings.add(stopDao);
  }

  @Override
  public de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment get() {
    de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment result = new de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment object) {
    object.stopDao = stopDao.get();
  }

}
