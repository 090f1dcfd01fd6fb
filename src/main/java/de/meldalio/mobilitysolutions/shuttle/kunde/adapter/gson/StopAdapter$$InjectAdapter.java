package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger implementation of {@link Binding} for {@link StopAdapter}, providing the injections
 * for the dependencies of {@link StopAdapter}.
 */
public final class StopAdapter$$InjectAdapter extends Binding<StopAdapter> implements Provider<StopAdapter>
{
    private Binding<StopDao> stopDao;

    public StopAdapter$$InjectAdapter()
    {
        // The false flag marks no singleton, so each get() builds a new StopAdapter.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.StopAdapter",
                "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.StopAdapter", false,
                StopAdapter.class);
    }

    // Request the binding for the constructor dependency
    @Override
    public void attach(Linker linker)
    {
        // The key must match the StopDao binding name exactly, or linking fails.
        stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao",
                StopAdapter.class, getClass().getClassLoader());
    }

    // Add dependencies
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(stopDao);
    }

    // Object construction
    @Override
    public StopAdapter get()
    {
        // stopDao is set only in attach, so this must not run before linking.
        StopAdapter result = new StopAdapter(stopDao.get());
        return result;
    }
}
