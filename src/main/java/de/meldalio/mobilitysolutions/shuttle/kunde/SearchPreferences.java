/*
 * Describes persisted search-form state (chosen stops, whether the date is a departure, and the
 * date) for AndroidAnnotations to back with SharedPreferences.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE)
public interface SearchPreferences {
    String originStopId();
    String destinationStopId();

    @DefaultBoolean(true)
    boolean isDepartureDate();

    long searchFormDate();
}
