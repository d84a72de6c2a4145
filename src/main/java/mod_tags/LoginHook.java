/*
 * Loads the subject session's user tags into the session key that GetUserTagsHandler reads.
 */
package mod_tags;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener
{
    public void handle(Object subject, Object args)
    {
        Session session = (Session)subject;

        session.set("tags", mod_tags.getTagsForUser(session.getUser().id));
    }
}
