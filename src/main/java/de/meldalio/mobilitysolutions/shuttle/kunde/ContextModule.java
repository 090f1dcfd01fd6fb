/*
 * Supplies three singletons to the Dagger graph. The ShuttleApplication given to the constructor
 * is served as Context, the SharedPreferences file named "login" is opened from that Context, and
 * a KeyStoreManager is built with no arguments.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

import de.meldalio.mobilitysolutions.shuttle.kunde.encrypt.KeyStoreManager;

import javax.inject.Singleton;

/**
 * Provides the application context and what is built from it.
 */
@dagger.Module(complete = false, library = true)
public class ContextModule {

    /**
     * Name of the preferences file that holds the login tokens.
     */
    private static final String LOGIN_PREFERENCES = "login";

    private final ShuttleApplication application;

    public ContextModule(ShuttleApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    public SharedPreferences provideLoginPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; the Context argument comes from provideContext
        // through the graph.
        return context.getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    public KeyStoreManager provideKeyStoreManager() {
        return new KeyStoreManager();
    }
}
