/*
 * Pet module: its payload routes message 42 to the pet-name check and messages 3000, 3001, 3002,
 * 3003 and 3005 to the pet inventory, info, place, pick-up and respect handlers.
 */
package jalnevia;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class jalnevia extends Module {
	
	public jalnevia() {
		super(
			new Version(1, 0, 0),
			"Enables support for pet 'furniture items'.",
			"Sam 'Sammy'",
			"http://habbo.author.example/jalnevia/"
		);
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		payload.msgHandler(42, new CheckPetNameHandler());
		payload.msgHandler(3000, new GetPetsInventoryHandler());
		payload.msgHandler(3001, new GetPetInfoHandler());
		payload.msgHandler(3002, new PlacePetHandler());
		payload.msgHandler(3003, new PickUpPetHandler());
		payload.msgHandler(3005, new RespectPetHandler());
	}
	
}
