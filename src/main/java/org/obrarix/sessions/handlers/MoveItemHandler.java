/*
 * Moves a floor item inside the sender's current room instance to a new tile and rotation, for
 * users holding room rights.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MoveItemHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomUser user = session.getRoomUser();
		// Rights are checked before any payload field is read.
		if(user == null || !user.hasRoomRights) return;
		
		int itemId  = request.readInt();
		int newX    = request.readInt();
		int newY    = request.readInt();
		// The rotation arrives as an int and is narrowed to a byte.
		byte newRot = (byte)request.readInt();
		Item item   = session.getRoomInstance().getItem(itemId);
		
		// Only items of type 'S' are moved; unknown ids and other item types are ignored.
		if(item != null && item.is('S')) {
			session.getRoomInstance().moveFloorItem(item, newX, newY, newRot, session);
		}
	}

}
