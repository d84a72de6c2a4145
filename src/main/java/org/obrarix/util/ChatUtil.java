/*
 * Maps emoticon words in chat text to gesture codes, and dispatches text that starts with the
 * command head to a handler from the shared command registry. Both command methods read the same
 * registry singleton and apply one access rule: a handler whose required right is null is open to
 * every role.
 */
package org.obrarix.util;

import java.util.HashMap;
import java.util.Map;

import org.obrarix.access.UserRole;
import org.obrarix.chatcommands.ChatCmdRegistry;
import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.core.Logger;
import org.obrarix.sessions.Session;

public final class ChatUtil {

    private static final int GESTURE_NONE        = 0;
    private static final int GESTURE_SMILE       = 1;
    private static final int GESTURE_ANGRY       = 2;
    private static final int GESTURE_SURPRISED   = 3;
    private static final int GESTURE_SAD         = 4;

    public static int getChatGesture(String text) {
        // Lowercasing lets ":D" match ":d", and splitting on single spaces means only standalone
        // tokens count, so "hi:)" matches nothing; the first matching word wins, e.g. "oh :( :)"
        // gives sad.
        final String[] words = text.toLowerCase().split(" ");

        for (final String word : words) {
            if (word.equals(":)") || word.equals(":d") || word.equals("=]") || word.equals("=d") || word.equals(":>")) {
                return GESTURE_SMILE;
            } else if (word.equals(">:(") || word.equals(":@")) {
                return GESTURE_ANGRY;
            } else if (word.equals(":o") || word.equals("=o")) {
                return GESTURE_SURPRISED;
            } else if (word.equals(":(") || word.equals(";(") || word.equals("=[") || word.equals(":'(")) {
                return GESTURE_SAD;
            }
        }

        return GESTURE_NONE;
    }

    public static Map<String, ChatCommandHandler> getAvailableChatCommands(final UserRole role) {
        Map<String, ChatCommandHandler> available = new HashMap<>();

        for (Map.Entry<String, ChatCommandHandler> cmd : ChatCmdRegistry.get().getEntries()) {
            final String right = cmd.getValue().getRequiredRight();

            // A null right means the command needs no permission.
            if (right != null && !role.hasRight(right))
                continue;

            available.put(cmd.getKey(), cmd.getValue());
        }

        return available;
    }

    public static boolean parseAndHandleCommand(final Session session, final String text) {
        // The command head must be the very first character, not merely present.
        if (text.indexOf(ChatCommandHandler.COMMAND_HEAD) != 0)
            return false;

        // Drops one leading character and splits at the first space only, so the text after the
        // head, "kick bob now", gives name "kick" and body "bob now".
        final String[] segments = text.substring(1).split(" ", 2);

        final ChatCommandHandler handler = ChatCmdRegistry.get().lookup(segments[0]);

        if (handler == null)
            return false;

        final String right = handler.getRequiredRight();

        // A missing right returns false, the same result as an unknown command.
        if (right != null && !session.getUser().role.hasRight(right))
            return false;

        // A command with no text after its name gets a null body.
        String body = segments.length == 2 ? segments[1] : null;

        try {
            handler.handle(session, body);
        } catch (Exception ex) {
            Logger.getInstance().error("ChatCmdRegistry", String.format("Error processing chatcommand '%s'. (body=%s)", segments[0], body), ex);
        }

        // Returns true even when the handler threw, since the text was consumed as a command.
        return true;
    }

}
