/*
 * Buys a catalog product as a gift for another user named in the message. The product must exist
 * and belong to the given page, and that page must be visible and open to the buyer's role level.
 * The buyer must also hold enough credits and pixels. Once Catalog.purchase succeeds with the
 * receiver's id, the gift flag and the note, the costs are taken from the buyer, and the new
 * balances are sent and saved.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.users.UserManager;
import org.obrarix.util.SecurityUtil;

public class PurchaseGiftHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int pageId = request.readInt();
		int productId = request.readInt();
		String customData = request.readStr();
		String giftUsername = SecurityUtil.filterStr(request.readStr());
		String giftNote = SecurityUtil.filterStr(request.readStr(), false); // false = do not escape HTML!!
		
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
		
		// Both balances are checked before anything changes, so a product costing 5 credits and 0
		// pixels needs only 5 credits or more.
		if(
				product.costCredits > session.getUser().credits
				|| product.costPixels > session.getUser().pixels
			) {
			// not enough credits or pixels, fail silently
			return;
		}
		
		int receiverId = UserManager.getInstance().getUserId(giftUsername);
		
		// When getUserId returns 0, the buyer gets message 76 with code 1 and the name, and
		// nothing is charged.
		if(receiverId == 0) {
			response.init(76);
			response.appendInt(1); // 1 = user does not exist
			response.appendStr(giftUsername);
			session.send(response);
			return;
		}
		
		if(!Catalog.getInstance().purchase(product, customData, session.getUser(), receiverId, true, giftNote)) {
			session.sendNotif(String.format(
					"Purchase of catalog product #%d failed. Please try again in a few minutes. If this keeps happening, please contact Support via the Yellow Questionmark on the left of your screen."
					, product.id
				));
			
			return;
		}

		// Balances drop only after purchase returns true, and a zero cost skips both the deduction
		// and the balance message.
		if(product.costCredits > 0) {
			session.getUser().credits -= product.costCredits;
			session.sendCreditBalance();
		}
		
		if(product.costPixels > 0) {
			session.getUser().pixels -= product.costPixels;
			session.sendPixelBalance();
		}
		
		// One save covers both currencies.
		session.getUser().saveCreditsAndPixels();
		
		// TODO: look up how it works on hotel, might not be a notif but rather a response2x message (429)
		session.sendNotif("Gift purchased and sent!");
	}

}
