/*
 * Formats a minute count as hours and zero-padded minutes.
 */
package de.meldalio.mobilitysolutions.util;

import java.util.Locale;

public final class DateUtil {

    private static final int ONE_HOUR_IN_MINUTES = 60;

    private DateUtil() {

    }

    /**
     * E.g. 125 gives 2:05; hours aren't wrapped at 24, so 1500 gives 25:00.
     */
    public static String minutesFromMidnightToString(int durationInMinutes) {
        return String.format(
                Locale.getDefault(),
                "%d:%02d",
                durationInMinutes / ONE_HOUR_IN_MINUTES,
                durationInMinutes % ONE_HOUR_IN_MINUTES
        );
    }


}
