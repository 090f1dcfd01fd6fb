package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding <}{@link BookingDetailFragment>} for {@link BookingDetailFragment>},
 * injecting its fields (and eventually its supertypes' fields as well.
 *
 * @see dagger.Module members
 */
public final class BookingDetailFragment$$InjectAdapter extends Binding<BookingDetailFragment>
		implements Provider<BookingDetailFragment>, MembersInjector<BookingDetailFragment> {
	/**
	 * Stays null until attach runs.
	 */
	private Binding<BookingService> bookingService;

	public BookingDetailFragment$$InjectAdapter() {
		// Provider key, members key, and false for not a singleton.
		super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment", false,
				BookingDetailFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Resolved by its fully qualified key through the linker.
		bookingService =
				(Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", BookingDetailFragment.class, getClass().getClassLoader());
	}

	/**
	 * Used internally to retrieve injection dependencies.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Added only as a members dependency because get() uses the no-argument constructor.
		injectMembersBindings.add(bookingService);
	}

	/**
	 * Returns the fully injected {@link BookingDetailFragment} instance.
	 * <p>
	 * {@inheritDoc}
	 *
	 * @see dagger.Module membes
	 */
	@Override
	public BookingDetailFragment get() {
		BookingDetailFragment result = new BookingDetailFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 *
	 * @see dagger.Module members
	 */
	@Override
	public void injectMembers(BookingDetailFragment object) {
		// Replaces the field on every call with whatever the bookingService binding supplies.
		object.bookingService = bookingService.get();
	}
}
