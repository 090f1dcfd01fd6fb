package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

/**
 * Placeholder to indicate a request without parameters.
 */
public class EmptyRequestParams {
}
