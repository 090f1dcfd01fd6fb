/*
 * Supplies TimeTableService instances to Dagger's runtime object graph and fills the seven
 * injected fields of existing ones. The linker calls attach first, which resolves one binding per
 * dependency by its key string. getDependencies then reports all of them as members-injection
 * dependencies. get builds a new instance and injects it, while injectMembers copies each
 * binding's current value into the matching field. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<T>} implementation which satisfies
 * Dagger's infrastructure requirements including: Providing values
 * for {@code @Inject} annotations.
 */
public final class TimeTableService$$InjectAdapter extends Binding<TimeTableService> implements Provider<TimeTableService>, MembersInjector<TimeTableService> {

    /**
     * Each field holds the linked binding for one injected field of TimeTableService; this one
     * holds the webservice binding, not a service instance.
     */
    private Binding<TimeTableWebservice> timeTableService;
    private Binding<StopService> stopService;
    private Binding<Context> context;
    private Binding<Dao<Route,String>> routeDao;
    private Binding<Dao<ScheduledRoute,String>> scheduledRouteDao;
    private Binding<Dao<StopOnRoute,String>> stopOnRouteDao;
    private Binding<Dao<TimeTable,String>> timeTableDao;
    /**
     * The first key is the provider key and the second the members-injection key; false marks the
     * binding as not a singleton, so each get call builds a new instance.
     */
    public TimeTableService$$InjectAdapter() {
        super("de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", false, TimeTableService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key starts with the FindAll qualifier, so only a webservice binding registered under
        // that qualifier can satisfy it; an unqualified TimeTableWebservice binding does not
        // match.
        timeTableService = (Binding<TimeTableWebservice>) linker.requestBinding("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindAll()/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice", TimeTableService.class, getClass().getClassLoader());
        stopService = (Binding<StopService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService", TimeTableService.class, getClass().getClassLoader());
        context = (Binding<Context>) linker.requestBinding("android.content.Context", TimeTableService.class, getClass().getClassLoader());
        // Generic keys spell out their type arguments, so the four Dao keys differ only by entity
        // type and each resolves to its own binding.
        routeDao = (Binding<Dao<Route,String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>", TimeTableService.class, getClass().getClassLoader());
        scheduledRouteDao = (Binding<Dao<ScheduledRoute,String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute, java.lang.String>", TimeTableService.class, getClass().getClassLoader());
        stopOnRouteDao = (Binding<Dao<StopOnRoute,String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute, java.lang.String>", TimeTableService.class, getClass().getClassLoader());
        timeTableDao = (Binding<Dao<TimeTable,String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable, java.lang.String>", TimeTableService.class, getClass().getClassLoader());
    }

    /**
     * Every dependency goes into the members set and none into getBindings, because the
     * no-argument constructor needs nothing and all values arrive by field injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(timeTableService);
        injectMembersBindings.add(stopService);
        injectMembersBindings.add(context);
        injectMembersBindings.add(routeDao);
        injectMembersBindings.add(scheduledRouteDao);
        injectMembersBindings.add(stopOnRouteDao);
        injectMembersBindings.add(timeTableDao);
    }

    @Override
    public TimeTableService get() {
        // The constructor runs before any field is set, so the injected fields are still null
        // inside it.
        TimeTableService result = new TimeTableService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeTableService object) {
        // Each get call follows the scope of that dependency's own binding, so whether a shared or
        // a new object arrives is decided there.
        object.timeTableWebservice = timeTableService.get();
        object.stopService = stopService.get();
        object.context = context.get();
        object.routeDao = routeDao.get();
        object.scheduledRouteDao = scheduledRouteDao.get();
        object.stopOnRouteDao = stopOnRouteDao.get();
        object.timeTableDao = timeTableDao.get();
    }

}
