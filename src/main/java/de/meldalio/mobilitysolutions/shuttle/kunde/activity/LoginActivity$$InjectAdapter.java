/*
 * Makes LoginActivity available to the Dagger 1 object graph. attach looks up the LoginService and
 * BookingService bindings and the DaggerActivity members binding through the linker, and
 * getDependencies reports all three as members-injection dependencies. get constructs the activity
 * and calls injectMembers on it. injectMembers sets both service fields and then lets the
 * superclass binding inject its own members. Because the binding fields are filled only in attach,
 * it must run first.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import java.util.Set;

import javax.inject.Provider;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<LoginService> loginService;
  private Binding<BookingService> bookingService;
  private Binding<DaggerActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // The provide key and the "members/" key name the same class. false means each get returns a
    // new instance.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity", false, LoginActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", LoginActivity.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", LoginActivity.class, getClass().getClassLoader());
    // Only the members key of DaggerActivity is requested, since the superclass contributes fields
    // but is never constructed through this binding.
    supertype = (Binding<DaggerActivity>) linker.requestBinding("members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginActivity object) {
    object.loginService = loginService.get();
    object.bookingService = bookingService.get();
    // The subclass fields are assigned before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
