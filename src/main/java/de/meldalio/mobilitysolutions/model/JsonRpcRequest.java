/*
 * Holds one JSON-RPC 2.0 call. The constructor stores the id and params, and it takes the method
 * name from the subclass.
 */
package de.meldalio.mobilitysolutions.model;

import com.google.gson.annotations.Expose;

/**
 * A JSON-RPC 2.0 request. The method name comes from the subclass through getDefaultMethod.
 */
public abstract class JsonRpcRequest<P> {

    private static final String VERSION = "2.0";

    @Expose
    private String jsonrpc = VERSION;

    @Expose
    private int id;

    @Expose
    private String method;

    @Expose
    private P params;

    public JsonRpcRequest(int id, P params) {
        this.id = id;
        this.params = params;
        // The override runs before the subclass constructor body, so it must not rely on subclass
        // fields.
        this.method = getDefaultMethod();
    }

    public abstract String getDefaultMethod();

    public String getMethod() {
        return method;
    }

    public P getParams() {
        return params;
    }
}
