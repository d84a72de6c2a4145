/*
 * Places an item from the sender's inventory into their current room as a floor or wall item. On
 * success it removes the item from the inventory and sends message 99 with its id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class PlaceItemHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if(!session.inRoom() || !session.getRoomUser().hasRoomRights) return;
		
		// The payload is one space-separated string holding the item id, then X and Y for a floor
		// item or three position parts for a wall item.
		String[] data = request.readStr().split(" ");
		
		// Integer.parseInt throws NumberFormatException on non-numeric parts, and a short payload
		// throws ArrayIndexOutOfBoundsException; neither is caught here.
		int itemId = Integer.parseInt(data[0]);

		Item item = session.getItemInventory().getItem(itemId);
		if(item == null) return;
		
		boolean removeFromInventory = false;

		if(item.is('S')) {
			int tileX = Integer.parseInt(data[1]);
			int tileY = Integer.parseInt(data[2]);
			
			removeFromInventory = session.getRoomInstance().placeFloorItem(item, tileX, tileY, session);
		} else if(item.is('I')) {
			String position = data[1] + " " + data[2] + " " + data[3];
			
			removeFromInventory = session.getRoomInstance().placeWallItem(item, position, session);
		}
		
		// Items that are neither 'S' nor 'I' leave the flag false, so nothing is removed or sent.
		if(removeFromInventory) {
			session.getItemInventory().removeItem(item.id);
			
			response.init(99);
			response.appendInt(item.id);
			session.send(response);
		}
	}

}
