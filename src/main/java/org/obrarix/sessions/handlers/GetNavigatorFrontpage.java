/*
 * Sends the navigator frontpage entries held by the RoomNavigator singleton as message 450: a
 * count followed by each entry written with appendObject. The request is not read.
 */
package org.obrarix.sessions.handlers;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.NavigatorFrontpageItem;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetNavigatorFrontpage implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Retrieve the frontpage items from the navigator.
        List<NavigatorFrontpageItem> fpis = RoomNavigator.getInstance().getFrontpageItems();
        
        // Send frontpage listing to client.
        response.init(450);
        // The count is taken from the same list that is looped over, so it matches the number of
        // entries written.
        response.appendInt(fpis.size());
        
        for (NavigatorFrontpageItem fpi : fpis)
        {
            response.appendObject(fpi);
        }
        
        session.send(response);
	}
}
