/*
 * Serialises every item in the session's item inventory into a message 140 reply. Each entry
 * writes the item id twice, a type letter from the item's flags, the definition id, custom data
 * and four flag booleans. Entries flagged 'S' carry two more fields, and the item count is written
 * both before and after the entries.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetInventoryHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Send the user's furniture inventory listing.
        response.init(140);
        response.appendInt(session.getItemInventory().getItems().size());
        
        for (Item item : session.getItemInventory().getItems())
        {
            response.appendInt(item.id);
            response.appendInt(0);
            
            // 'S' is tested before 'I', so an item matching both is written as "S"; one matching
            // neither is written as "?".
            if (item.is('S'))
            {
                response.appendStr("S");
            }
            else if (item.is('I'))
            {
                response.appendStr("I");
            }
            else
            {
                response.appendStr("?");
            }
            
            response.appendInt(item.id);
            response.appendInt(item.definition.id);
            response.appendInt(0);
            
            response.appendStr(item.customData);
            
            response.appendBool(item.is('R'));
            response.appendBool(item.is('T'));
            response.appendBool(item.is('Z'));
            response.appendBool(item.is('M'));
            
            response.appendInt(-1);
            
            // Only 'S' entries get this empty string and -1, so an entry's length depends on the
            // type letter written above.
            if (item.is('S'))
            {
                response.appendStr("");
                response.appendInt(-1);
            }
        }
        
        response.appendInt(session.getItemInventory().getItems().size());
        
        session.send(response);
	}
}
