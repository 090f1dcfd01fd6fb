/*
 * Dagger 1 binding that can construct a SettingsFragment and fill its six injected fields. attach
 * asks the Linker for one binding per field type, getDependencies reports them, and injectMembers
 * copies each binding's instance into the matching package-private field. get builds a fragment
 * with the no-argument constructor and then injects it. attach must run before getDependencies,
 * get or injectMembers, because the binding fields are null until it does.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements Provider<SettingsFragment>, MembersInjector<SettingsFragment> {
  private Binding<StopService> stopService;
  private Binding<TimeTableService> timeTableService;
  private Binding<MessageService> messageService;
  private Binding<StopDao> stopDao;
  private Binding<WebserviceReferenceDateService> referenceDateService;
  private Binding<LocaleService> localeService;

  public SettingsFragment$$InjectAdapter() {
    // The provide key is the class name and the members key is that name prefixed with "members/".
    // The boolean marks the binding as not a singleton, and SettingsFragment.class is recorded as
    // the requester.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment", false, SettingsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each binding is looked up by the fully qualified name of the field's type, with the fragment
    // class named as the requester and this adapter's class loader used for the lookup.
    stopService = (Binding<StopService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService", SettingsFragment.class, getClass().getClassLoader());
    timeTableService = (Binding<TimeTableService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", SettingsFragment.class, getClass().getClassLoader());
    messageService = (Binding<MessageService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", SettingsFragment.class, getClass().getClassLoader());
    stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", SettingsFragment.class, getClass().getClassLoader());
    referenceDateService = (Binding<WebserviceReferenceDateService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService", SettingsFragment.class, getClass().getClassLoader());
    localeService = (Binding<LocaleService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", SettingsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set and none go into the get set, because construction
    // itself needs no injected arguments.
    injectMembersBindings.add(stopService);
    injectMembersBindings.add(timeTableService);
    injectMembersBindings.add(messageService);
    injectMembersBindings.add(stopDao);
    injectMembersBindings.add(referenceDateService);
    injectMembersBindings.add(localeService);
  }

  @Override
  public SettingsFragment get() {
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsFragment object) {
    // The fields are assigned directly, so this adapter has to stay in the fragment's package
    // while they are package-private.
    object.stopService = stopService.get();
    object.timeTableService = timeTableService.get();
    object.messageService = messageService.get();
    object.stopDao = stopDao.get();
    object.referenceDateService = referenceDateService.get();
    object.localeService = localeService.get();
  }
}
