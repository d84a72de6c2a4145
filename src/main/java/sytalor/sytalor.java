/*
 * Module that maps the item kind "OneWayDoor" to OneWayDoorItem and registers no message handlers
 * or event listeners.
 */
package sytalor;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class sytalor extends Module {
	
	public sytalor() {
		super(
			new Version(1, 0, 0),
			"Enables support for the One Way Door / One Way Gate furniture item.",
			"Sam 'Sammy'",
			"http://habbo.author.example/sytalor/"
		);
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		payload.itemImpl("OneWayDoor", OneWayDoorItem.class);
	}
	
}
