/*
 * Module that binds three chat command names, "about", "stats" and "help", each to its own new
 * handler object during payload setup; it overrides no load or unload step.
 */
package pribelix;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class pribelix extends Module {
	public pribelix() {
		super(new Version(1, 0, 0),
			  "Contains the core chatcommands of ObraRix.",
			  "Alex 'Dev'",
			  "http://modules.project.example/pribelix/");
	}
	
	@Override
	protected void initPayload(final ModulePayload payload) {
		payload.chatCmd("about", new AboutCommandHandler());
		payload.chatCmd("stats", new StatsCommandHandler());
		payload.chatCmd("help", new HelpCommandHandler());
	}
}
