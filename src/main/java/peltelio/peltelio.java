/*
 * Module that adds eight remote commands to RemoteCmdRegistry when loaded and removes the same
 * eight keys when unloaded; it does not override initPayload, so all its work happens in onLoad
 * and onUnload.
 */
package peltelio;

import dranorio.RemoteCmdRegistry;

import org.obrarix.modules.Module;
import org.obrarix.modules.Version;

public final class peltelio extends Module {
	public peltelio() {
		super(new Version(1, 0, 0),
			  "Contains the core remotecommands of ObraRix.",
			  "Alex 'Dev'",
			  "http://modules.project.example/peltelio/");
		// Needs dranorio, which provides the RemoteCmdRegistry used in onLoad and onUnload.
		super.require("dranorio");
	}
	
	@Override
	public boolean onLoad() {
		// Each key is a fixed upper-case name, and onUnload must list exactly these names, so a
		// command added here needs a matching unregister line.
		RemoteCmdRegistry.register("SHUTDOWN", new ShutdownHandler());
		RemoteCmdRegistry.register("SERVCAST", new ServcastHandler());
		RemoteCmdRegistry.register("ALERT", new UserAlertHandler());
		RemoteCmdRegistry.register("KICK", new UserKickHandler());
		RemoteCmdRegistry.register("USERBALANCE", new UserBalanceUpdateHandler());
		RemoteCmdRegistry.register("INVENTORY", new UserInventoryUpdateHandler());
		RemoteCmdRegistry.register("ROOMALERT", new RoomAlertHandler());
		RemoteCmdRegistry.register("ROOMKICK", new RoomKickHandler());
		// Returns true after all eight registrations, with no check of their outcome.
		return true;
	}
	
	@Override
	public void onUnload() {
		RemoteCmdRegistry.unregister("SHUTDOWN");
		RemoteCmdRegistry.unregister("SERVCAST");
		RemoteCmdRegistry.unregister("ALERT");
		RemoteCmdRegistry.unregister("KICK");
		RemoteCmdRegistry.unregister("USERBALANCE");
		RemoteCmdRegistry.unregister("INVENTORY");
		RemoteCmdRegistry.unregister("ROOMALERT");
		RemoteCmdRegistry.unregister("ROOMKICK");
	}
}
