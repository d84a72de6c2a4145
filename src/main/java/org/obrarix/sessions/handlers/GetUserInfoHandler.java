/*
 * Sends the logged-in user's profile as message 5: the id, username, figure, gender, motto and
 * real name as strings, then fixed values, then respect and the two daily respect counters.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.users.User;

public class GetUserInfoHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        User user = session.getUser();
        
        response.init(5);
        
        // The id is sent as a string, so id 42 becomes "42", while the respect fields below are
        // sent as integers.
        response.appendStr(Integer.toString(user.id));
        response.appendStr(user.username);
        response.appendStr(user.figure);
        response.appendStr(Character.toString(user.gender));
        response.appendStr(user.motto);
        response.appendStr(user.realName);
        // These four values are constants and are not read from the user.
        response.appendInt(0);
        response.appendStr("");
        response.appendInt(0);
        response.appendInt(0);
        response.appendInt(user.respect);
        response.appendInt(user.dailyRespectPoints);
        response.appendInt(user.dailyPetRespectPoints);
        
        session.send(response);
	}
}
