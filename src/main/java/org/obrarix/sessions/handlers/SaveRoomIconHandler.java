/*
 * Rebuilds the room icon for the owner from a background, a foreground and a list of key/value
 * item pairs. These are stored as one string of wire-encoded ints and saved. Messages 457 and 467
 * then go to the sender with the room id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.util.WireEncoding;

public class SaveRoomIconHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if(!session.inRoom() || !session.getRoomUser().hasRoomOwner) return;
		
		Room room = session.getRoomInstance().getInfo();
		
		request.readInt(); // NOT in use
		
		int background = request.readInt();
		int foreground = request.readInt();
		int itemAmount = request.readInt();
		
		// A negative count aborts, while zero gives an icon holding just the three header values.
		if(itemAmount < 0) return;
		
		StringBuilder sb = new StringBuilder(10);
		
		// The order is background, foreground and count, then each pair as key then value, so 2
		// items give seven encoded ints.
		sb.append(WireEncoding.encodeIntToStr(background));
		sb.append(WireEncoding.encodeIntToStr(foreground));
		sb.append(WireEncoding.encodeIntToStr(itemAmount));
		
		for(int x = 0; x < itemAmount; ++x) {
			int key = request.readInt();
			int value = request.readInt();
			
			sb.append(WireEncoding.encodeIntToStr(key));
			sb.append(WireEncoding.encodeIntToStr(value));
		}
		
		room.icon = sb.toString();
		room.saveSettings();
		
		response.init(457);
		response.appendInt(room.id);
		response.appendBool(true); // TODO: some boolean about edit rights?
		session.send(response);
		
		response.init(467);
		response.appendInt(room.id);
		session.send(response);
	}

}
