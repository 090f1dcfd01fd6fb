/*
 * Wraps the private "SearchPreferences" SharedPreferences file with typed accessors for the saved
 * search form: origin and destination stop ids, a date held as a long, and a departure/arrival
 * flag. Reads go through the outer class's field methods, and each of these supplies its own
 * default. Writes go through edit(), whose editor repeats the same key strings, so a key renamed
 * in only one place would read and write different entries.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SearchPreferences_
    extends SharedPreferencesHelper
{
    public SearchPreferences_(Context context) {
        // The file name is fixed, so every instance, whatever context builds it, shares the same
        // stored values.
        super(context.getSharedPreferences("SearchPreferences", Context.MODE_PRIVATE));
    }

    public SearchPreferencesEditor_ edit() {
        return new SearchPreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField originStopId() {
        return stringField("originStopId", "");
    }

    public StringPrefField destinationStopId() {
        return stringField("destinationStopId", "");
    }

    public LongPrefField searchFormDate() {
        // Reads return 0 while no date has been saved.
        return longField("searchFormDate", 0);
    }

    public BooleanPrefField isDepartureDate() {
        // Defaults to true, so an unset flag reads as a departure search.
        return booleanField("isDepartureDate", true);
    }

    public static final class SearchPreferencesEditor_
        extends EditorHelper<SearchPreferencesEditor_>
    {

        SearchPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<SearchPreferencesEditor_> originStopId() {
            return stringField("originStopId");
        }

        public StringPrefEditorField<SearchPreferencesEditor_> destinationStopId() {
            return stringField("destinationStopId");
        }

        public LongPrefEditorField<SearchPreferencesEditor_> searchFormDate() {
            return longField("searchFormDate");
        }

        public BooleanPrefEditorField<SearchPreferencesEditor_> isDepartureDate() {
            return booleanField("isDepartureDate");
        }

    }

}
