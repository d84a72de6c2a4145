/*
 * Deletes the guest room whose id the request names, but only when RoomManager knows the room and
 * its ownerId equals the requesting user's id. Otherwise nothing happens and no reply is sent.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class DeleteRoomHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int roomId = request.readInt();
        Room room = RoomManager.getInstance().getRoomInfo(roomId);

        if (room != null && session.getUser().id == room.ownerId) {
            RoomManager.getInstance().deleteGuestRoom(roomId);
        }
    }

}
