/*
 * Lists the rooms that the RoomNavigator ranks as top rated in a message 451 navigator result,
 * each room written by appendObject; the request is not read.
 */
package org.obrarix.sessions.handlers;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetHighRatedRoomsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Get a list of the top rated rooms.
        List<Room> rooms = RoomNavigator.getInstance().getTopRatedRooms();
        
        // Send the book navigator results.
        response.init(451);
        
        // Header of the 451 result is a zero, the value 2, an empty string, then the room count;
        // GetOwnRoomsHandler writes 5 in the second slot instead.
        response.appendInt(0);
        response.appendInt(2);
        response.appendStr("");
        response.appendInt(rooms.size());
        
        for (Room room : rooms)
        {
            response.appendObject(room);
        }
        
        session.send(response);
	}
}
