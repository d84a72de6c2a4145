/*
 * Sends the settings of the session's current room as message 465: basic fields, the tags, the
 * users holding rights, then four boolean options. Tags come from the room info, and rights come
 * from the room instance.
 */
package org.obrarix.sessions.handlers;

import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetRoomEditDataHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        Room roomInfo = session.getRoomInstance().getInfo();
        
        response.init(465);
        response.appendInt(roomInfo.id);
        response.appendStr(roomInfo.name);
        response.appendStr(roomInfo.description);
        response.appendInt(roomInfo.state);
        response.appendInt(roomInfo.categoryId);
        response.appendInt(roomInfo.usersMax);
        // A fixed 25 is written after usersMax for every room.
        response.appendInt(25);
        
        // Tags are length-prefixed, so an empty array writes 0 and no strings.
        response.appendInt(roomInfo.tags.length);
        for (String tag : roomInfo.tags)
        {
            response.appendStr(tag);
        }
        
        // Each rights entry maps a user id to a name; getUsersWithRights() is called separately
        // for this count, for the loop and for the count below.
        response.appendInt(session.getRoomInstance().getUsersWithRights().size());
        for (Map.Entry<Integer, String> user : session.getRoomInstance().getUsersWithRights())
        {
            response.appendInt(user.getKey());
            response.appendStr(user.getValue());
        }
        
        // The rights count is written a second time here, before the four flags.
        response.appendInt(session.getRoomInstance().getUsersWithRights().size());
        response.appendBool(roomInfo.allowPets);
        response.appendBool(roomInfo.allowPetsEat);
        response.appendBool(roomInfo.allowWalkthrough);
        response.appendBool(roomInfo.hideWalls);
        
        session.send(response);
	}
}
