package mod_tags;

import java.util.List;

import dranorio.RemoteCommandHandler;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

/**
 *	This handler reloads a user's tags and updates them for the session
 *	he/she is currently signed in on.
 */
public class ReloadTagsHandler implements RemoteCommandHandler
{
    /**
     *	Reloads & updates a user's tags.
     *	ARGS: <userId : Integer>
     */
    public void handle(String payload)
    {
        // The payload must be a bare integer, and a null or non-numeric value throws here, which
        // RemoteServer then logs.
        int userId = Integer.parseInt(payload);
        Session session;

        // An offline user is skipped, and LoginHook loads fresh tags on their next login.
        if ((session = SessionManager.getInstance().getSessionByUserId(userId)) != null)
        {
            // get tags
            List<String> tags = mod_tags.getTagsForUser(session.getUser().id);

            // update
            session.set("tags", tags);
        }
    }
}
