/*
 * Syncs timetables and scheduled routes from a webservice into local ORMLite tables and publishes
 * the stored scheduled routes. loadRoutes waits for each non-empty stop result and emits the
 * stored routes. It then sends a request that excludes the timetables already held, and after
 * persistTimeTableResponse has written the reply, it emits the stored routes again. deleteRoutes
 * empties the timetable and route tables. Every method relies on the injected fields being set
 * first.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindAll;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * This service loads and handles TimeTables and Routes.
 */
public class TimeTableService {
    @Inject
    @FindAll
    TimeTableWebservice timeTableWebservice;
    @Inject
    StopService stopService;
    @Inject
    Context context;
    @Inject
    Dao<Route, String> routeDao;
    @Inject
    Dao<ScheduledRoute, String> scheduledRouteDao;
    @Inject
    Dao<StopOnRoute, String> stopOnRouteDao;
    @Inject
    Dao<TimeTable, String> timeTableDao;

    /**
     * Stops are loaded first. Each stop result that holds stops then triggers one stored-routes
     * emission and, once the request has returned and been saved, another full list of the stored
     * routes.
     */
    public Observable<List<ScheduledRoute>> loadRoutes() {
        // flatMap handles every stop emission, so two non-empty stop results lead to two requests
        // and two pairs of route lists.
        return stopService.loadStops()
                .flatMap(new Func1<ServiceResult<Stop>, Observable<List<ScheduledRoute>>>() {
                    @Override
                    public Observable<List<ScheduledRoute>> call(ServiceResult<Stop> stopServiceResult) {
                        // The routes refer to stored stops, so nothing is requested before there are any.
                        if (stopServiceResult.getData().isEmpty()) {
                            return Observable.empty();
                        }
                        List<TimeTable> timeTableList;
                        Observable<List<ScheduledRoute>> dbObservable;
                        try {
                            // The timetables already stored are read before the request, so they
                            // can be sent as exclusions.
                            timeTableList = timeTableDao.queryForAll();
                            // The query runs now, and just captures its list, so the first
                            // emission reflects the database at the moment the stop result
                            // arrived.
                            dbObservable = Observable.just(scheduledRouteDao.queryForAll());
                        } catch (SQLException e) {
                            // A database failure ends the whole stream here, before any request is
                            // sent.
                            return Observable.error(e);
                        }
                        TimeTableFindAllRequestParams routesRequestParams = new TimeTableFindAllRequestParams();
                        // The request language comes from a string resource, so it follows the
                        // device locale's resources.
                        routesRequestParams.setLanguage(context.getString(R.string.language_short));
                        routesRequestParams.setExcludeTimeTables(timeTableList);
                        Observable<List<ScheduledRoute>> networkObservable = timeTableWebservice.findAll(TimeTableFindAllRequest.builder().params(routesRequestParams).build())
                                .flatMap(new Func1<Result<TimeTableFindAllResponse>, Observable<List<ScheduledRoute>>>() {
                                    @Override
                                    public Observable<List<ScheduledRoute>> call(Result<TimeTableFindAllResponse> result) {
                                        // Offline or refused by the server: there is nothing to save.
                                        if (result.isError()) {
                                            // A failed call yields no response object, so its
                                            // throwable is passed on unchanged.
                                            return Observable.error(result.error());
                                        }
                                        if (!result.response().isSuccessful()) {
                                            // A reply outside the 2xx range, for example 500, is
                                            // turned into an HttpException that carries the
                                            // response.
                                            return Observable.error(new HttpException(result.response()));
                                        }
                                        List<ScheduledRoute> list;
                                        try {
                                            persistTimeTableResponse(result.response().body());
                                            // The list is read after saving, so it holds every
                                            // stored route, not just those in the reply.
                                            list = scheduledRouteDao.queryForAll();
                                        } catch (SQLException e) {
                                            Timber.e(e, "Couldn't get or save route from database");
                                            return Observable.error(e);
                                        }
                                        return Observable.just(list);
                                    }
                                });
                        // merge subscribes to both in order and just emits at once, so subscribers
                        // get the stored list first, then the refreshed one; a network error still
                        // ends the merged stream after that first list.
                        return Observable.merge(dbObservable, networkObservable);
                    }
                });
    }

    /**
     * Timetables are upserted. A Route is
     * written only when its id is not stored yet. A scheduled route matches on the timetable_id
     * and route_id pair: a new one is created with its stops, and an existing one only gets its
     * note updated.
     */
    private void persistTimeTableResponse(TimeTableFindAllResponse timeTableFindAllResponse) throws SQLException {
        List<TimeTable> timetableList = timeTableFindAllResponse.getResult().getTimeTables();
        for (TimeTable timeTable : timetableList) {
            // createOrUpdate chooses between insert and update by id; the status returned only
            // changes the log message.
            Dao.CreateOrUpdateStatus status = timeTableDao.createOrUpdate(timeTable);
            if (status.isCreated()) {
                Timber.d("TimeTable created: " + timeTable.getName());
            } else {
                Timber.d("TimeTable updated: " + timeTable.getName());
            }
            for (ScheduledRoute scheduledRoute : timeTable.getRoutes()) {
                Timber.d("Persist Route: " + scheduledRoute.getRoute().getName());
                Timber.d("with TimeTable: " + timeTable.getName());
                Timber.d("Add Route: " + scheduledRoute.getRoute().getName() + " to List");
                // A null result means this route id is not stored yet.
                Route route = routeDao.queryForId(scheduledRoute.getRoute().getId());
                QueryBuilder<ScheduledRoute, String> scheduledRouteStringQueryBuilder = scheduledRouteDao.queryBuilder();
                // Finds a stored scheduled route for the same timetable and route pair, whatever
                // its own id is.
                scheduledRouteStringQueryBuilder.where()
                        .eq(ScheduledRoute.TIMETABLE, timeTable.getId())
                        .and()
                        .eq(ScheduledRoute.ROUTE, scheduledRoute.getRoute().getId());
                ScheduledRoute existingScheduledRoute = scheduledRouteDao.queryForFirst(scheduledRouteStringQueryBuilder.prepare());
                // A route that is already stored is left as it is; its fields from the reply are
                // not saved.
                if (route == null) {
                    route = scheduledRoute.getRoute();
                    if (existingScheduledRoute == null) {
                        // Example: new route R1 and no stored pair for T1 and R1 give R1 this
                        // scheduled route in its collection before R1 is written.
                        route.getRoutes().add(scheduledRoute);
                    }
                    routeDao.createOrUpdate(route);
                }
                if (existingScheduledRoute == null) {
                    // Plain create is used because this branch runs only when the pair lookup
                    // found nothing.
                    scheduledRouteDao.create(scheduledRoute);
                    for (StopOnRoute stopOnRoute : scheduledRoute.getStops()) {
                        Timber.d("Add StopOnRoute");
                        // Each stop gets its back-reference to the scheduled route before saving,
                        // so the stop row is linked to it.
                        stopOnRoute.setRoute(scheduledRoute);
                        stopOnRouteDao.createOrUpdate(stopOnRoute);
                    }
                } else {
                    Timber.d("Update Scheduled Route " + existingScheduledRoute.getId());
                    // refresh reloads the stored columns, so the update writes those values back
                    // with only the note changed.
                    scheduledRouteDao.refresh(existingScheduledRoute);
                    existingScheduledRoute.setNote(scheduledRoute.getNote());
                    scheduledRouteDao.update(existingScheduledRoute);
                }
            }
        }
    }

    /**
     * Only the timetable and route tables are emptied here. A SQLException is logged and not
     * rethrown, so the caller cannot tell that it failed. A failure on the first delete skips the
     * second.
     */
    public void deleteRoutes() {
        try {
            timeTableDao.deleteBuilder().delete();
            routeDao.deleteBuilder().delete();
        } catch (SQLException e) {
            Timber.e(e, "Couldn't delete Routes or TimeTable");
        }
    }
}
