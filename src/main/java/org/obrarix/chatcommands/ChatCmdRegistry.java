package org.obrarix.chatcommands;

import org.obrarix.core.Registry;

/**
 * Holds a single static registry shared by every caller, keyed by command string.
 */
public final class ChatCmdRegistry {
	private static final Registry<String, ChatCommandHandler> registry = new Registry<String, ChatCommandHandler>();
	
	/**
	 * Retrieves the Handler Registry for Chat Commands.
	 * @return Handler Registry
	 */
	public static final Registry<String, ChatCommandHandler> get() { return registry; }
}
