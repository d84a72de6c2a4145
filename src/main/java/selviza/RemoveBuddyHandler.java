package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * RemoveBuddyHandler
 */
public class RemoveBuddyHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		InstantMessenger messenger = session.get("messenger");
		if (messenger == null)
			return;
		
		// Count-prefixed list of buddy ids; ids that are not current buddies are skipped without
		// error.
		int amount = request.readInt();
		for (int x = 0; x < amount; x++) {
			int userId = request.readInt(); //get id of buddy to delete
			MessengerBuddy buddy = messenger.getBuddy(userId); //see if it even exists in the first place
			if (buddy != null) { //yup
				messenger.removeBuddy(buddy.userId); //remove local buddy store
				if (buddy.online()) { //is the buddy online?
					// The other side's in-memory list is updated directly, so no reload from the
					// database is needed.
					buddy.messenger.removeBuddy(session.getUser().id); //Yup, remove local from their store as well (without needing to query the db)
				}
				// The database row is removed after both in-memory lists are updated.
				InstantMessengerService.getInstance().deleteRelation(session.getUser().id, buddy.userId); //delete conn between us in the db
			}
		}
	}
}
