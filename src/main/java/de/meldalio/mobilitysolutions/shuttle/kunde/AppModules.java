/*
 * Returns a new array of three module instances, passing the application only to ContextModule.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

final class AppModules {
    private AppModules() {

    }

    static Object[] list(ShuttleApplication app) {
        return new Object[] {
                new ContextModule(app),
                new ShuttleModule(),
                new WirkShuttleModule()
        };
    }
}
