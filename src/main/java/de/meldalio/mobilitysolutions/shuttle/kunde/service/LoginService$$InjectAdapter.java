/*
 * Puts a LoginService into the Dagger 1 object graph by field injection. attach resolves the
 * bindings for preferences, webservice and key store manager. getDependencies reports them as
 * member dependencies. get builds the service with its no-argument constructor and then fills the
 * three fields through injectMembers.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's code generator.
 */
public final class LoginService$$InjectAdapter extends Binding<LoginService> implements Provider<LoginService>, MembersInjector<LoginService> {
  private Binding<SharedPreferences> loginPreferences;

  private Binding<LoginWebservice> loginWebservice;

  private Binding<KeyStoreManager> keyStoreManager;

  public LoginService$$InjectAdapter() {
    super("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", false, LoginService.class);
  }

  @Override
  public void attach(Linker linker) {
    loginPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", LoginService.class, getClass().getClassLoader());
    loginWebservice = (Binding<LoginWebservice>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice", LoginService.class, getClass().getClassLoader());
    keyStoreManager = (Binding<KeyStoreManager>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager", LoginService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings go into injectMembersBindings rather than getBindings because LoginService
    // receives them as fields, not as constructor arguments.
    injectMembersBindings.add(loginPreferences);
    injectMembersBindings.add(loginWebservice);
    injectMembersBindings.add(keyStoreManager);
  }

  @Override
  public LoginService get() {
    // injectMembers must run before the instance is returned, because every LoginService method
    // reads these fields.
    LoginService result = new LoginService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginService object) {
    // Each get() on a binding is called here, once per injected object.
    object.loginPreferences = loginPreferences.get();
    object.loginWebservice = loginWebservice.get();
    object.keyStoreManager = keyStoreManager.get();
  }

}
