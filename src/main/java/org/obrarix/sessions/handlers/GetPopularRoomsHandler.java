/*
 * Lists the rooms of one navigator category, chosen by an id read from the request, as a message
 * 451 reply whose header is the category id, 1 and an empty string, followed by the rooms.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomCategory;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetPopularRoomsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Read the category ID from the request packet.
        int categoryId = request.readParseFixedInt();
        
        // Find the room category from the navigator.
        RoomCategory category = RoomNavigator.getInstance().getCategory(categoryId);
        
        // An unknown id falls back to a new RoomCategory with id -1, so a reply still goes out;
        // for example, an id with no matching category gives a header starting with -1.
        if (category == null)
        {
            category = new RoomCategory();
            category.id = -1;
        }
        
        // Send room listing to client.
        response.init(451);
        
        response.appendInt(category.id);
        response.appendInt(1);
        response.appendStr("");
        // rooms is a map, and its values are what the loop writes, so the count and the entries
        // cover the same rooms.
        response.appendInt(category.rooms.size());
        
        for (Room room : category.rooms.values())
        {
            response.appendObject(room);
        }
        
        session.send(response);
	}
}
