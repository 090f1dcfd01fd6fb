/*
 * Wires SearchResultActivity's four injected service fields for a Dagger 1 object graph. attach
 * looks up one binding per service by its type-name key, plus the members binding of
 * DaggerActivity. getDependencies reports all of them as members-injection needs. injectMembers
 * copies each binding's value into the activity's package-visible fields, then lets the supertype
 * binding fill DaggerActivity's own fields. attach has to run before get or injectMembers, since
 * every binding field stays null until then.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's instructions.
 */
public final class SearchResultActivity$$InjectAdapter extends Binding<SearchResultActivity> implements Provider<SearchResultActivity>, MembersInjector<SearchResultActivity> {
  /**
   * Each field holds the linked binding for one injected field of the activity; all are null until
   * attach runs.
   */
  private Binding<TimeTableService> timeTableService;
  private Binding<BookingService> bookingService;
  private Binding<SearchService> searchService;
  private Binding<LoginService> loginService;
  private Binding<DaggerActivity> supertype;

  public SearchResultActivity$$InjectAdapter() {
    // The provide key and the members key name the same class, the second with the members/
    // prefix; the false flag marks the binding as not a singleton, so every get call builds a new
    // activity.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity", false, SearchResultActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    timeTableService = (Binding<TimeTableService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", SearchResultActivity.class, getClass().getClassLoader());
    bookingService = (Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", SearchResultActivity.class, getClass().getClassLoader());
    searchService = (Binding<SearchService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService", SearchResultActivity.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", SearchResultActivity.class, getClass().getClassLoader());
    // Requested under the members key, so it resolves to DaggerActivity's field injector rather
    // than to a provider that would create a DaggerActivity.
    supertype = (Binding<DaggerActivity>) linker.requestBinding("members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity", SearchResultActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The getBindings set stays empty because the activity is built with its no-argument
    // constructor, so every dependency is a field to inject.
    injectMembersBindings.add(timeTableService);
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(searchService);
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchResultActivity get() {
    SearchResultActivity result = new SearchResultActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchResultActivity object) {
    object.timeTableService = timeTableService.get();
    object.bookingService = bookingService.get();
    object.searchService = searchService.get();
    object.loginService = loginService.get();
    // Subclass fields are set first and inherited fields last, and each binding's get is called
    // once per injection.
    supertype.injectMembers(object);
  }

}
