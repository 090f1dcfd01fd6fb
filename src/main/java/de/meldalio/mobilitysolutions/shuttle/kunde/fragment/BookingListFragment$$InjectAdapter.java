package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.BookingListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding <}{@link BookingListFragment>} for {@link BookingListFragment>},
 * injecting its fields (and eventually its supertypes' fields as well.
 *
 * @see dagger.Module members
 */
public final class BookingListFragment$$InjectAdapter extends Binding<BookingListFragment>
		implements Provider<BookingListFragment>, MembersInjector<BookingListFragment> {
	/**
	 * Both bindings stay null until attach runs.
	 */
	private Binding<BookingService> bookingService;
	private Binding<BookingListAdapter> bookingListAdapter;

	public BookingListFragment$$InjectAdapter() {
		// Provider key, members key, and false for not a singleton.
		super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingListFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingListFragment", false,
				BookingListFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bookingService =
				(Binding<BookingService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", BookingListFragment.class, getClass().getClassLoader());
		// Resolved like bookingService, by its fully qualified key through the linker.
		bookingListAdapter =
				(Binding<BookingListAdapter>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.BookingListAdapter", BookingListFragment.class, getClass().getClassLoader());
	}

	/**
	 * Used internally to retrieve injection dependencies.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both are field dependencies only, since get() uses the no-argument constructor.
		injectMembersBindings.add(bookingService);
		injectMembersBindings.add(bookingListAdapter);
	}

	/**
	 * Returns the fully injected {@link BookingListFragment} instance.
	 * <p>
	 * {@inheritDoc}
	 *
	 * @see dagger.Module membes
	 */
	@Override
	public BookingListFragment get() {
		BookingListFragment result = new BookingListFragment();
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
	public void injectMembers(BookingListFragment object) {
		// Both fields are replaced on every call. Whether the adapter instance is shared depends
		// on how its binding is scoped.
		object.bookingService = bookingService.get();
		object.bookingListAdapter = bookingListAdapter.get();
	}
}
