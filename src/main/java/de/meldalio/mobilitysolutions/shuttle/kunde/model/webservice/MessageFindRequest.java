/*
 * Defines the JSON-RPC request for "Messages.Find", pairing an id with query parameters.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcRequest;

import lombok.Builder;

public class MessageFindRequest extends JsonRpcRequest<MessageFindRequestParams> {
    public static final String METHOD = "Messages.Find";

    /**
     * Lombok builder over id and params. METHOD supplies the method name through the override
     * below.
     */
    @Builder
    public MessageFindRequest(int id, MessageFindRequestParams params) {
        super(id, params);
    }

    @Override
    public String getDefaultMethod() {
        return METHOD;
    }
}
