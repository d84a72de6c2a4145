/*
 * Reads a shout's text and lets chat commands consume it. Otherwise it shouts the text into the
 * sender's room and records it with the support center as a shout chatlog entry.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.support.ChatlogEntry;
import org.obrarix.support.SupportCenter;
import org.obrarix.util.ChatUtil;

/**
 * Handles 'SHOUT' messages. Can be used for chatting.
 *
 */
public class ShoutHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        String text = request.readStr();

        // Nothing happens outside a room, and text that parseAndHandleCommand reports as handled
        // is neither broadcast nor logged.
        if (session.getRoomUser() == null || ChatUtil.parseAndHandleCommand(session, text))
            return;

        // The true flag selects shouting, where TalkHandler passes false.
        session.getRoomInstance().chat(session.getRoomUser(), text, true);

        // Record chat message
        ChatlogEntry chatlog = new ChatlogEntry(session.getUser().id, session.getRoomInstance().getInfo().id, ChatlogEntry.Type.shout, text, 0);
        // The last chatlog argument is 0 here, while WhisperHandler passes the receiver's user id.
        SupportCenter.getInstance().addChatlog(chatlog);
    }
}
