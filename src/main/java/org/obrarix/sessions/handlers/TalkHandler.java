/*
 * Reads a chat line and lets chat commands consume it. Otherwise it speaks the line as normal talk
 * in the sender's room and logs it with the support center as a talk chatlog entry.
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
 * Handles <i>'CHAT'</i> messages. Used for chatting.
 *
 */
public class TalkHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        String text = request.readStr();

        // Outside a room nothing happens, and text handled as a command by ChatUtil is neither
        // spoken nor logged.
        if (session.getRoomUser() == null || ChatUtil.parseAndHandleCommand(session, text))
            return;

        // false selects normal talk, where ShoutHandler passes true.
        session.getRoomInstance().chat(session.getRoomUser(), text, false);

        // Record chat message
        ChatlogEntry chatlog = new ChatlogEntry(session.getUser().id, session.getRoomInstance().getInfo().id, ChatlogEntry.Type.talk, text, 0);
        // The entry is added only after chat has returned.
        SupportCenter.getInstance().addChatlog(chatlog);
    }
}
