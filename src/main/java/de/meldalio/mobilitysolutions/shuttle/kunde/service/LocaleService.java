/*
 * Offers the languages that both the app resources and the device support, and remembers the
 * user's choice as an index in default shared preferences. The constructor filters the resource
 * arrays once. Every getter reads the stored index, where -1 means no choice, and falls back to
 * the key named by the default-language string resource.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class LocaleService {
    /**
     * Preference that indicates whether the default language has been overwritten.
     * Value is the index of the selected entry in the list of languages available on the device.
     */
    private static final String PREF_LANGUAGE_OVERWRITE = "pref_language_overwrite";

    private final SharedPreferences sharedPref;
    /**
     * languageNames and languageKeys grow in step, so one index selects the display name and the
     * key of the same language.
     */
    private final List<String> languageNames;
    private final List<String> languageKeys;
    private final Context context;

    @Inject
    public LocaleService(final Context context) {
        this.context = context;
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        final String[] languageEntriesFromPref = context.getResources().getStringArray(R.array.pref_language_entries);
        final String[] languageValuesFromPref = context.getResources().getStringArray(R.array.pref_language_values);
        this.languageNames = new ArrayList<>();
        this.languageKeys = new ArrayList<>();

        // The loop is bounded by the values array, so the entries array must be at least as long.
        // Example: values de_DE, en_GB, fr_FR on a device that only has de_DE and en_GB give keys
        // [de_DE, en_GB], and a stored index of 1 means en_GB. Indexes therefore refer to the
        // filtered lists, not to the resource arrays.
        for (int i = 0; i < languageValuesFromPref.length; i++) {
            if (existLocaleOnDevice(languageValuesFromPref[i])) {
                languageKeys.add(languageValuesFromPref[i]);
                languageNames.add(languageEntriesFromPref[i]);
            }
        }
    }

    private boolean existLocaleOnDevice(final String locale) {
        boolean found = false;
        for (Locale tempLocale : Locale.getAvailableLocales()) {
            // Locale.toString() gives underscore forms such as "de_DE", so the resource values
            // must use that form and match it exactly, including case.
            if (tempLocale.toString().equals(locale)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public String getLocaleName() {
        // -1 is the "nothing stored" default. Any other value is used directly as an index into
        // languageNames.
        final int localePreference = sharedPref.getInt(PREF_LANGUAGE_OVERWRITE, -1);
        return (localePreference == -1) ? getDefaultName() : languageNames.get(localePreference);
    }

    public List<String> getLanguageNames() {
        return languageNames;
    }

    /**
     * @return position of overwritten language from the shared preferences or,
     * if the language wasn't overwritten yet, the position of the default language.
     */
    public int getLocalePosition() {
        int position = sharedPref.getInt(PREF_LANGUAGE_OVERWRITE, -1);
        if (position == -1) {
            // This can still be -1 if the constructor filtered out the default key because the
            // device lacks it.
            position = getDefaultPosition();
        }
        return position;
    }

    private int getDefaultPosition() {
        return languageKeys.indexOf(context.getString(R.string.pref_language_default));
    }

    @SuppressLint("ApplySharedPref")
    public void saveLocale(int position) {
        // position must be a valid index into languageKeys, or languageKeys.get throws
        // IndexOutOfBoundsException. commit writes the preference synchronously before the default
        // locale changes.
        sharedPref.edit().putInt(PREF_LANGUAGE_OVERWRITE, position).commit();
        final Locale newLocale = new Locale(languageKeys.get(position));
        // Replaces the default Locale for the whole process, not only for this service.
        Locale.setDefault(newLocale);
        final Configuration config = new Configuration();
        config.locale = newLocale;
    }

    public String getLocaleKey() {
        int localePosition = getLocalePosition();
        // Example: with no stored choice and the default key missing on the device, the key comes
        // straight from the resource string, unfiltered.
        return (localePosition == -1) ? context.getString(R.string.pref_language_default) : languageKeys.get(localePosition);
    }

    public String getLocaleLanguage() {
        // "de_DE" becomes "de". A key without an underscore is returned whole.
        return getLocaleKey().split("_")[0];
    }

    /**
     * Empty when the default language is not available on this device.
     */
    private String getDefaultName() {
        return getDefaultPosition() == -1 ? "" : languageNames.get(getDefaultPosition());
    }
}
