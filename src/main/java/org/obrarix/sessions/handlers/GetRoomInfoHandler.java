/*
 * Reads a room id and a flag from the request and, for a guest room, replies with message 454
 * echoing the flag, followed by the room written with appendObject.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetRoomInfoHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        int roomId = request.readInt();
        boolean flag = request.readBool();
        
        Room room = RoomManager.getInstance().getRoomInfo(roomId);
        
        // An unknown id or a non-guest room returns without sending anything, unlike
        // GetPubHandler, which notifies the session.
        if (room == null || !room.isGuestRoom())
        {
            return;
        }
        
        response.init(454);
        response.appendBool(flag);
        response.appendObject(room);
        session.send(response);
	}
}
