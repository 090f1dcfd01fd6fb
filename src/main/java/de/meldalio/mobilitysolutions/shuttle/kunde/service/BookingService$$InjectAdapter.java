/*
 * Dagger binding that supplies BookingService. attach looks up bindings for the four constructor
 * dependencies by their class keys, getDependencies reports them to the graph, and get builds a
 * BookingService from their current values. attach must run before get, since the binding fields
 * stay null until then.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice;

import java.util.Set;

import javax.inject.Provider;

public final class BookingService$$InjectAdapter extends Binding<BookingService> implements Provider<BookingService> {
    // bindings for the @Inject constructor's parameters:
    private Binding<BookingWebservice> bookingWebservice;
    private Binding<LoginService> loginService;
    private Binding<BookingDao> bookingDao;
    private Binding<SearchTripDao> searchTripDao;

    public BookingService$$InjectAdapter() {
        // Registers the provide key and the members key for BookingService. The false argument is
        // the singleton flag, so each get call constructs a new instance.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", false, BookingService.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each binding is requested with BookingService as the class that requires it and with
        // this adapter's class loader.
        bookingWebservice = (Binding<BookingWebservice>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice", BookingService.class,
                getClass().getClassLoader());
        loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", BookingService.class, getClass().getClassLoader());
        bookingDao = (Binding<BookingDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao", BookingService.class, getClass().getClassLoader());
        searchTripDao = (Binding<SearchTripDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao", BookingService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only get-bindings are added, because every dependency reaches BookingService through its
        // constructor and none through injected members.
        getBindings.add(bookingWebservice);
        getBindings.add(loginService);
        getBindings.add(bookingDao);
        getBindings.add(searchTripDao);
    }

    @Override
    public BookingService get() {
        // The argument order must match the BookingService constructor: webservice, login service,
        // booking DAO, search-trip DAO.
        BookingService result = new BookingService(bookingWebservice.get(), loginService.get(), bookingDao.get(), searchTripDao.get());
        return result;
    }

}
