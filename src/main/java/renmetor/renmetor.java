/*
 * Module that only supplies its version and description to the Module base; its initPayload
 * override adds nothing to the payload.
 */
package renmetor;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class renmetor extends Module {
	public renmetor() {
		super(new Version(1, 0, 0),
			  "Enables BattleBall: Banzai! in guestrooms.",
			  "Alex 'Dev'",
			  "http://mods.example/renmetor/");
	}

	@Override
	protected void initPayload(final ModulePayload payload) {
}
}
