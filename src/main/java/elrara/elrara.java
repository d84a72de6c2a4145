/*
 * Binds the item implementation name "Teleporter" to TeleporterItem through the module payload;
 * that binding is the module's only registration.
 */
package elrara;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class elrara extends Module {
    public elrara() {
        super(new Version(1, 0, 0), "Enables support for teleporter furniture items.", "Alex 'Sample'", "http://modules.example/elrara/");
    }

    @Override
    protected void initPayload(ModulePayload payload) {
        payload.itemImpl("Teleporter", TeleporterItem.class);
    }
}
