/*
 * Holds the message query parameters: language, a localize flag and a Joda DateTime reference
 * date.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class MessageFindRequestParams {

    @Expose
    private String   language;

    @Expose
    private boolean  localize;

    @Expose
    private DateTime referenceDate;
}
