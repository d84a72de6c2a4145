/*
 * Badge module that hooks both login and logout with its own LoginHook and LogoutHook and binds
 * message ids 157, 158 and 159 to the badge handlers.
 */
package solvevex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;

public final class solvevex extends Module {

    public solvevex() {
        super(new Version(1, 0, 0), "Enables support for badges for users, shown next to them in rooms etc.", "Example Author", "http://modules.example/solvevex/");
    }

    @Override
    protected void initPayload(ModulePayload payload) {
        // With no import, these names resolve to this package's hook classes, not the same-named
        // ones in other modules.
        payload.eventListener(Session.onLogin, new LoginHook());
        payload.eventListener(Session.onLogout, new LogoutHook());
        payload.msgHandler(157, new GetBadgesHandler());
        payload.msgHandler(158, new UpdateBadgesHandler());
        payload.msgHandler(159, new GetUserBadgesHandler());
    }

}
