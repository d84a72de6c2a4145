/*
 * Creates a guest room for the current user from a room name and a model name read in that order
 * from the request. RoomManager checks the model before any room is made. Failures reach the user
 * as notifications, and success returns message 59 with the new room id and the requested name.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.RoomModel;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CreateRoomHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Get request data
        String name = request.readStr();
        String modelName = request.readStr();

        // Validate model
        RoomModel model = RoomManager.getInstance().getModel(modelName);

        // An unknown model name stops here with a notification, before createGuestRoom is ever
        // called.
        if (model != null) {
            if (model.clubOnly) {
                // TODO: [??] Check if user has club subscription
            }
        } else {
            session.sendNotif("Invalid room model.");
            return;
        }

        // Create room
        int roomId = RoomManager.getInstance().createGuestRoom(session.getUser().id, name, model.name);

        // createGuestRoom signals failure with -1, and any other value is treated as the new
        // room's id.
        if (roomId == -1) {
            session.sendNotif("The server could not create your new guestroom. Please try again later.");
        } else {
            response.init(59);
            response.appendInt(roomId);
            response.appendStr(name);
            session.send(response);
        }
    }

}
