/*
 * Supplies the logging tree and app initializer for the wirk flavor: the tree is null and the
 * initializer does nothing.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import dagger.Provides;

import timber.log.Timber;

@dagger.Module(complete = false, library = true)
public class WirkShuttleModule {

    @Provides
    public Timber.Tree provideTimberTree() {
        // No logging tree is planted for this flavor.
        return null;
    }

    @Provides
    public AppInitializer provideAppInitializer() {
        return new WirkAppInitializer();
    }
}
