/*
 * Opens a present box placed in a room the sender owns. The gift's product is bought for the
 * opener, and the box is then picked up and deleted and its gift record removed. Last, the client
 * is told the box is gone and which item came out.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.core.Logger;
import org.obrarix.items.GiftInfo;
import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class OpenPresentHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// Only the room owner may open boxes.
		if(!session.inRoom() || !session.getRoomUser().hasRoomOwner) return;
		
		Item item = session.getRoomInstance().getItem(request.readInt());
		if(item == null) return;
		// Boxes are recognised by the sprite prefix "present_", and any other item is ignored.
		if(!item.definition.sprite.startsWith("present_")) return;
		
		GiftInfo giftInfo = ItemManager.getInstance().getGiftInfoForItem(item.id);
		// A missing gift record also leaves the product null, so no purchase is attempted.
		CatalogProduct product = (giftInfo == null ? null : Catalog.getInstance().getProduct(giftInfo.productId));
		
		// The box and its gift info stay when the contents can't be bought.
		if(product != null && !Catalog.getInstance().purchase(product, giftInfo.customData, session.getUser(), session.getUser().id, false, null)) {
			return;
		}
		
		// From here on, the box is removed even when the gift info or product is missing; those
		// cases only log or notify the user.
		session.getRoomInstance().pickupItem(item.id, session);
		item.delete();
		
		if(giftInfo == null) {
			Logger.getInstance().warning(session, String.format("Opening presentbox #%d failed: gift info missing!", item.id));
			return;
		}
		
		giftInfo.delete();
		
		if(product == null) {
			// invalid contents
			session.sendNotif("Invalid presentbox contents, contents have possibly expired.");
			return;
		}
		
		// Message 219 carries the removed box id, and 129 then reports the literal "s" with the
		// received definition's id and name.
		response.init(219);
		response.appendInt(item.id);
		session.send(response);
		
		response.init(129);
		response.appendStr("s");
		response.appendInt(product.itemDefinition.id);
		response.appendStr(product.itemDefinition.name);
		session.send(response);
	}

}
