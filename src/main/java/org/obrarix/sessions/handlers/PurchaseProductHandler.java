/*
 * Buys a catalog product for the sender, using the same page, visibility, access level and balance
 * checks as a gift purchase. On success the costs are deducted and saved. Message 67 then
 * describes the purchase and the single inventory item it adds.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class PurchaseProductHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int pageId = request.readInt();
		int productId = request.readInt();
		String customData = request.readStr();
		
		CatalogProduct product = Catalog.getInstance().getProduct(productId);
		
		if(
				product == null
				|| product.page == null
				|| product.pageId != pageId
				|| !product.page.isVisible
				|| product.page.minAccessLevel > session.getUser().role.level
			) {
			// FIXME: this is actually pretty serious, so...impose temp-ban maybe?
			Logger.getInstance().warning(this, String.format("User #%d tried to buy purchase product #%d from the Catalog, which is not existent / not available to this user.", session.getUser().id, productId));
			return;
		}
		
		// This check runs before purchase, so holding 10 credits against a 25-credit cost returns
		// here with no reply.
		if(
				product.costCredits > session.getUser().credits
				|| product.costPixels > session.getUser().pixels
			) {
			// not enough credits or pixels, fail silently
			return;
		}
		
		// The receiver is the buyer's own id, with the gift flag false and no note.
		if(!Catalog.getInstance().purchase(product, customData, session.getUser(), session.getUser().id, false, null)) {
			session.sendNotif(String.format(
					"Purchase of catalog product #%d failed. Please try again in a few minutes. If this keeps happening, please contact Support via the Yellow Questionmark on the left of your screen."
					, product.id
				));
			
			return;
		}
		
		// Deduction follows a successful purchase only, so with a cost of 25 and 40 credits held,
		// credits become 15 and the new balance is sent.
		if(product.costCredits > 0) {
			session.getUser().credits -= product.costCredits;
			session.sendCreditBalance();
		}
		
		if(product.costPixels > 0) {
			session.getUser().pixels -= product.costPixels;
			session.sendPixelBalance();
		}
		
		session.getUser().saveCreditsAndPixels();
		
		// Message 67 lists the definition id, product name, credit cost, a zero, pixel cost, quest
		// point cost and an item count of 1, followed by that item's entry.
		response.init(67);
		
		response.appendInt(product.itemDefinition.id);
		response.appendStr(product.name);
		response.appendInt(product.costCredits);
		response.appendInt(0); // quests
		response.appendInt(product.costPixels);
		response.appendInt(product.costQuestPoints);
		response.appendInt(1); // amount of inventory items coming
		
		// Definitions of type 'S' are sent as "s", and every other type as "i".
		response.appendStr(product.itemDefinition.is('S') ? "s" : "i"); // I or S?
		response.appendInt(product.itemDefinition.id);
		response.appendStr(""); // item data
		response.appendInt(1); // amount of this product, only for badges
		response.appendInt(-1);
		response.appendStr(""); // badge code (only for badges)
		
		session.send(response);
	}

}
