/*
 * Exercises LocaleService with the app's language arrays and with substituted names and keys. It
 * checks the offered names and the position, name, key and language of the current choice, and
 * that saveLocale keeps a choice. The JVM default locale is saved before and restored after each
 * test, because saving a choice changes it, as the first test asserts.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.Resources;

import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The language setting offers only languages the device has; a saved choice overrides the default.
 */
public class LocaleServiceTest extends ShuttleTestCase {

    /**
     * The default locale from before the test. saveLocale sets the default, which would otherwise
     * carry into later tests.
     */
    private Locale locale;

    @Before
    public void keepLocale() {
        locale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void defaultLanguageUntilAnotherIsSaved() {
        LocaleService localeService = get(LocaleService.class);
        // Only the languages the device has are offered. With nothing saved, position 0, German,
        // is the choice.
        assertEquals(Arrays.asList("Deutsch", "English"), localeService.getLanguageNames());
        assertEquals(0, localeService.getLocalePosition());
        assertEquals("Deutsch", localeService.getLocaleName());
        assertEquals("de", localeService.getLocaleLanguage());

        localeService.saveLocale(1);
        // Read again through get, the saved position 1 is still the choice.
        LocaleService afterRestart = get(LocaleService.class);
        assertEquals(1, afterRestart.getLocalePosition());
        assertEquals("English", afterRestart.getLocaleName());
        assertEquals("en", afterRestart.getLocaleLanguage());
        // Saving also switches the JVM default locale to the chosen language.
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void languagesMissingOnTheDeviceAreDroppedWithTheirNames() {
        final Resources resources = application.getResources();
        // A key no device has comes first; en_GB shows that only the language part is used.
        LocaleService localeService = new LocaleService(new ContextWrapper(application) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        // The entries id yields the names and any other id the keys, so the two
                        // arrays stay aligned by index.
                        return id == R.array.pref_language_entries
                                ? new String[] {"Klingonisch", "Deutsch", "English"}
                                : new String[] {"tlh_XX", "de", "en_GB"};
                    }
                };
            }
        });

        // The unknown key is dropped together with its name Klingonisch, so positions shift:
        // English becomes 1 instead of 2.
        assertEquals(Arrays.asList("Deutsch", "English"), localeService.getLanguageNames());
        assertEquals(0, localeService.getLocalePosition());
        assertEquals("Deutsch", localeService.getLocaleName());
        assertEquals("de", localeService.getLocaleKey());
        localeService.saveLocale(1);
        assertEquals("English", localeService.getLocaleName());
        // The key keeps its region, while the language drops it.
        assertEquals("en_GB", localeService.getLocaleKey());
        assertEquals("en", localeService.getLocaleLanguage());
    }
}
