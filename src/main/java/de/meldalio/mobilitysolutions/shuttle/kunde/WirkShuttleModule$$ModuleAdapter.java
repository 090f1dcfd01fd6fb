/*
 * Registers the two provider methods of WirkShuttleModule with the Dagger graph under their string
 * keys. Each method has its own adapter class, and that class forwards get() to the module
 * instance. INJECTS, STATIC_INJECTIONS and INCLUDES are empty, so the module contributes only
 * these two bindings.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import timber.log.Timber;

public final class WirkShuttleModule$$ModuleAdapter extends ModuleAdapter<WirkShuttleModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public WirkShuttleModule$$ModuleAdapter() {
    // complete=false lets the module rely on bindings from other modules, and library=true means
    // its bindings need not be used by any injection point.
    super(WirkShuttleModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override public WirkShuttleModule newModule() {
    return new WirkShuttleModule();
  }

  @Override public void getBindings(BindingsGroup map, WirkShuttleModule module) {
    // These keys must equal the ones requested in ShuttleApplication$$InjectAdapter.attach, or the
    // linker cannot match those fields to these providers.
    map.contributeProvidesBinding("timber.log.Timber$Tree", new ProvideTimberTreeProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.AppInitializer", new ProvideAppInitializerProvidesAdapter(module));
  }

  public static final class ProvideAppInitializerProvidesAdapter extends ProvidesBinding<AppInitializer> implements Provider<AppInitializer> {
    private final WirkShuttleModule module;

    public ProvideAppInitializerProvidesAdapter(WirkShuttleModule module) {
      // false marks the result as not a singleton, so each get() calls the module method again and
      // returns a new WirkAppInitializer.
      super("de.meldalio.mobilitysolutions.shuttle.kunde.AppInitializer", false, "de.meldalio.mobilitysolutions.shuttle.kunde.WirkShuttleModule", "provideAppInitializer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AppInitializer get() {
      return module.provideAppInitializer();
    }
  }

  public static final class ProvideTimberTreeProvidesAdapter extends ProvidesBinding<Timber.Tree> implements Provider<Timber.Tree> {
    private final WirkShuttleModule module;

    public ProvideTimberTreeProvidesAdapter(WirkShuttleModule module) {
      super("timber.log.Timber$Tree", false, "de.meldalio.mobilitysolutions.shuttle.kunde.WirkShuttleModule", "provideTimberTree");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Timber.Tree get() {
      return module.provideTimberTree();
    }
  }
}
