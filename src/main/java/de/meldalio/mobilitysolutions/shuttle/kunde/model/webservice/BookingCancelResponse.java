/*
 * Types the cancel response's result as BookingCancelResponseResult.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;

public class BookingCancelResponse extends JsonRpcResponse<BookingCancelResponseResult> {

}
