/*
 * Holds the cancellation parameters: a Joda DateTime for the trip date, a booking code and the
 * CSRF token.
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
public class BookingCancelRequestParams {

    @Expose
    private DateTime tripDate;

    @Expose
    private String   code;

    @Expose
    private String   csrfToken;

}
