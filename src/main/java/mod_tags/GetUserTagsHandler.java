/*
 * Replies with message 350 carrying the tag list another user in the same room has on their
 * session: their user id, the tag count, then each tag.
 */
package mod_tags;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetUserTagsHandler implements SessionMessageHandler
{
    private static final int UserTags = 350;
	
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        int userId = request.readInt();
        RoomUser user;

        // Nothing is sent when the id is not in this room, the user has no session, or no tags
        // were set on it.
        if ((user = session.getRoomInstance().getRoomUserByUserId(userId)) == null || user.getSession() == null)
                return;
		
        List<String> tags = user.getSession().get("tags");

        if (tags == null)
                return;
		
		response.init(UserTags);
		response.appendInt(user.getUser().id);
		response.appendInt(tags.size());
		
		for (String tag : tags)
			response.appendStr(tag);
		
		session.send(response);
    }
}
