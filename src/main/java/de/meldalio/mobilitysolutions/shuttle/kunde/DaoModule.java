/*
 * Supplies the ORMLite database helper and nine data-access objects to the dependency graph, each
 * as a singleton. The helper is obtained from the Android Context, and every DAO method receives
 * that helper and asks it for the DAO of one entity class. When the lookup throws SQLException,
 * the method logs it with Timber and returns null, so injected DAOs can be null and callers must
 * check. Context itself is not provided here.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import dagger.Provides;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall;

import java.sql.SQLException;

import javax.inject.Singleton;

import timber.log.Timber;

/**
 * complete=false allows depending on a Context bound in another module; library=true keeps unused
 * provider methods from being reported during graph validation.
 */
@dagger.Module(complete = false, library = true)
public class DaoModule {

    @Provides @Singleton
    public DatabaseHelper provideDatabaseHelper(Context context) {
        // OpenHelperManager hands back one shared helper per process and counts each getHelper
        // call; the @Singleton scope limits this to one call per graph.
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    @Provides @Singleton
    public StopDao provideStopDao(DatabaseHelper databaseHelper){
        // Stays null if getDao throws SQLException, and that null is what gets injected.
        StopDao stopDao = null;
        try{
            // This assignment holds only if Stop's table config names StopDao; a ClassCastException is
            // not caught here.
            stopDao = databaseHelper.getDao(Stop.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO stopDao");
        }
        return stopDao;
    }



    @Provides @Singleton
    public Dao<WebserviceCall, String> provideWebserviceCallDao(DatabaseHelper databaseHelper){
        Dao<WebserviceCall, String> webserviceCallDao = null;
        try{
            // The String id type in this assignment is not checked at run time because of erasure;
            // it must match the WebserviceCall id field for the DAO's typed methods to be
            // accurate.
            webserviceCallDao = databaseHelper.getDao(WebserviceCall.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO WebserviceCallDao");
        }
        return webserviceCallDao;
    }


    /**
     * Each DAO method depends only on the helper, so neither declaration order nor call order
     * matters.
     */
    @Provides @Singleton
    public Dao<Route, String> provideRouteDao(DatabaseHelper databaseHelper){
        Dao<Route, String> routeDao = null;
        try{
            routeDao = databaseHelper.getDao(Route.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO RouteDao");
        }
        return routeDao;
    }

    @Provides @Singleton
    public MessageDao provideMessageDao(DatabaseHelper databaseHelper){
        MessageDao  messageDao = null;
        try{
            // As with StopDao, Message must map to MessageDao or this assignment throws.
            messageDao = databaseHelper.getDao(Message.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO MessageDao");
        }
        return messageDao;
    }
    @Provides @Singleton
    public Dao<StopOnRoute, String> provideStopOnRouteDao(DatabaseHelper databaseHelper){
        Dao<StopOnRoute, String> stopOnRouteDao = null;
        try{
            stopOnRouteDao = databaseHelper.getDao(StopOnRoute.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO StopOnRouteDao");
        }
        return stopOnRouteDao;
    }

    @Provides @Singleton
    public Dao<ScheduledRoute, String> provideScheduledRouteDao(DatabaseHelper databaseHelper){
        Dao<ScheduledRoute, String> scheduledRouteDao = null;
        try{
            scheduledRouteDao = databaseHelper.getDao(ScheduledRoute.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO RouteDao");
        }
        return scheduledRouteDao;
    }

    @Provides @Singleton
    public Dao<TimeTable, String> provideTimeTableDao(DatabaseHelper databaseHelper){
        Dao<TimeTable, String> timeTableDao = null;
        try{
            timeTableDao = databaseHelper.getDao(TimeTable.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO TimeTable Dao");
        }
        return timeTableDao;
    }

    @Provides @Singleton
    public BookingDao provideBookingDao(DatabaseHelper databaseHelper){
        BookingDao bookingDao = null;
        try{
            // Booking's table config must name BookingDao, or this assignment throws
            // ClassCastException, which the SQLException handler does not catch.
            bookingDao = databaseHelper.getDao(Booking.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO Booking Dao");
        }
        return bookingDao;
    }

    @Provides @Singleton
    public SearchTripDao provideSearchTripDao(DatabaseHelper databaseHelper){
        SearchTripDao searchTripDao = null;
        try{
            // The same requirement holds for SearchTrip and SearchTripDao.
            searchTripDao = databaseHelper.getDao(SearchTrip.class);
        } catch(SQLException e) {
            Timber.e(e, "Could not create DAO Booking Dao");
        }
        return searchTripDao;
    }
}
