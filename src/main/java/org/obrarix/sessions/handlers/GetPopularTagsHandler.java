/*
 * Replies with message 452 listing tags, each followed by a random weight from 1 to 5, because
 * nextInt(5) yields 0 to 4 and one is added. The tag array is empty, so the reply holds only a
 * zero count.
 */
package org.obrarix.sessions.handlers;

import java.util.Random;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetPopularTagsHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // TODO: Implement proper tagging support.
        String[] tags = { };
        
        response.init(452);
        
        response.appendInt(tags.length);
        
        for (String tag : tags)
        {
            response.appendStr(tag);
            response.appendInt(new Random().nextInt(5) + 1);
        }
        
        session.send(response);
	}
}
