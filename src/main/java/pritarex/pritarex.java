/*
 * Module binding client message id 182 to a GetAdvertisementHandler, with a static instance set on
 * construction for later lookup.
 */
package pritarex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class pritarex extends Module {

    private static pritarex instance;

    public pritarex() {
        super(new Version(1, 0, 0), "A simplistic and easy-to-use in-game interstitial advertisement platform.", "Example Author", "http://modules.example/pritarex/");
        // Static handle the handler reads the advertisement's config values through.
        instance = this;
    }

    @Override
    protected void initPayload(ModulePayload payload) {
        payload.msgHandler(182, new GetAdvertisementHandler());
    }

    /**
     * Null until the constructor has run; constructing the module again replaces the stored
     * instance.
     */
    public static pritarex get() {
        return instance;
    }

}
