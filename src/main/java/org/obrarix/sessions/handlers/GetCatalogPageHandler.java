/*
 * Sends one catalog page as message 127 when the requested id exists, the page is visible, it is
 * not marked coming soon, and its minAccessLevel is within the user's role level. Any failed check
 * sends nothing.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogPage;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetCatalogPageHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int pageId = request.readInt();
		CatalogPage page = Catalog.getInstance().getPage(pageId);
		
		if(page != null && page.isVisible && !page.isComingSoon && page.minAccessLevel <= session.getUser().role.level) {
			response.init(127);
			response.appendObject(page);
			session.send(response);
		}
	}
}
