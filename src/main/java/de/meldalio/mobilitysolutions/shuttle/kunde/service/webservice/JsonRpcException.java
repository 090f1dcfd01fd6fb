package de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice;

/**
 * An error that the JSON-RPC server reported.
 */
public class JsonRpcException extends Exception {

    public JsonRpcException(final String message) {
        super(message);
    }
}
