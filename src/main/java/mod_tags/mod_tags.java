/*
 * User tags module: registers a RELOADTAGS remote command with dranorio's RemoteCmdRegistry on
 * load and removes it on unload, hooks login, serves message 263 and reads tags from user_tags.
 */
package mod_tags;

import java.util.ArrayList;
import java.util.List;

import dranorio.RemoteCmdRegistry;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;

/**
 *	This module enables support for user tags.
 */
public final class mod_tags extends Module
{
    public mod_tags()
    {
        super(new Version(1, 0, 0),
                "Enables support for user 'tags', showing interests like hobbies etc.",
                "Alex 'Lexo'",
                "http://modules.example/mod_tags/"
        );
        // Needs dranorio, which provides the RemoteCmdRegistry used in onLoad and onUnload.
        super.require("dranorio");
    }

    @Override
    public boolean onLoad()
    {
        // This command name must match the one passed to unregister in onUnload, or the handler
        // stays registered after the module unloads.
        RemoteCmdRegistry.register("RELOADTAGS", new ReloadTagsHandler());
        return true;
    }

    @Override
    public void onUnload()
    {
        RemoteCmdRegistry.unregister("RELOADTAGS");
    }

    protected void initPayload(ModulePayload payload)
    {
        payload.eventListener(Session.onLogin, new LoginHook());
        payload.msgHandler(263, new GetUserTagsHandler());
    }

    //// STATIC METHODS ////

    /**
     *	Gets a list of all the 'tags' (hobbies/interests) of a user.
     */
    public static List<String> getTagsForUser(int userId)
    {
        // The capacity of 10 only sets the starting size; the list grows past ten tags and comes
        // back empty for a user without any.
        List<String> tags = new ArrayList<String>(10);
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT tag FROM user_tags WHERE user_id=" + userId);

        while (result.row())
        {
            tags.add(result.getString("tag"));
        }

        // The result is released after all rows are read and before the list is returned.
        result.release();

        return tags;
    }
}
