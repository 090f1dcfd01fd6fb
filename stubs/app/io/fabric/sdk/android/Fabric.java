/*
 * Stand-in for the crash-reporting SDK's entry point, which is not served here. It starts nothing and
 * reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
        // Nothing is started: crashes are not reported anywhere.
    }
}
