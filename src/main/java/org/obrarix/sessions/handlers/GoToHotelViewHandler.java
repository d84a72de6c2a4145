package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.RoomModel;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Sends the room user walking to the door of the room model; a user already on the door tile is
 * taken out of the room at once.
 */
public class GoToHotelViewHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        if (session.inRoom())
        {
            // Walk the room user to the door of the room.
            RoomModel model = session.getRoomInstance().getModel();
            if (session.getRoomUser().x == model.doorX && session.getRoomUser().y == model.doorY)
                session.kickFromRoom(null);
            else
                session.getRoomUser().requestNewTrip(model.doorX, model.doorY);
        }
	}
}
