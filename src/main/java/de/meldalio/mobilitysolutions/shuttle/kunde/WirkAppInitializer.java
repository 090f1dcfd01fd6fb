package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;

public class WirkAppInitializer implements AppInitializer {

    @Override
    public void init(Context context) {
        // Nothing to initialize for this flavor.
    }
}
