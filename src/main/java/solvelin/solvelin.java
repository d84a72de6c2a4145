/*
 * Marketplace module: seven client message ids between 3010 and 3019 go to their own handlers, and
 * loading refreshes the Marketplace singleton's data before reporting success.
 */
package solvelin;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

/**
 * Enables the in-game furniture Marketplace.
 */
public final class solvelin extends Module {
	
	public solvelin() {
		super(new Version(1, 0, 0),
			"Enables support for the in-game furniture marketplace.",
			"Example Author",
			"http://modules.example/solvelin/"
		);
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		// The ids skip 3011, 3013 and 3017; only the seven listed here are bound.
		payload.msgHandler(3010, new MarketplacePostItemHandler());
		payload.msgHandler(3012, new MarketplaceCanSellHandler());
		payload.msgHandler(3014, new MarketplacePurchaseHandler());
		payload.msgHandler(3015, new MarketplaceTakeBackHandler());
		payload.msgHandler(3016, new MarketplaceClaimCreditsHandler());
		payload.msgHandler(3018, new MarketplaceGetOffersHandler());
		payload.msgHandler(3019, new MarketplaceGetOwnOffersHandler());
	}
	
	@Override
	public boolean onLoad() {
		// Runs on every load, so loading the module again also reloads the marketplace; true is
		// returned once the reload call comes back.
		Marketplace.getInstance().reload();
		
		return true;
	}
}
