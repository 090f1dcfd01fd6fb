/*
 * Types the message-find response so its result deserializes as a SyncableResponseResult holding
 * Message entries.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice;

import de.meldalio.mobilitysolutions.model.JsonRpcResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.SyncableResponseResult;

public class MessageFindResponse extends JsonRpcResponse<SyncableResponseResult<Message>> {

}
