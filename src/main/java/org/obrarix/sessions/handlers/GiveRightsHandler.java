package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Lets the room owner give rights to another user who is in the room.
 */
public class GiveRightsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Get the user ID from the received packet.
        int userId = request.readInt();
        
        // Exit if you have no room user or are not the room owner.
        if (session.getRoomUser() == null || !session.getRoomUser().hasRoomOwner)
        {
            // Only a room user flagged as owner may give rights; anyone else is ignored without a
            // reply.
            return;
        }
        
        // Attempt to retrieve the user from your current room.
        RoomUser target = session.getRoomInstance().getRoomUserByUserId(userId);
        
        // Users who are not in the room, or who are owners already, are skipped.
        if (target == null || target.hasRoomOwner)
        {
            return;
        }
        
        // Attempt to grant the user with room rights.
        if (session.getRoomInstance().addRights(target.getUser().id, target.getUser().username))
        {
            // Successfully granted the user room rights.
            target.hasRoomRights = true;
            // The status update goes out on the next room update, because requiresUpdate is set.
            target.statuses.put("flatctrl", null);
            target.requiresUpdate = true;
            
            // Update the target's privileges.
            target.getSession().sendRoomPrivileges();
            
            // Send room rights to current session.
            response.init(510);
            response.appendInt(session.getRoomInstance().getInfo().id);
            response.appendInt(target.getUser().id);
            response.appendStr(target.getUser().username);
            session.send(response);
        }
	}
}
