/*
 * Carries the parameters of the stops query: language, localize flag and reference date, each
 * marked with Gson's @Expose.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class BasicDataGetStopsRequestParams {

    @Expose
    private String   language;

    @Expose
    private boolean  localize;

    /**
     * Declared as Object, so the runtime type of whatever value is set decides what Gson writes.
     */
    @Expose
    private Object   referenceDate;
}
