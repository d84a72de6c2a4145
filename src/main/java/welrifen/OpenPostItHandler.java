/*
 * Replies to a request to open a note with message 48, which holds the item id as a string and the
 * item's stored custom data. An unknown item id gets no reply.
 */
package welrifen;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class OpenPostItHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int itemId = request.readInt();
		Item item = session.getRoomInstance().getItem(itemId);
		if (item == null) { return; }
		
		response.init(48);
		response.appendStr(Integer.toString(item.id));
		response.appendStr(item.customData);
		session.send(response);
	}
	
}
