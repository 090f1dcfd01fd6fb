/*
 * Holds an error's numeric code and message text; both fields carry @Expose, so a Gson instance
 * limited to exposed fields still reads and writes them.
 */
package de.meldalio.mobilitysolutions.model;

import com.google.gson.annotations.Expose;

public class Error {

    @Expose
    private double code;

    @Expose
    private String message;

    public void setCode(double code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
