/*
 * Response type for calls whose result carries no data.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class EmptyResponse extends JsonRpcResponse<EmptyResponseResult> {

    /**
     * Returns the base result unchanged, typed as EmptyResponseResult.
     */
    @Override
    public EmptyResponseResult getResult() {
        return super.getResult();
    }

}
