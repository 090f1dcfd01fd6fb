/*
 * Supplies SplashScreenActivity's three injected services through Dagger 1. attach looks up one
 * binding per service type plus DaggerActivity's members binding, and getDependencies lists them
 * as field dependencies. injectMembers fills the subclass fields before the supertype binding
 * fills the inherited ones. get builds a new instance on each call, and both get and injectMembers
 * need attach to have run first, because the binding fields are null until then.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's instructions.
 */
public final class SplashScreenActivity$$InjectAdapter extends Binding<SplashScreenActivity> implements Provider<SplashScreenActivity>, MembersInjector<SplashScreenActivity> {
  private Binding<TimeTableService> timeTableService;
  private Binding<StopService> stopService;
  private Binding<MessageService> messageService;
  private Binding<DaggerActivity> supertype;

  public SplashScreenActivity$$InjectAdapter() {
    // The provide key and the members key name the same class, the second with the members/
    // prefix; false means the binding is not a singleton.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity", false, SplashScreenActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    timeTableService = (Binding<TimeTableService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", SplashScreenActivity.class, getClass().getClassLoader());
    stopService = (Binding<StopService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService", SplashScreenActivity.class, getClass().getClassLoader());
    messageService = (Binding<MessageService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", SplashScreenActivity.class, getClass().getClassLoader());
    // The members key resolves to DaggerActivity's field injector, not to a way of creating a
    // DaggerActivity.
    supertype = (Binding<DaggerActivity>) linker.requestBinding("members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity", SplashScreenActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are field injections and construction needs none, so getBindings receives
    // nothing.
    injectMembersBindings.add(timeTableService);
    injectMembersBindings.add(stopService);
    injectMembersBindings.add(messageService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplashScreenActivity get() {
    SplashScreenActivity result = new SplashScreenActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplashScreenActivity object) {
    object.timeTableService = timeTableService.get();
    object.stopService = stopService.get();
    object.messageService = messageService.get();
    supertype.injectMembers(object);
  }

}
