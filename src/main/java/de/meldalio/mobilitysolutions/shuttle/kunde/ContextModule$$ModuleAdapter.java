/*
 * Registers ContextModule's three provider methods with a Dagger 1 object graph. getBindings adds
 * one binding per type key. Each nested adapter's get calls the matching method on the module
 * instance it was given. Only the SharedPreferences adapter has a dependency: the linker must call
 * attach to resolve its Context binding before get runs, and getDependencies reports that edge for
 * graph validation.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager;

import java.util.Set;

import javax.inject.Provider;

public final class ContextModule$$ModuleAdapter extends ModuleAdapter<ContextModule> {
  /**
   * Empty: the module lists no injects, so this adapter adds no entry points to the graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ContextModule$$ModuleAdapter() {
    // The flags mirror ContextModule's @Module attributes: not complete, so missing dependencies
    // are allowed, and library, so unused bindings are not reported.
    super(ContextModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ContextModule module) {
    // Keys are fully qualified type names; a request elsewhere finds a binding only when its key
    // string matches exactly.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideLoginPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager", new ProvideKeyStoreManagerProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ContextModule module;

    public ProvideContextProvidesAdapter(ContextModule module) {
      // The true argument marks the binding singleton, matching @Singleton, so the graph reuses
      // one value from get.
      super("android.content.Context", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ContextModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideLoginPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final ContextModule module;
    /**
     * Null until attach runs, so get depends on linking having happened first.
     */
    private Binding<Context> context;

    public ProvideLoginPreferencesProvidesAdapter(ContextModule module) {
      super("android.content.SharedPreferences", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ContextModule", "provideLoginPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // ContextModule.class is passed as the requiring type, which the linker names in its errors
      // when no Context binding exists.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ContextModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public SharedPreferences get() {
      return module.provideLoginPreferences(context.get());
    }
  }

  public static final class ProvideKeyStoreManagerProvidesAdapter extends ProvidesBinding<KeyStoreManager> implements Provider<KeyStoreManager> {
    private final ContextModule module;

    public ProvideKeyStoreManagerProvidesAdapter(ContextModule module) {
      super("de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager", true, "de.meldalio.mobilitysolutions.shuttle.kunde.ContextModule", "provideKeyStoreManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public KeyStoreManager get() {
      // Creates a new KeyStoreManager on each call; the singleton flag set in the constructor
      // keeps one per graph.
      return module.provideKeyStoreManager();
    }
  }
}
