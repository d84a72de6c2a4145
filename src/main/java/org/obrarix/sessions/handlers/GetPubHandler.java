/*
 * Looks up the room whose id is read from the request. If it is a public room, it replies with
 * message 453 holding its id, its files string and its id again; otherwise the session gets a
 * notification naming the id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetPubHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        int roomId = request.readInt();
        Room room = RoomManager.getInstance().getRoomInfo(roomId);
        
        // A missing room and a non-public room both end here; for example, id 12 gives "Public
        // room #12 does not exist."
        if (room == null || !room.isPublicRoom())
        {
            session.sendNotif(String.format("Public room #%d does not exist.", roomId));
            return;
        }
        
        response.init(453);
        response.appendInt(room.id);
        response.appendStr(room.files);
        response.appendInt(room.id);
        session.send(response);
	}
}
