/*
 * Filters the new motto and, if it differs from the stored one, saves it. The change is confirmed
 * to the sender with message 484. When the sender is in a room, message 266 with the full look is
 * broadcast so others see the new motto.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.util.SecurityUtil;

/**
 * Handles <i>'UPDATEMOTTO'</i> messages. Used for
 * persisting mutations of a user's motto.
 *
 */
public class UpdateMottoHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        String motto = SecurityUtil.filterStr(request.readStr());
        // The comparison uses the filtered text, so a motto that is unchanged after filtering
        // causes no save and no messages.
        if (motto.equals(session.getUser().motto)) return;

        session.getUser().motto = motto;
        session.getUser().saveAppearance();

        // The sender's confirmation carries -1, while the room broadcast below carries the virtual
        // id.
        response.init(484);
        response.appendInt(-1);
        response.appendStr(motto);
        session.send(response);

        if (session.inRoom()) {
            // Reuses message 266, as UpdateLookHandler does, because it carries the motto together
            // with figure and gender.
            response.init(266);
            response.appendInt(session.getRoomUser().virtualId);
            response.appendStr(session.getUser().figure);
            response.appendStr(Character.toString(session.getUser().gender));
            response.appendStr(session.getUser().motto);
            session.getRoomInstance().broadcast(response);
        }
    }
}
