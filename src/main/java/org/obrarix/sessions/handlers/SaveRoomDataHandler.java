/*
 * Saves the settings of the sender's current room, but only for the owner and only when the
 * message's room id matches that room. Fields are read in wire order and checked as they arrive.
 * An empty name, an unlisted user limit or a bad tag count aborts before any room field changes.
 * After saving, the sender gets message 467 and the whole room gets 456, both carrying the room
 * id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomCategory;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class SaveRoomDataHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int roomId = request.readInt();
		
		if(!session.inRoom() || roomId != session.getRoomInstance().getInfo().id || !session.getRoomUser().hasRoomOwner) return;

		Room room = session.getRoomInstance().getInfo();
		
		String name = request.readStr();
		
		if(name.length() == 0) return;
		
		String description = request.readStr();
		
		byte state = (byte)request.readInt();
		// An out-of-range state falls back to 0 instead of aborting the save.
		if(state < Room.STATE_OPEN || state > Room.STATE_PASSWORD) state = 0;
		
		String password = request.readStr();
		
		int maxUsers = request.readInt();
		// Only 10, 15, 20 or 25 are accepted, so a value of 30 aborts the whole save.
		if(maxUsers != 10 && maxUsers != 15 && maxUsers != 20 && maxUsers != 25) return;
		
		int categoryId = request.readInt();
		
		RoomCategory category = RoomNavigator.getInstance().getCategory(categoryId);
		
		// An unknown or restricted category does not abort; the room is saved under category 0 and
		// the owner is notified.
		if(category == null || category.minAccessLevel > session.getUser().role.level) {
			categoryId = 0;
			session.sendNotif("You are not allowed to use this room category. Your room has been moved to \'No category\' instead.");
		}
		
		int tagAmount = request.readInt();
		// This is the last check, and the room fields are assigned only after it passes, with 0 to
		// 2 tags allowed.
		if(tagAmount < 0 || tagAmount > 2) return;
		
		room.name = name;
		room.description = description;
		room.state = state;
		room.password = password;
		room.usersMax = maxUsers;
		room.categoryId = categoryId;
		
		// The tag array is replaced, not merged, so sending 0 tags clears all tags.
		room.tags = new String[tagAmount];
		for(int x = 0; x < tagAmount; ++x) {
			room.tags[x] = request.readStr();
		}
		
		// TODO: do something with these settings
		room.allowPets = request.readFixedBool();
		room.allowPetsEat = request.readFixedBool();
		room.allowWalkthrough = request.readFixedBool();
		room.hideWalls = request.readFixedBool();
		
		// TODO: reload room and everyone to make new settings apply in one fell swoop
		
		room.saveSettings();
		
		response.init(467);
		response.appendInt(room.id);
		session.send(response);
		
		response.init(456);
		response.appendInt(room.id);
		session.getRoomInstance().broadcast(response);
	}

}
