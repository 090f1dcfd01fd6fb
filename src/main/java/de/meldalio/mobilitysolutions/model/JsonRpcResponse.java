package de.meldalio.mobilitysolutions.model;

import com.google.gson.annotations.Expose;

/**
 * A JSON-RPC 2.0 response: either a result or an error.
 */
public class JsonRpcResponse<R> {

    @Expose
    private int id;

    @Expose
    private R result;

    @Expose
    private Error error;

    public R getResult() {
        return result;
    }

    public Error getError() {
        return error;
    }

    public boolean hasError() {
        return error != null;
    }
}
