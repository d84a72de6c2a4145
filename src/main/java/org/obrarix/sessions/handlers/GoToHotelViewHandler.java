package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.RoomModel;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Sends the room user walking to the door of the room model; this handler does not itself take
 * them out of the room.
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
            session.getRoomUser().requestNewTrip(model.doorX, model.doorY);
        }
	}
}
