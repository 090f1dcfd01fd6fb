/*
 * Holds the status lookup key: a Joda DateTime and a booking code.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class BookingGetStatusRequestParams {

    @Expose
    private DateTime date;

    /**
     * The explicit name "code" pins the JSON key, so renaming the field keeps the wire format.
     */
    @Expose @SerializedName("code")
    private String   code;

}
