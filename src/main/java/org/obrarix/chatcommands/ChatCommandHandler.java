/*
 * Contract for chat commands: a name, description, required right, and a handler that takes the
 * session and the argument text.
 */
package org.obrarix.chatcommands;

import org.obrarix.sessions.Session;

public interface ChatCommandHandler {
	public static final char COMMAND_HEAD = ':';
	
	public String getCommand();
	public String getDescription();
	public String getRequiredRight();
	public boolean handle(Session session, String args);
}
