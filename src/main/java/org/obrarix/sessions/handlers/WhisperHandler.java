/*
 * Parses a whisper as a recipient username, a space and the text. It sends one message 25 with the
 * sender's virtual id and the text to both sender and recipient, then records it as a whisper
 * chatlog entry with the recipient's user id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.support.ChatlogEntry;
import org.obrarix.support.SupportCenter;

/**
 * Handles 'WHISPER' messages. Enables users to whisper
 * to one another.
 *
 */
public class WhisperHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // A limit of 2 splits only at the first space; for example "bob hi there" gives "bob" and
        // "hi there".
        String[] data = request.readStr().split(" ", 2);
        // Input without a space, such as "bob", yields a single part and is dropped.
        if (data.length != 2) return; // Whisper's ill-formatted.

        if (session.getRoomUser() != null) {
            RoomUser receiver = session.getRoomInstance().getRoomUserByUsername(data[0]);
            // Unknown usernames and whispers to oneself are ignored silently.
            if (receiver != null && receiver != session.getRoomUser()) {

                // Send whisper
                response.init(25);
                response.appendInt(session.getRoomUser().virtualId);
                response.appendStr(data[1]);
                response.appendBool(false);

                // The encoded bytes are built once and written straight to both connections, so
                // other users in the room never receive them.
                byte[] whisper = response.getResult();
                session.getConnection().send(whisper);
                receiver.getSession().getConnection().send(whisper);

                // Record whisper
                ChatlogEntry chatlog = new ChatlogEntry(session.getUser().id, session.getRoomInstance().getInfo().id, ChatlogEntry.Type.whisper, data[1], receiver.getUser().id);
                // Only whispers that were actually sent reach the chatlog.
                SupportCenter.getInstance().addChatlog(chatlog);
            }
        }
    }
}
