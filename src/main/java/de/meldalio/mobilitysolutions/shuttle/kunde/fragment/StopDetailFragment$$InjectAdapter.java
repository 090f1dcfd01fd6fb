/*
 * Dagger 1 binding for StopDetailFragment, which has one injected field, a Picasso instance.
 * attach resolves that binding through the Linker, getDependencies reports it, and injectMembers
 * assigns its instance. get constructs a fragment and then injects it.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StopDetailFragment$$InjectAdapter extends Binding<StopDetailFragment> implements Provider<StopDetailFragment>, MembersInjector<StopDetailFragment> {
  private Binding<Picasso> picasso;

  public StopDetailFragment$$InjectAdapter() {
    super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment", false, StopDetailFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", StopDetailFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The only dependency is for members injection, since the constructor takes no arguments.
    injectMembersBindings.add(picasso);
  }

  @Override
  public StopDetailFragment get() {
    StopDetailFragment result = new StopDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StopDetailFragment object) {
    object.picasso = picasso.get();
  }
}
