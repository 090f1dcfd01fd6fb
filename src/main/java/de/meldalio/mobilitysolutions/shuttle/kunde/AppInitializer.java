/*
 * Contract for one startup step that sets itself up from an Android Context.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

public interface AppInitializer {
    void init(Context context);
}
