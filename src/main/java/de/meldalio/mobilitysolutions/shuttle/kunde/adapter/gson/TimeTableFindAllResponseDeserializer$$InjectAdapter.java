/*
 * Lets the injector create a TimeTableFindAllResponseDeserializer. attach resolves the StopDao
 * binding, getDependencies exposes it for graph checks, and get calls the constructor with the
 * DAO. get must follow attach, because stopDao is unset before that.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger implementation of {@link Binding} for {@link TimeTableFindAllResponseDeserializer}, providing the injections
 * for the dependencies of {@link TimeTableFindAllResponseDeserializer}.
 */
public final class TimeTableFindAllResponseDeserializer$$InjectAdapter extends Binding<TimeTableFindAllResponseDeserializer> implements Provider<TimeTableFindAllResponseDeserializer>
{
    /**
     * Holds the StopDao provider and is filled in by attach.
     */
    private Binding<StopDao> stopDao;

    public TimeTableFindAllResponseDeserializer$$InjectAdapter()
    {
        // Passes the keys for providing the type and for member injection, with false marking the
        // binding as non-singleton.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableFindAllResponseDeserializer",
                "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableFindAllResponseDeserializer", false,
                TimeTableFindAllResponseDeserializer.class);
    }

    // Request the binding for the constructor dependency
    @Override
    public void attach(Linker linker)
    {
        // The binding is requested under the StopDao class name, with the deserializer given as
        // the class that requires it.
        stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao",
                TimeTableFindAllResponseDeserializer.class, getClass().getClassLoader());
    }

    // Add dependencies
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // The DAO is the only dependency, and no fields are member-injected.
        getBindings.add(stopDao);
    }

    // Object construction
    @Override
    public TimeTableFindAllResponseDeserializer get()
    {
        // Builds a new deserializer around the supplied DAO on every call.
        TimeTableFindAllResponseDeserializer result = new TimeTableFindAllResponseDeserializer(stopDao.get());
        return result;
    }
}
