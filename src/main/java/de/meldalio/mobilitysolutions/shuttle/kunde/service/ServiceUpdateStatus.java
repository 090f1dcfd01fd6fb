/*
 * Two-valued flag that tells callers whether a load changed the stored data.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

public enum ServiceUpdateStatus {
    NO_CHANGE, CHANGED
}
