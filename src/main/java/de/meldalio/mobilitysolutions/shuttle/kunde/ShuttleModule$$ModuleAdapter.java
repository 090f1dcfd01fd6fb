/*
 * Exposes the providing methods of ShuttleModule to Dagger's runtime graph as bindings looked up
 * by string keys. The graph first calls newModule and getBindings, which register one adapter per
 * provided type under its key. The linker then calls each adapter's attach to resolve the keys
 * that adapter depends on, and getDependencies to report them for validation. Finally it calls
 * get, which fetches each dependency and forwards it to the matching ShuttleModule method. Keys
 * are plain strings, so a qualifier is written as an "@Annotation()/" prefix and must match
 * character for character wherever it is registered and requested. All adapters created in one
 * getBindings call share the module instance passed to it.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BasicDataService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A manager of modules and factory for method injectors.
 */
public final class ShuttleModule$$ModuleAdapter extends ModuleAdapter<ShuttleModule> {
  private static final String[] INJECTS = { "members/de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleApplication", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.TimeTableFindAllResponseDeserializer", "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.StopSelectionAdapter", "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.gson.StopAdapter", "members/de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.BookingListAdapter", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopSelectionListActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.SearchResultActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.MainActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.BookingDetailsActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SearchFormFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingDetailFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.BookingListFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableListFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.TimeTableDetailsActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.SettingsFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.TimeTableDetailFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.MessageDetailsActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageDetailFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopListFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.StopDetailsActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.StopDetailFragment_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.activity.LoginActivity_", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.RequiredLoginInterceptor" };
  /**
   * No class gets static-field injection from this module, so the array is empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] {  };
  /**
   * Adds DaoModule to the graph whenever this module is added, so its bindings sit alongside the
   * ones registered in getBindings.
   */
  private static final Class<?>[] INCLUDES = new Class[] { DaoModule.class };

  public ShuttleModule$$ModuleAdapter() {
    // The arguments in order are the module class, the injectable keys and the static injections.
    // Then come overrides = false, so these bindings may not replace others with the same key, and
    // the includes. Last are complete = false, so dependencies such as Context may be bound
    // elsewhere in the graph, and library = true, so bindings nobody uses are not reported. These
    // mirror the flags on the @Module annotation.
    super(ShuttleModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ShuttleModule newModule() {
    // Used when the graph is built without a caller-supplied ShuttleModule; this relies on
    // ShuttleModule's implicit no-argument constructor.
    return new ShuttleModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ShuttleModule module) {
    // Each provided type is registered under its key. The two OkHttpClient bindings and the two
    // TimeTableWebservice bindings can coexist only because a qualifier prefix makes their keys
    // differ. Every requestBinding call in the attach methods below must use exactly these
    // strings, or the linker will not find the binding.
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvidesOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.LoginRequired()/okhttp3.OkHttpClient", new ProvidesLoginRequiredOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.Authenticator", new ProvideAuthenticationProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.Interceptor", new RequiredLoginInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BasicDataService", new ProvideBasicDataServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice", new ProvideBookingWebserviceProvidesAdapter(module));
    map.contributeProvidesBinding("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindAll()/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice", new ProvideTimeTableFindAllServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindTrips()/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice", new ProvideTimeTableFindTripsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice", new ProvideMessageWebserviceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice", new ProvideLoginWebserviceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", new ProvideBookingServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync", new ProvideWebserviceSyncProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService", new ProvideWebserviceReferenceDateServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvidesOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    /**
     * The module instance that get delegates to; it is shared with every other adapter built in
     * the same getBindings call.
     */
    private final ShuttleModule module;

    public ProvidesOkHttpClientProvidesAdapter(ShuttleModule module) {
      // The boolean marks the binding as a singleton, matching @Singleton on providesOkHttpClient,
      // so the linker hands out one client per graph. The last two strings name the module class
      // and method, which the binding uses to describe itself.
      super("okhttp3.OkHttpClient", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "providesOkHttpClient");
      this.module = module;
      // Keeps the graph from flagging this binding as unused when nothing injects it, in line with
      // library = true on the module.
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      // providesOkHttpClient takes no parameters, so this adapter overrides neither attach nor
      // getDependencies and needs nothing from the linker.
      return module.providesOkHttpClient();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvidesLoginRequiredOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final ShuttleModule module;
    /**
     * These binding fields stay null until attach runs, so get only works after the linker has
     * attached this adapter.
     */
    private Binding<OkHttpClient> client;
    private Binding<Interceptor> interceptor;
    private Binding<Authenticator> authenticator;

    public ProvidesLoginRequiredOkHttpClientProvidesAdapter(ShuttleModule module) {
      // The @LoginRequired prefix gives this client its own key; only injection points that carry
      // @LoginRequired receive it.
      super("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.LoginRequired()/okhttp3.OkHttpClient", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "providesLoginRequiredOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the unqualified client key, so the login client is derived from the shared base
      // singleton rather than built on its own.
      client = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
      interceptor = (Binding<Interceptor>) linker.requestBinding("okhttp3.Interceptor", ShuttleModule.class, getClass().getClassLoader());
      // The Interceptor and Authenticator keys resolve to the two adapters below, both of which
      // are built from LoginService.
      authenticator = (Binding<Authenticator>) linker.requestBinding("okhttp3.Authenticator", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting all three bindings lets graph validation check that each key is bound before
      // anything is injected.
      getBindings.add(client);
      getBindings.add(interceptor);
      getBindings.add(authenticator);
    }

    @Override
    public OkHttpClient get() {
      // The arguments are passed in the order the module method declares them. Because the binding
      // is a singleton, the module method runs once per graph and later requests reuse that
      // client.
      return module.providesLoginRequiredOkHttpClient(client.get(), interceptor.get(), authenticator.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideAuthenticationProvidesAdapter extends ProvidesBinding<Authenticator> implements Provider<Authenticator> {
    private final ShuttleModule module;
    private Binding<LoginService> loginService;

    public ProvideAuthenticationProvidesAdapter(ShuttleModule module) {
      super("okhttp3.Authenticator", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideAuthentication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The authenticator and the interceptor request the same LoginService key, so both receive
      // whatever instance or instances that binding yields.
      loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(loginService);
    }

    @Override
    public Authenticator get() {
      // The resulting Authenticator is the one the login client installs; as a singleton it is
      // created once, holding the LoginService it was given.
      return module.provideAuthentication(loginService.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class RequiredLoginInterceptorProvidesAdapter extends ProvidesBinding<Interceptor> implements Provider<Interceptor> {
    private final ShuttleModule module;
    private Binding<LoginService> service;

    public RequiredLoginInterceptorProvidesAdapter(ShuttleModule module) {
      // The key is the bare Interceptor type, so any unqualified Interceptor injected anywhere in
      // this graph is this login interceptor, not just the one used by the login client.
      super("okhttp3.Interceptor", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "requiredLoginInterceptor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      service = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(service);
    }

    @Override
    public Interceptor get() {
      // As a singleton, the interceptor is built once from the LoginService resolved on the first
      // request.
      return module.requiredLoginInterceptor(service.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideBasicDataServiceProvidesAdapter extends ProvidesBinding<BasicDataService> implements Provider<BasicDataService> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<OkHttpClient> httpClient;

    public ProvideBasicDataServiceProvidesAdapter(ShuttleModule module) {
      // False marks the binding as not a singleton, so each injection point triggers a fresh Gson
      // and Retrofit build in provideBasicDataService.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BasicDataService", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideBasicDataService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The Context binding is not registered in getBindings here; complete = false lets the
      // linker resolve it from another module in the graph.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      // Uses the plain client key, so these requests pass through neither the login interceptor
      // nor the authenticator.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(httpClient);
    }

    @Override
    public BasicDataService get() {
      return module.provideBasicDataService(context.get(), httpClient.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideBookingWebserviceProvidesAdapter extends ProvidesBinding<BookingWebservice> implements Provider<BookingWebservice> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<OkHttpClient> httpClient;
    private Binding<SearchTripDao> searchTripDao;
    private Binding<StopDao> stopDao;
    private Binding<Dao<Route, String>> routeDao;

    public ProvideBookingWebserviceProvidesAdapter(ShuttleModule module) {
      // Not a singleton: every BookingWebservice injection builds a new Retrofit service, though
      // the login client beneath it is shared.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideBookingWebservice");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      // Among these adapters, this is the only web service that requests the @LoginRequired
      // client, so booking calls are the ones that get the login interceptor and authenticator.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.LoginRequired()/okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
      searchTripDao = (Binding<SearchTripDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao", ShuttleModule.class, getClass().getClassLoader());
      stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", ShuttleModule.class, getClass().getClassLoader());
      // The key spells out the full generic type with its type arguments, including the space
      // after the comma. It must match the key under which the Route DAO is registered exactly, or
      // linking fails.
      routeDao = (Binding<Dao<Route, String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(httpClient);
      getBindings.add(searchTripDao);
      getBindings.add(stopDao);
      getBindings.add(routeDao);
    }

    @Override
    public BookingWebservice get() {
      // The five values are fetched in the same order as the parameters of
      // provideBookingWebservice; the types differ, so a wrong order would fail to compile.
      return module.provideBookingWebservice(context.get(), httpClient.get(), searchTripDao.get(), stopDao.get(), routeDao.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideTimeTableFindAllServiceProvidesAdapter extends ProvidesBinding<TimeTableWebservice> implements Provider<TimeTableWebservice> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<StopDao> stopDao;
    private Binding<OkHttpClient> httpClient;

    public ProvideTimeTableFindAllServiceProvidesAdapter(ShuttleModule module) {
      // The @FindAll prefix separates this TimeTableWebservice from the @FindTrips one; an
      // injection point must carry the matching qualifier to receive it.
      super("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindAll()/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideTimeTableFindAllService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", ShuttleModule.class, getClass().getClassLoader());
      // Plain client: timetable lookups through this service carry no login handling.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(stopDao);
      getBindings.add(httpClient);
    }

    @Override
    public TimeTableWebservice get() {
      // A new service is built per request because the binding is not a singleton.
      return module.provideTimeTableFindAllService(context.get(), stopDao.get(), httpClient.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideTimeTableFindTripsServiceProvidesAdapter extends ProvidesBinding<TimeTableWebservice> implements Provider<TimeTableWebservice> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<StopDao> stopDao;
    private Binding<Dao<Route, String>> routeDao;
    private Binding<OkHttpClient> httpClient;

    public ProvideTimeTableFindTripsServiceProvidesAdapter(ShuttleModule module) {
      // Same interface as the @FindAll binding, but under the @FindTrips key. The module method
      // configures a different set of type adapters for it.
      super("@de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindTrips()/de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideTimeTableFindTripsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      stopDao = (Binding<StopDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", ShuttleModule.class, getClass().getClassLoader());
      // Unlike the @FindAll binding, this one also needs the Route DAO, which the module method
      // hands to a Route type adapter.
      routeDao = (Binding<Dao<Route, String>>) linker.requestBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>", ShuttleModule.class, getClass().getClassLoader());
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(stopDao);
      getBindings.add(routeDao);
      getBindings.add(httpClient);
    }

    @Override
    public TimeTableWebservice get() {
      // The four dependencies are passed in the parameter order of
      // provideTimeTableFindTripsService.
      return module.provideTimeTableFindTripsService(context.get(), stopDao.get(), routeDao.get(), httpClient.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideMessageWebserviceProvidesAdapter extends ProvidesBinding<MessageWebservice> implements Provider<MessageWebservice> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<OkHttpClient> httpClient;

    public ProvideMessageWebserviceProvidesAdapter(ShuttleModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideMessageWebservice");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      // Plain client, as for the other services apart from booking.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(httpClient);
    }

    @Override
    public MessageWebservice get() {
      return module.provideMessageWebservice(context.get(), httpClient.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideLoginWebserviceProvidesAdapter extends ProvidesBinding<LoginWebservice> implements Provider<LoginWebservice> {
    private final ShuttleModule module;
    private Binding<Context> context;
    private Binding<OkHttpClient> httpClient;

    public ProvideLoginWebserviceProvidesAdapter(ShuttleModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.LoginWebservice", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideLoginWebservice");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
      // Login requests use the plain client, so the login interceptor and authenticator built from
      // LoginService are not in their path.
      httpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(httpClient);
    }

    @Override
    public LoginWebservice get() {
      // A fresh LoginWebservice is built on each request.
      return module.provideLoginWebservice(context.get(), httpClient.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideBookingServiceProvidesAdapter extends ProvidesBinding<BookingService> implements Provider<BookingService> {
    private final ShuttleModule module;
    private Binding<BookingWebservice> bookingWebservice;
    private Binding<LoginService> loginService;
    private Binding<BookingDao> bookingDao;
    private Binding<SearchTripDao> searchTripDao;

    public ProvideBookingServiceProvidesAdapter(ShuttleModule module) {
      // Not a singleton, so each injection point gets its own BookingService. BookingService also
      // appears in INJECTS; that entry concerns filling the members of an existing object, while
      // this key supplies new instances.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.BookingService", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideBookingService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves to the BookingWebservice adapter above, so a BookingService ends up on top of the
      // @LoginRequired client.
      bookingWebservice = (Binding<BookingWebservice>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice", ShuttleModule.class, getClass().getClassLoader());
      loginService = (Binding<LoginService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService", ShuttleModule.class, getClass().getClassLoader());
      bookingDao = (Binding<BookingDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao", ShuttleModule.class, getClass().getClassLoader());
      // The SearchTripDao key is also requested by the booking web service adapter; both receive
      // whatever the DAO binding yields.
      searchTripDao = (Binding<SearchTripDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bookingWebservice);
      getBindings.add(loginService);
      getBindings.add(bookingDao);
      getBindings.add(searchTripDao);
    }

    @Override
    public BookingService get() {
      // Each get call fetches all four dependencies, which creates a new BookingWebservice each
      // time because that binding is not a singleton.
      return module.provideBookingService(bookingWebservice.get(), loginService.get(), bookingDao.get(), searchTripDao.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideWebserviceSyncProvidesAdapter extends ProvidesBinding<WebserviceSync> implements Provider<WebserviceSync> {
    private final ShuttleModule module;

    public ProvideWebserviceSyncProvidesAdapter(ShuttleModule module) {
      // The module method takes no parameters, so this adapter overrides neither attach nor
      // getDependencies.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideWebserviceSync");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public WebserviceSync get() {
      // A new WebserviceSync instance is returned on each request.
      return module.provideWebserviceSync();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvideWebserviceReferenceDateServiceProvidesAdapter extends ProvidesBinding<WebserviceReferenceDateService> implements Provider<WebserviceReferenceDateService> {
    private final ShuttleModule module;
    private Binding<WebserviceReferenceDateDatabaseService> databaseService;

    public ProvideWebserviceReferenceDateServiceProvidesAdapter(ShuttleModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService", false, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "provideWebserviceReferenceDateService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the concrete WebserviceReferenceDateDatabaseService key. getBindings does not
      // register that key, so the linker resolves it elsewhere in the graph, using the class
      // loader passed here if it must load the class.
      databaseService = (Binding<WebserviceReferenceDateDatabaseService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseService);
    }

    @Override
    public WebserviceReferenceDateService get() {
      // The module method returns its argument unchanged, so the interface key yields the same
      // object the linker resolved for the concrete class.
      return module.provideWebserviceReferenceDateService(databaseService.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final ShuttleModule module;
    private Binding<Context> context;

    public ProvidePicassoProvidesAdapter(ShuttleModule module) {
      // True marks a singleton, matching @Singleton on providePicasso, so one Picasso instance
      // serves the whole graph.
      super("com.squareup.picasso.Picasso", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ShuttleModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ShuttleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public Picasso get() {
      // The Picasso instance is built from the graph's Context on the first request and reused
      // afterwards.
      return module.providePicasso(context.get());
    }
  }
}
