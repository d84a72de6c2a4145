/*
 * Module whose only payload entry binds client message id 183 to a new RedeemExchangeFurniHandler;
 * the constructor passes version 1.0.0 and its description text to the Module base.
 */
package peldemex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

/**
 * Enables support for Exchange Furni.
 */
public final class peldemex extends Module {
	
	public peldemex() {
		super(new Version(1, 0, 0),
			"Enables support for Exchange Furni, furniture items that can be redeemed to credits.",
			"Example Author",
			"http://modules.example/peldemex/"
		);
	}
	
	protected void initPayload(ModulePayload payload) {
		payload.msgHandler(183, new RedeemExchangeFurniHandler());
	}
}
