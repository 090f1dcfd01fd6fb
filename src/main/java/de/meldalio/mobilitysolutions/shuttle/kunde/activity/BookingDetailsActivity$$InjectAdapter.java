/*
 * Makes BookingDetailsActivity available to the Dagger 1 object graph. attach looks up the
 * BookingService binding and the DaggerFragmentActivity members binding through the linker, and
 * getDependencies reports both of them as members-injection dependencies. get builds an instance
 * with the no-argument constructor and then calls injectMembers on it. injectMembers fills the
 * bookingService field and then hands the object to the superclass binding. attach must therefore
 * run before get or injectMembers, or both binding fields are still null.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;

import java.util.Set;

import javax.inject.Provider;

public final class BookingDetailsActivity$$InjectAdapter extends Binding<BookingDetailsActivity> implements Provider<BookingDetailsActivity>, MembersInjector<BookingDetailsActivity> {
  private Binding<BookingService> bookingService;
  private Binding<DaggerFragmentActivity> supertype;

  public BookingDetailsActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key injects fields into existing ones.
    // false marks the binding as not a singleton, so each get builds a new activity.
    super("de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity", false, BookingDetailsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bookingService = (Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", BookingDetailsActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key because only its fields are injected and it
    // is never constructed here.
    supertype = (Binding<DaggerFragmentActivity>) linker.requestBinding("members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerFragmentActivity", BookingDetailsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bookingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookingDetailsActivity get() {
    BookingDetailsActivity result = new BookingDetailsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookingDetailsActivity object) {
    object.bookingService = bookingService.get();
    // This class's own field is set first, then the members declared by DaggerFragmentActivity.
    supertype.injectMembers(object);
  }

}
