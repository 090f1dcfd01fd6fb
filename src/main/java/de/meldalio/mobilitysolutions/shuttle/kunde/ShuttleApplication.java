/*
 * Application class that sets up crash reporting, builds the Dagger object graph from AppModules,
 * injects its own services, runs the initializer for the flavor, sets the default font and applies
 * the saved language. Other components reach the graph through from(context) and inject(). In
 * onCreate the order matters: the injected fields stay null until objectGraph.inject(this), and
 * both initializer.init and initLocalePreferences use them. It also ends sessions that are not
 * marked permanent once the UI is hidden.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import dagger.ObjectGraph;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShuttleApplication extends Application {

  public static final String WIRK = "wirk";

  @Inject Timber.Tree tree;

  @Inject LocaleService localeService;

  @Inject LoginService loginService;

  @Inject AppInitializer initializer;

  public static ShuttleApplication from(Context context) {
    // A plain cast, so it throws ClassCastException if the process runs a different Application
    // class.
    return (ShuttleApplication) context.getApplicationContext();
  }

  private ObjectGraph objectGraph;

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);

    // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen; at that point a
    // session that is not permanent is logged out.
    if (level == TRIM_MEMORY_UI_HIDDEN && !loginService.isPermanent()) {
      loginService.logout();
    }

  }


  @Override public void onCreate() {
    super.onCreate();

    final Crashlytics crashlyticsKit = new Crashlytics.Builder()
            .core(new CrashlyticsCore.Builder()
                  .disabled(WIRK.equals(BuildConfig.FLAVOR ))
                  .build()).build();
    Fabric.with(this, crashlyticsKit );

    objectGraph = ObjectGraph.create(getModules());
    objectGraph.inject(this);

    // WirkShuttleModule provides a null tree, and this check skips planting it.
    if (tree != null) {
      Timber.plant(tree);
    }

    initializer.init(this);

    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath(getString(R.string.font_tele_grotesk_normal))
        .setFontAttrId(R.attr.fontPath)
        .build());

    initLocalePreferences();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    initLocalePreferences();
  }

  protected void initLocalePreferences() {
    // Change the current locale according to preferences.
    // We do this here because the language setting will persist beyond the session.
    // So even after the app restarts the desired language applies.

    String localePreference = localeService.getLocaleLanguage();
    String currentLocale = Locale.getDefault().getLanguage();
    // Only the language codes are compared: a default of "en" with a preference of "de" switches
    // the locale, while equal codes leave the configuration untouched.
    if (!currentLocale.equals(localePreference)) {
      Locale newLocale = new Locale(localePreference);
      Locale.setDefault(newLocale);
      Configuration config = getBaseContext().getResources().getConfiguration();
      config.locale = newLocale;
      getBaseContext().getResources()
          .updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
  }

  @Override protected void attachBaseContext(Context base) {
    // Wrapping the base context lets Calligraphy apply the font configured in onCreate to inflated
    // views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  protected Object[] getModules() {
    return AppModules.list(this);
  }


  public <T> T inject(T object) {
    // Returns the same object after filling its @Inject fields; it throws NullPointerException if
    // called before onCreate has built objectGraph.
    return objectGraph.inject(object);
  }

  public ObjectGraph getObjectGraph() {
    return objectGraph;
  }
}
