/*
 * Sends the current room model's height map as message 31 and then its floor map as message 470,
 * in that order, re-initialising the same response object between the two sends.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetHeightMapHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Send the room's Heightmap.
        response.init(31);
        // Requires the session to be in a room, since the room instance is used here without a
        // null check.
        response.appendStr(session.getRoomInstance().getModel().getHeightMapString());
        session.send(response);
        
        // Send the room's Floormap.
        response.init(470);
        response.appendStr(session.getRoomInstance().getModel().getFloorMapString());
        session.send(response);
	}
}
