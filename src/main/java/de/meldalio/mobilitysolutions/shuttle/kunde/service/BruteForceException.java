/*
 * Checked exception that carries an int duration, which is read back through getDuration.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

public class BruteForceException extends Exception {

    private final int duration;

    public BruteForceException(final int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

}
