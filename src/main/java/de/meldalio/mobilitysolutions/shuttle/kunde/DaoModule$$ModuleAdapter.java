/*
 * Registers Dagger bindings for DaoModule's ten provider methods, each keyed by the fully
 * qualified type name it returns. getBindings hands one adapter per method to the bindings group.
 * Each adapter holds the module instance and asks the linker in attach for the binding of its
 * parameter. It reports that binding in getDependencies, and in get it calls the module method
 * with the parameter's current value. Nine adapters depend on the DatabaseHelper binding, which is
 * a singleton built from Context. attach must run before get, or the dependency field is still
 * null.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Route;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall;

import java.util.Set;

import javax.inject.Provider;

/**
 * The DaoModule type parameter ties newModule and getBindings to that one module class.
 */
public final class DaoModule$$ModuleAdapter extends ModuleAdapter<DaoModule> {
  /**
   * All three arrays are empty: the module names no entry-point types to inject and no classes
   * needing static injection, and it includes no other modules.
   */
  private static final String[] INJECTS = { 
  };
  private static final Class<?>[] STATIC_INJECTIONS = { 
  };
  private static final Class<?>[] INCLUDES = { 
  };

  public DaoModule$$ModuleAdapter() {
    super(DaoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public DaoModule newModule() {
    // Used when the graph needs a DaoModule it was not handed; relies on DaoModule's no-argument
    // constructor.
    return new DaoModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DaoModule module) {
    // Each key string must equal, character for character, the key that injection sites and
    // requestBinding calls use; a mismatch means the binding is never found at run time rather
    // than a compile error.
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", new ProvideDatabaseHelperProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", new ProvideStopDaoProvidesAdapter(module));
    // Keys for generic types carry their type arguments, so Dao<WebserviceCall, String> and
    // Dao<WebserviceCall, Long> would be separate keys.
    map.contributeProvidesBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall, java.lang.String>", new ProvideWebserviceCallDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>", new ProvideRouteDaoProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao", new ProvideMessageDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute, java.lang.String>", new ProvideStopOnRouteDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute, java.lang.String>", new ProvideScheduledRouteDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable, java.lang.String>", new ProvideTimeTableDaoProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao", new ProvideBookingDaoProvidesAdapter(module));
    // Lookup goes by key, so the order of these contributions does not matter.
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao", new ProvideSearchTripDaoProvidesAdapter(module));
  }

  /**
   * Binding for {@link DaoModule#provideDatabaseHelper}.
   */
  public static final class ProvideDatabaseHelperProvidesAdapter extends ProvidesBinding<DatabaseHelper> implements Provider<DatabaseHelper> {
    /**
     * The same module passed to getBindings is handed to every adapter, so all provider methods
     * run on that one instance.
     */
    private final DaoModule module;
    /**
     * Null until attach resolves it; get dereferences it without a check.
     */
    private Binding<android.content.Context> context;

    public ProvideDatabaseHelperProvidesAdapter(DaoModule module) {
      // Arguments: the provided key, the singleton flag (true, for @Singleton), and the module
      // class and method names that identify where the binding comes from.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideDatabaseHelper");
      this.module = module;
      // Marks the binding as library, so graph validation does not report it when nothing injects
      // a DatabaseHelper.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // DaoModule.class is passed as the requiring owner and this class's loader resolves the
      // Context type; the Context binding itself is not contributed by this module.
      context = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency here lets the graph check and link it before get is called;
      // injectMembersBindings stays empty because nothing is field-injected.
      getBindings.add(context);
    }

    @Override
    public DatabaseHelper get() {
      // Because this binding is a singleton, the first result is kept, so provideDatabaseHelper
      // runs once per graph.
      return module.provideDatabaseHelper(context.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideStopDao}.
   */
  public static final class ProvideStopDaoProvidesAdapter extends ProvidesBinding<StopDao> implements Provider<StopDao> {
    private final DaoModule module;
    /**
     * Points at the DatabaseHelper binding contributed in getBindings, not at a helper instance.
     */
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideStopDaoProvidesAdapter(DaoModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideStopDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This key equals the one registered first in getBindings; changing either one alone leaves
      // the request unresolved.
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public StopDao get() {
      // Call chain: databaseHelper.get() returns the helper built from Context, then
      // provideStopDao asks it for the Stop DAO; a null from a failed lookup is returned
      // unchanged.
      return module.provideStopDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideWebserviceCallDao}.
   */
  public static final class ProvideWebserviceCallDaoProvidesAdapter extends ProvidesBinding<Dao<WebserviceCall, String>> implements Provider<Dao<WebserviceCall, String>> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideWebserviceCallDaoProvidesAdapter(DaoModule module) {
      super("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.WebserviceCall, java.lang.String>", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideWebserviceCallDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The DatabaseHelper key is requested again here, and the linker resolves it to the same
      // registered binding each time.
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public Dao<WebserviceCall, String> get() {
      // Injection sites must declare exactly Dao<WebserviceCall, String> to receive this; a raw
      // Dao or another id type matches no key.
      return module.provideWebserviceCallDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideRouteDao}.
   */
  public static final class ProvideRouteDaoProvidesAdapter extends ProvidesBinding<Dao<Route, String>> implements Provider<Dao<Route, String>> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideRouteDaoProvidesAdapter(DaoModule module) {
      // Keys differ only in the Dao's first type argument, so a typo in the entity's package name
      // silently separates this key from its injection sites.
      super("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.Route, java.lang.String>", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideRouteDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public Dao<Route, String> get() {
      // Returns null to the injection site when provideRouteDao logged an SQLException, so
      // consumers of Route data see null rather than an exception.
      return module.provideRouteDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideMessageDao}.
   */
  public static final class ProvideMessageDaoProvidesAdapter extends ProvidesBinding<MessageDao> implements Provider<MessageDao> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideMessageDaoProvidesAdapter(DaoModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideMessageDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public MessageDao get() {
      // MessageDao is bound under its own class name, so code that asks for Dao<Message, String>
      // finds no binding here.
      return module.provideMessageDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideStopOnRouteDao}.
   */
  public static final class ProvideStopOnRouteDaoProvidesAdapter extends ProvidesBinding<Dao<StopOnRoute, String>> implements Provider<Dao<StopOnRoute, String>> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideStopOnRouteDaoProvidesAdapter(DaoModule module) {
      super("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.StopOnRoute, java.lang.String>", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideStopOnRouteDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reported as a get dependency, so the linker resolves the helper, and through it the
      // Context, before this DAO is built.
      getBindings.add(databaseHelper);
    }

    @Override
    public Dao<StopOnRoute, String> get() {
      // StopOnRoute access works through the same helper as every other DAO here.
      return module.provideStopOnRouteDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideScheduledRouteDao}.
   */
  public static final class ProvideScheduledRouteDaoProvidesAdapter extends ProvidesBinding<Dao<ScheduledRoute, String>> implements Provider<Dao<ScheduledRoute, String>> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideScheduledRouteDaoProvidesAdapter(DaoModule module) {
      super("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.ScheduledRoute, java.lang.String>", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideScheduledRouteDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public Dao<ScheduledRoute, String> get() {
      // The singleton flag means the ScheduledRoute DAO is built once; a null from a failed first
      // attempt would be the value kept.
      return module.provideScheduledRouteDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideTimeTableDao}.
   */
  public static final class ProvideTimeTableDaoProvidesAdapter extends ProvidesBinding<Dao<TimeTable, String>> implements Provider<Dao<TimeTable, String>> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideTimeTableDaoProvidesAdapter(DaoModule module) {
      super("com.j256.ormlite.dao.Dao<de.meldalio.mobilitysolutions.shuttle.kunde.model.TimeTable, java.lang.String>", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideTimeTableDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public Dao<TimeTable, String> get() {
      // Like the other DAO adapters, this forwards the helper without checking it; any exception
      // from getDao other than SQLException propagates out of get.
      return module.provideTimeTableDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideBookingDao}.
   */
  public static final class ProvideBookingDaoProvidesAdapter extends ProvidesBinding<BookingDao> implements Provider<BookingDao> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideBookingDaoProvidesAdapter(DaoModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideBookingDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The helper is the only dependency; Booking data access needs nothing else from the graph.
      getBindings.add(databaseHelper);
    }

    @Override
    public BookingDao get() {
      return module.provideBookingDao(databaseHelper.get());
    }
  }

  /**
   * Binding for {@link DaoModule#provideSearchTripDao}.
   */
  public static final class ProvideSearchTripDaoProvidesAdapter extends ProvidesBinding<SearchTripDao> implements Provider<SearchTripDao> {
    private final DaoModule module;
    private Binding<DatabaseHelper> databaseHelper;

    public ProvideSearchTripDaoProvidesAdapter(DaoModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao", true, "de.meldalio.mobilitysolutions.shuttle.kunde.DaoModule", "provideSearchTripDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      databaseHelper = (Binding<DatabaseHelper>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.database.DatabaseHelper", DaoModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(databaseHelper);
    }

    @Override
    public SearchTripDao get() {
      // Last of the ten adapters; a new provider method in DaoModule is reachable only once it has
      // an adapter here and a matching line in getBindings.
      return module.provideSearchTripDao(databaseHelper.get());
    }
  }
}
