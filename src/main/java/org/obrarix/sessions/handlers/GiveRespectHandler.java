package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Gives one respect to another user in the same room. The sender must be in a room and have daily
 * respect points left.
 */
public class GiveRespectHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Read the userId from the packet.
        int receiverId = request.readInt();
        
        // Check if sender is in a room and has respect.
        if (session.inRoom() && session.getUser().dailyRespectPoints > 0)
        {
            // Retrieve the receiver.
            RoomUser receiver = session.getRoomInstance().getRoomUserByUserId(receiverId);
            
            // A receiver who is not in the sender's room is ignored, and no points are used up.
            if (receiver != null)
            {
                // Grant the user 1 respect.
                receiver.getUser().respect += 1;
                
                // Remove 1 daily respect point from yourself.
                session.getUser().dailyRespectPoints -= 1;
                
                // Broadcast change to room.
                response.init(440);
                // The whole room is told the receiver's new respect total.
                response.appendInt(receiver.getUser().id);
                response.appendInt(receiver.getUser().respect);
                session.getRoomInstance().broadcast(response);
            }
        }
	}
}
