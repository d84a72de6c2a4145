package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class FollowBuddyHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		InstantMessenger messenger = session.get("messenger");
		// Make sure the session has a messenger instance
		if (messenger == null)
			return;
		
		int buddyId = message.readInt();
		// Buddy must exist and be in a room
		MessengerBuddy buddy = messenger.getBuddy(buddyId);
		// No reply is sent on this path, so the client gets no failure notice.
		if (buddy == null || !buddy.inRoom())
			return;
		
		// The room is running, because of the inRoom() check
		RoomInstance room = buddy.messenger.getSession().getRoomInstance();
		
		// Notify the client we found the room he is looking for
		reply.init(286);
		reply.appendBool(room.getInfo().isPublicRoom());
		reply.appendInt(room.getInfo().id);
		session.send(reply);
		
		// And try the room
		if (room.getInfo().isGuestRoom())
			session.tryRoom(room.getInfo().id, "");
	}
}
