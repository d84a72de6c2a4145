/*
 * Looks up the catalog product whose id the client sends. When the product exists, it replies with
 * message 622 holding that product id and true.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogProduct;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CanGiftHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int productId = request.readInt();
        CatalogProduct product = Catalog.getInstance().getProduct(productId);

        // An unknown product id sends nothing at all, so the client gets no reply rather than a
        // false answer.
        if (product != null) {
            response.init(622);
            response.appendInt(product.id);
            response.appendBool(true);
            session.send(response);
        }
    }
}
