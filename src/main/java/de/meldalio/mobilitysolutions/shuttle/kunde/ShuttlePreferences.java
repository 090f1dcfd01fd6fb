/*
 * Declares one stored flag that records whether the user learned the drawer, defaulting to false.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface ShuttlePreferences {

  @DefaultBoolean(false)
  boolean userLearnedDrawerUsage();
}
