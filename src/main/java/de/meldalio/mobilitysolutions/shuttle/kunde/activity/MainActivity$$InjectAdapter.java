/*
 * Makes MainActivity available to the Dagger 1 object graph. attach resolves the login, booking,
 * message and locale service bindings plus the DaggerActivity members binding through the linker.
 * getDependencies lists all five as members-injection dependencies. get constructs the activity
 * and calls injectMembers on it. injectMembers takes one instance from each service binding,
 * assigns it to the matching field and then delegates to the superclass binding. attach has to run
 * before either method, since it is the only place the binding fields are set.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<LoginService> loginService;
  private Binding<BookingService> bookingService;
  private Binding<MessageService> messageService;
  private Binding<LocaleService> localeService;
  private Binding<DaggerActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The provide key and the "members/" key both name MainActivity. false marks the binding as
    // not a singleton, so every get builds a fresh activity.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", MainActivity.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", MainActivity.class, getClass().getClassLoader());
    messageService = (Binding<MessageService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", MainActivity.class, getClass().getClassLoader());
    localeService = (Binding<LocaleService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", MainActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key alone, because this binding only injects
    // fields that DaggerActivity declares and never constructs one.
    supertype = (Binding<DaggerActivity>) linker.requestBinding("members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Nothing is added to getBindings because the constructor takes no arguments, so every
   * dependency is a field injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(messageService);
    injectMembersBindings.add(localeService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each service is fetched from its binding at injection time, so a non-singleton binding would
    // give this activity its own instance.
    object.loginService = loginService.get();
    object.bookingService = bookingService.get();
    object.messageService = messageService.get();
    object.localeService = localeService.get();
    // The superclass members are injected after the four service fields of this class.
    supertype.injectMembers(object);
  }

}
