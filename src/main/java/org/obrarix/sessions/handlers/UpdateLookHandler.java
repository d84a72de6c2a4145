/*
 * Applies a new gender and figure only when the figure passes FigureValidator, then saves the
 * appearance. An invalid figure is logged as a warning and the stored look is kept. In both cases
 * the sender receives message 266 with id -1 and the current look. If the sender is in a room, the
 * same data with their virtual id is broadcast there.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.util.FigureValidator;

/**
 * Handles <i>'UPDATEFIGURE'</i> messages. Used for
 * saving user appearance changes.
 *
 */
public class UpdateLookHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // Any value other than exactly "F" becomes 'M'; for example "f" or "" gives 'M'.
        char newGender = request.readStr().equals("F") ? 'F' : 'M';
        String newFigure = request.readStr();

        // Gender is applied only together with a valid figure, so a rejected request also keeps
        // the old gender.
        if (FigureValidator.figureIsValid(newFigure)) {
            session.getUser().figure = newFigure;
            session.getUser().gender = newGender;

            session.getUser().saveAppearance();
        } else {
            Logger.getInstance().warning(session, String.format("User #%d (%s) tried to use a 'mutant figure': '%s'. Figure not updated.", session.getUser().id, session.getUser().username, newFigure));
        }

        // This is sent even after a rejection and then carries the previous figure, so the client
        // is shown the look that was stored.
        response.init(266);
        response.appendInt(-1);
        response.appendStr(session.getUser().figure);
        response.appendStr(Character.toString(session.getUser().gender));
        response.appendStr(session.getUser().motto);
        session.send(response);

        if (session.inRoom()) {
            response.init(266);
            // The room copy uses the virtual id where the sender's copy used -1.
            response.appendInt(session.getRoomUser().virtualId);
            response.appendStr(session.getUser().figure);
            response.appendStr(Character.toString(session.getUser().gender));
            response.appendStr(session.getUser().motto);
            session.getRoomInstance().broadcast(response);
        }
    }
}
