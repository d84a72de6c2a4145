/*
 * Module that maps the item kinds "Dice" and "SpinningBottle" to their implementation classes and
 * binds message ids 76 and 77 to the throw and close handlers.
 */
package quanovio;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

/**
 * Module enabling support for dice items, including the spinning bottle.
 */
public final class quanovio extends Module {
	/** Creates a <code>quanovio</code> object. */
	public quanovio() {
		super(new Version(1, 0, 0),
				"Enables support for dice furniture items, including the spinning bottle.",
				"Alex 'Axel'",
				"http://modules.example/quanovio/");
	}


	@Override
	protected void initPayload(ModulePayload payload) {
		// Item kinds are given as classes, while the message handlers below are each created once,
		// here, as objects.
		payload.itemImpl("Dice", DiceItem.class);
		payload.itemImpl("SpinningBottle", SpinningBottleItem.class);
		
		payload.msgHandler(76, new ThrowDiceHandler());
		payload.msgHandler(77, new CloseDiceHandler());
	}
}
