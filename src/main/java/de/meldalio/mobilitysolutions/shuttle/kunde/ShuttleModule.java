/*
 * Builds the app's HTTP clients, REST services and a few service objects for the Dagger graph. One
 * logging OkHttpClient singleton is the base. A @LoginRequired copy of it adds an interceptor and
 * an authenticator, both built from LoginService, and only the booking web service uses that copy.
 * Each web-service method configures its own Gson with the type adapters its payloads need, wraps
 * it in Retrofit aimed at the endpoint string resource, and returns Retrofit's implementation of
 * the interface. Those methods are not singletons, so each injection repeats the build. The
 * remaining methods supply BookingService, the sync helper, the reference-date service and a
 * shared Picasso.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.dao.Dao;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.MessageDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopSelectionListActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.TimeTableDetailsActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.BookingOptionAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.BookingStatusAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.DateTimeAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.RouteIdAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.SearchTripAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.StopAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.StopOnRouteTypeAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableFindAllResponseDeserializer;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableToIdSerializer;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.BookingListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopSelectionAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableDetailFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment_;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingOption;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRouteType;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllResponseResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindAll;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindTrips;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.LoginRequired;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BasicDataService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.RefreshLoginAuthenticator;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.RequiredLoginInterceptor;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceDatabaseSync;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync;

import javax.inject.Singleton;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * complete = false lets provider methods take types such as Context that this module does not bind
 * itself, and library = true keeps unused provisions from being reported. The injects list names
 * every class that may receive field injection from this graph; a new injected class must be added
 * here.
 */
@dagger.Module(injects = { ShuttleApplication.class, SearchService.class,
        TimeTableService.class, BookingService.class,
        WebserviceReferenceDateDatabaseService.class,
        TimeTableFindAllResponseDeserializer.class,
        StopSelectionAdapter.class, StopAdapter.class,
        BookingListAdapter.class, StopSelectionListActivity_.class,
        SearchResultActivity_.class, SplashScreenActivity_.class,
        MainActivity_.class, BookingDetailsActivity_.class,
        SearchFormFragment_.class, BookingDetailFragment_.class,
        BookingListFragment_.class, TimeTableListFragment_.class,
        TimeTableDetailsActivity_.class, SettingsFragment_.class,
        TimeTableDetailFragment_.class, MessageService.class,
        MessageListFragment_.class, MessageDetailsActivity_.class,
        MessageDetailFragment_.class, StopService.class,
        StopListFragment_.class, StopDetailsActivity_.class,
        StopDetailFragment_.class, LocaleService.class,
        LoginActivity_.class, LoginService.class,
        RequiredLoginInterceptor.class },
        complete = false,
        includes = DaoModule.class,
        library = true)
public class ShuttleModule {

    @Provides
    @Singleton
    public OkHttpClient providesOkHttpClient() {
        // The logging interceptor is created per client build, but the method is a singleton, so
        // there is only one in practice.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC keeps credentials and tokens in headers and bodies out of the log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // It is added as a network interceptor, so it sees each request as actually sent. It runs
        // after redirects and authenticator retries, which makes a retried request appear as its
        // own log entry.
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();
    }

    @Provides
    @Singleton
    @LoginRequired
    public OkHttpClient providesLoginRequiredOkHttpClient(OkHttpClient client,
            Interceptor interceptor, Authenticator authenticator) {
        // newBuilder copies the base client, keeping its logging network interceptor, and shares
        // its connection pool and dispatcher. The added application interceptor runs before the
        // network chain on every call. OkHttp consults the authenticator when a response comes
        // back 401; the base client is left unchanged.
        return client.newBuilder()
                .addInterceptor(interceptor)
                .authenticator(authenticator)
                .build();
    }

    @Provides
    @Singleton
    public Authenticator provideAuthentication(LoginService loginService) {
        // The concrete RefreshLoginAuthenticator is returned under the OkHttp Authenticator type,
        // the key the login client depends on.
        return new RefreshLoginAuthenticator(loginService);
    }

    @Provides
    @Singleton
    public Interceptor requiredLoginInterceptor(LoginService service) {
        // Returned as a plain Interceptor, which is also the key that any unqualified Interceptor
        // injection receives.
        return new RequiredLoginInterceptor(service);
    }

    @Provides
    public BasicDataService provideBasicDataService(Context context,
            OkHttpClient httpClient) {
        // Unlike the other services, this Gson does not call excludeFieldsWithoutExposeAnnotation,
        // so every non-transient field of its payloads is converted. serializeNulls writes null
        // fields as JSON null instead of omitting them.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .create();

        // Retrofit 2 rejects a base URL that does not end in '/', so the endpoint string must end
        // with one. The RxJava call adapter lets the interface methods return Observables.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(BasicDataService.class);
    }

    @Provides
    public BookingWebservice provideBookingWebservice(Context context,
            @LoginRequired OkHttpClient httpClient,
            SearchTripDao searchTripDao, StopDao stopDao, Dao<Route, String> routeDao) {
        // Only fields marked @Expose are converted here. The Route and Stop adapters receive the
        // DAOs injected into this method, so each new service holds its own adapter instances over
        // those DAOs.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(BookingStatus.class,
                        new BookingStatusAdapter())
                .registerTypeAdapter(Route.class,
                        new RouteIdAdapter(routeDao))
                .registerTypeAdapter(SearchTrip.class,
                        new SearchTripAdapter())
                .registerTypeAdapter(Stop.class, new StopAdapter(stopDao))
                .create();

        // Built on the @LoginRequired client, so every booking call passes through the login
        // interceptor, and a 401 reaches the authenticator.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(BookingWebservice.class);
    }

    @Provides
    @FindAll
    public TimeTableWebservice provideTimeTableFindAllService(Context context,
            StopDao stopDao, OkHttpClient httpClient) {
        // Compared with the @FindTrips variant, this Gson adds TimeTableToIdSerializer and the
        // find-all response deserializer and leaves out RouteIdAdapter. The same StopDao instance
        // is given to both StopAdapter and the deserializer.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(BookingOption.class,
                        new BookingOptionAdapter())
                .registerTypeAdapter(TimeTable.class,
                        new TimeTableToIdSerializer())
                .registerTypeAdapter(Stop.class, new StopAdapter(stopDao))
                .registerTypeAdapter(StopOnRouteType.class,
                        new StopOnRouteTypeAdapter())
                .registerTypeAdapter(TimeTableFindAllResponseResult.class,
                        new TimeTableFindAllResponseDeserializer(stopDao))
                .create();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(TimeTableWebservice.class);
    }

    @Provides
    @FindTrips
    public TimeTableWebservice provideTimeTableFindTripsService(
            Context context, StopDao stopDao, Dao<Route, String> routeDao,
            OkHttpClient httpClient) {
        // Registers RouteIdAdapter with the Route DAO instead of the TimeTable serializer and
        // find-all deserializer; the other adapters match the @FindAll variant.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(BookingOption.class,
                        new BookingOptionAdapter())
                .registerTypeAdapter(Stop.class, new StopAdapter(stopDao))
                .registerTypeAdapter(StopOnRouteType.class,
                        new StopOnRouteTypeAdapter())
                .registerTypeAdapter(Route.class,
                        new RouteIdAdapter(routeDao))
                .create();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(TimeTableWebservice.class);
    }

    @Provides
    public MessageWebservice provideMessageWebservice(Context context,
            OkHttpClient httpClient) {
        // Only DateTime needs a custom adapter for messages; the @Expose filter still applies.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .create();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(MessageWebservice.class);
    }

    @Provides
    public LoginWebservice provideLoginWebservice(Context context,
            OkHttpClient httpClient) {
        // No type adapters are registered, so login payloads use Gson's defaults restricted to
        // @Expose fields, sent over the plain client.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.endpoint))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return restAdapter.create(LoginWebservice.class);
    }

    @Provides
    public BookingService provideBookingService(
            BookingWebservice bookingWebservice,
            LoginService loginService, BookingDao bookingDao,
            SearchTripDao searchTripDao) {
        // Not a singleton, so each injection creates a BookingService with a freshly built
        // BookingWebservice and Retrofit behind it.
        return new BookingService(bookingWebservice, loginService,
                bookingDao, searchTripDao);
    }

    @Provides
    public WebserviceSync provideWebserviceSync() {
        // Takes no dependencies; a new WebserviceDatabaseSync is created for every injection.
        return new WebserviceDatabaseSync();
    }

    @Provides
    public WebserviceReferenceDateService provideWebserviceReferenceDateService(
            WebserviceReferenceDateDatabaseService databaseService) {
        // Returns the injected object itself, so the WebserviceReferenceDateService key yields
        // whatever instance the graph supplies for the database-backed class.
        return databaseService;
    }

    @Provides
    @Singleton
    public Picasso providePicasso(Context context) {
        // As a singleton, one Picasso with default settings and the graph's Context is shared by
        // every class that injects it.
        return new Picasso.Builder(context).build();
    }
}
