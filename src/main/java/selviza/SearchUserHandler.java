/*
 * Answers a user search from a session that has an open messenger. It reads and trims the search
 * text and asks InstantMessengerService for matching users, which is at most 30 username-prefix
 * matches. It splits the results into the requester's buddies and everyone else, and writes both
 * groups into one response of type 435 before sending it.
 */
package selviza;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * SearchUserHandler
 */
public class SearchUserHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// A session without a messenger gets no reply at all.
		InstantMessenger messenger = session.get("messenger");
		if (messenger == null)
			return;
		
		String criteria = request.readStr().trim();
		// Empty or whitespace-only criteria end the request without sending anything.
		if (criteria.length() == 0)
			return;
		
		List<MessengerBuddy> buddies = new ArrayList<MessengerBuddy>();
		List<MessengerBuddy> nonBuddies = new ArrayList<MessengerBuddy>();
		
		// Each result is the cached buddy if one exists, otherwise a fresh uncached object.
		Iterator<MessengerBuddy> itSearchResults = InstantMessengerService.getInstance().getUserSearchResults(criteria).iterator();
		while (itSearchResults.hasNext()) {
			MessengerBuddy user = itSearchResults.next();
			if (messenger.hasBuddy(user.userId))
				buddies.add(user);
			else
				nonBuddies.add(user);
		}
		
		response.init(435);
		
		// Each group is preceded by its own count so the client can tell where the buddy group
		// ends.
		response.appendInt(buddies.size());
		for (MessengerBuddy user: buddies) {
			serializeSearchResultUser(user, response);
		}
		
		response.appendInt(nonBuddies.size());
		for (MessengerBuddy user: nonBuddies) {
			serializeSearchResultUser(user, response);
		}
		
		session.send(response);
	}
	
	/**
	 * Field order differs from MessengerBuddy.serialize, and unlike serialize this does not
	 * refresh the buddy's cache access time.
	 */
	private void serializeSearchResultUser(MessengerBuddy user, ServerMessage msg) {
		msg.appendInt(user.userId); //buddy userId
		msg.appendStr(user.username); //buddy name
		msg.appendStr(user.motto); //buddy motto
		msg.appendBool(user.online());
		msg.appendBool(user.inRoom()); //buddy in room
		msg.appendStr(""); //buddy realname
		msg.appendBool(false);
		msg.appendStr(user.figure); //buddy figure
		msg.appendStr(user.lastOnline); //last online
		msg.appendStr(""); //buddy realname
	}
}
