/*
 * Implemented by objects that write their own fields into an outgoing ServerMessage.
 */
package org.obrarix.net.messages;

public interface SerializableObject {
	
	public void serialize(ServerMessage msg);
}
