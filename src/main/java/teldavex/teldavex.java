/*
 * Achievement module that binds message id 370 to GetAchievementsHandler and, on each load, calls
 * AchievementManager.reload() before returning true.
 */
package teldavex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class teldavex extends Module {

    public teldavex() {
        super(new Version(1, 0, 0), "Enables support for in-game achievements.",
                "Example Author", "http://modules.example/teldavex/");
    }

    @Override
    protected void initPayload(ModulePayload payload) {
        payload.msgHandler(370, new GetAchievementsHandler());
    }

    @Override
    public boolean onLoad() {
        // Load achievements.
        AchievementManager.reload();

        // Returns true whatever the reload found, since no result from it is checked.
        return true;
    }

}
