/*
 * Puts a LocaleService into the Dagger 1 object graph by constructor injection. attach resolves
 * the Context binding, getDependencies reports it as a dependency of construction, and get passes
 * its current value to the constructor.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's code generator.
 */
public final class LocaleService$$InjectAdapter extends Binding<LocaleService> implements Provider<LocaleService> {
  private Binding<Context> context;

  public LocaleService$$InjectAdapter() {
    // Registers the class name as the provide key and the "members/" name as the members key, with
    // the singleton flag false.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", false, LocaleService.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", LocaleService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public LocaleService get() {
    LocaleService result = new LocaleService(context.get());
    return result;
  }

}
