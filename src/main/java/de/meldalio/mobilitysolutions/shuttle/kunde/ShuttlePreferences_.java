/*
 * Gives typed access to the userLearnedDrawerUsage flag, stored in a private preferences file
 * whose name depends on the class of the given context. Reads default to false, and writes go
 * through edit().
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class ShuttlePreferences_
    extends SharedPreferencesHelper
{

    public ShuttlePreferences_(Context context) {
        // Because the name comes from the context's class, an Activity context and the Application
        // context open different files and do not see each other's flag.
        super(context.getSharedPreferences((getLocalClassName(context)+"_ShuttlePreferences"), Context.MODE_PRIVATE));
    }

    public ShuttlePreferencesEditor_ edit() {
        return new ShuttlePreferencesEditor_(getSharedPreferences());
    }

    private static String getLocalClassName(Context context) {
        final String packageName = context.getPackageName();
        final String className = context.getClass().getName();
        final int packageLen = packageName.length();

        // Strips the package only when the class name starts with it followed by a dot. For
        // example, package "a.b" with class "a.b.ui.Main" gives "ui.Main", while "a.bc.Main" is
        // kept whole.
        if (!className.startsWith(packageName) || (className.length() <= packageLen) || (className.charAt(packageLen) != '.')) {
            return className;
        }

        return className.substring(packageLen+1);
    }

    public BooleanPrefField userLearnedDrawerUsage() {
        return booleanField("userLearnedDrawerUsage", false);
    }

    public static final class ShuttlePreferencesEditor_
        extends EditorHelper<ShuttlePreferencesEditor_>
    {

        ShuttlePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<ShuttlePreferencesEditor_> userLearnedDrawerUsage() {
            return booleanField("userLearnedDrawerUsage");
        }

    }

}
