/*
 * Lets the Dagger object graph build and fill a ShuttleApplication. attach resolves one binding
 * per injected field by its string key. getDependencies reports those bindings as member-injection
 * dependencies so the linker can check them. injectMembers copies each binding's value into the
 * matching package-visible field. attach must run before get or injectMembers, because the four
 * binding fields stay null until then.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.util.Set;

import javax.inject.Provider;

import timber.log.Timber;

public final class ShuttleApplication$$InjectAdapter extends Binding<ShuttleApplication> implements Provider<ShuttleApplication>, MembersInjector<ShuttleApplication> {
  private Binding<Timber.Tree> tree;
  private Binding<LocaleService> localeService;
  private Binding<LoginService> loginService;
  private Binding<AppInitializer> initializer;

  public ShuttleApplication$$InjectAdapter() {
    // The two keys name the provided type and its members-injection entry, and false marks the
    // binding as not a singleton.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleApplication", "members/de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleApplication", false, ShuttleApplication.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request passes ShuttleApplication.class as the class that needs the binding, and the
    // class loader used to find it.
    tree = (Binding<Timber.Tree>)linker.requestBinding("timber.log.Timber$Tree", ShuttleApplication.class, getClass().getClassLoader());
    localeService = (Binding<LocaleService>)linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", ShuttleApplication.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>)linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", ShuttleApplication.class, getClass().getClassLoader());
    initializer = (Binding<AppInitializer>)linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.AppInitializer", ShuttleApplication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tree);
    injectMembersBindings.add(localeService);
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(initializer);
  }

  @Override
  public ShuttleApplication get() {
    // get builds a new instance with the no-argument constructor; ShuttleApplication.onCreate
    // instead fills the running instance through objectGraph.inject.
    ShuttleApplication result = new ShuttleApplication();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShuttleApplication object) {
    // tree can receive null, since WirkShuttleModule's provider returns null; ShuttleApplication
    // checks for that before planting it.
    object.tree = tree.get();
    object.localeService = localeService.get();
    object.loginService = loginService.get();
    object.initializer = initializer.get();
  }

}
