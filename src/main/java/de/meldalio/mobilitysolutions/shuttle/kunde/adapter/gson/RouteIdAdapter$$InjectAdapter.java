/*
 * Lets the dependency injector build a RouteIdAdapter. attach looks up the binding for the Route
 * DAO, getDependencies reports it so the graph can be checked, and get constructs a new adapter
 * from it. attach must run before get, since routeDao is null until then.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger implementation of {@link Binding} for {@link RouteIdAdapter}, providing the injections
 * for the dependencies of {@link RouteIdAdapter}.
 */
public final class RouteIdAdapter$$InjectAdapter extends Binding<RouteIdAdapter> implements Provider<RouteIdAdapter>
{
    /**
     * Set only in attach, this holds the provider of the Route DAO keyed by String.
     */
    private Binding<Dao<Route, String>> routeDao;

    public RouteIdAdapter$$InjectAdapter()
    {
        // Passes the provide key, the members-injection key, false for a non-singleton binding,
        // and the class that requires it.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.RouteIdAdapter",
                "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.RouteIdAdapter", false,
                RouteIdAdapter.class);
    }

    // Request the binding for the constructor dependency
    @Override
    public void attach(Linker linker)
    {
        // The key must spell out the full generic DAO type exactly as it is bound, or no matching
        // binding is found.
        routeDao = (Binding<Dao<Route, String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>",
                RouteIdAdapter.class, getClass().getClassLoader());
    }

    // Add dependencies
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Only the constructor dependency is listed; no fields are member-injected, so
        // injectMembersBindings is left untouched.
        getBindings.add(routeDao);
    }

    // Object construction
    @Override
    public RouteIdAdapter get()
    {
        // Each call builds a fresh adapter around the DAO that the binding supplies.
        RouteIdAdapter result = new RouteIdAdapter(routeDao.get());
        return result;
    }
}
