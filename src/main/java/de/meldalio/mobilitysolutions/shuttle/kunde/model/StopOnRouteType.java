package de.meldalio.mobilitysolutions.shuttle.kunde.model;

/**
 * Describes all possible types of stops on a specific route.
 *
 */
public enum StopOnRouteType {
    /**
     * Passengers may both get on and get off at this stop.
     */
    GET_ON_OFF,
    GET_OFF,
    TURNING_POINT,
    GET_ON
}
