/*
 * Writes one navigator front-page entry, using a category layout when category is set and a room
 * layout otherwise.
 */
package org.obrarix.rooms;

import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;

public class NavigatorFrontpageItem implements SerializableObject {
	
	public int id;
	
	public String name;
	
	public String image;
	
	public int bannerType;
	
	public boolean imageIsExternal;
	
	public Room room;
	
	public RoomCategory category;
	
	@Override
	public void serialize(ServerMessage msg) {
		msg.appendInt(id);
		
		// When category is null, room must be set or the room branch throws NullPointerException.
		if (category != null) {
			msg.appendStr(name);
			msg.appendStr("");
		} else {
			msg.appendStr(room.name);
			msg.appendStr(room.description);
		}
		
		msg.appendInt(bannerType);
		
		msg.appendStr(name);
		// The image is sent only when it is external; otherwise an empty string fills the field.
		msg.appendStr(imageIsExternal ? image : "");
		
		if (category != null) {
			msg.appendInt(0); /*UNK*/
			msg.appendInt(4); /*UNK*/
			msg.appendInt(category.id);
		} else {
			msg.appendInt(0); /*UNK*/
			msg.appendInt(room.usersNow);
			msg.appendInt(3); /*UNK*/
			msg.appendStr(imageIsExternal ? image : "");
			msg.appendInt(1337); /*UNK*/
			msg.appendInt(0); /*UNK*/
			msg.appendStr(room.files);
			msg.appendInt(room.usersMax);
			msg.appendInt(room.id);
		}
	}

}
