/*
 * Lists the rooms RoomManager holds for the logged-in user's id, in the same message 451 layout as
 * the other navigator results, each room written via appendObject.
 */
package org.obrarix.sessions.handlers;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetOwnRoomsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Retrieve the rooms of this user.
        List<Room> rooms = RoomManager.getInstance().getRoomsForUser(session.getUser().id);
        
        // Send book navigator results.
        response.init(451);
        
        // The second header value is 5 here, where the top-rated listing writes 2; an empty list
        // still sends the header with a zero count.
        response.appendInt(0);
        response.appendInt(5);
        response.appendStr("");
        response.appendInt(rooms.size());
        
        for (Room room : rooms)
        {
            response.appendObject(room);
        }
        
        session.send(response);
	}
}
