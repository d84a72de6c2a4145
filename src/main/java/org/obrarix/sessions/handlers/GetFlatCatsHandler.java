/*
 * Answers a category listing request by reading every category from the RoomNavigator singleton
 * and writing them into a message 221 reply sent to this session; nothing in the request is read.
 */
package org.obrarix.sessions.handlers;

import java.util.Collection;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.RoomCategory;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetFlatCatsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Retrieve all room categories from the navigator.
        Collection<RoomCategory> categories = RoomNavigator.getInstance().getCategories();
        
        // Send category listing to client.
        response.init(221);
        
        // The count comes from the same collection the loop walks, so it always matches the number
        // of id, name and empty-string triples that follow.
        response.appendInt(categories.size());
        
        for (RoomCategory category : categories)
        {
            response.appendInt(category.id);
            response.appendStr(category.name);
            // Every category entry ends with this empty string field, so each entry is one int and
            // two strings long.
            response.appendStr("");
        }
        
        session.send(response);
	}
}
