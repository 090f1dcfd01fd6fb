package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync;

import org.joda.time.DateTime;

/**
 * Keeps the reference date of the last sync per webservice method.
 */
public interface WebserviceReferenceDateService {

    /**
     * @return the stored reference date of the method, or null if there is none
     */
    DateTime getReferenceDate(String method);

    void setReferenceDate(String method, DateTime referenceDate);
}
