/*
 * Sends the catalog tree visible at the user's role level as message 126. The message holds a
 * fixed header, the count of top-level pages returned by Catalog, and then each page written
 * depth-first. serializePageMetaDataForAccessLevel writes one page's fields and recurses only into
 * children whose minAccessLevel does not exceed that level.
 */
package org.obrarix.sessions.handlers;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.catalog.Catalog;
import org.obrarix.catalog.CatalogPage;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetCatalogIndexHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<CatalogPage> indexPages = Catalog.getInstance().getVisibleIndexPagesForAccessLevel(session.getUser().role.level);		
		
		response.init(126);
		response.appendBool(false);
		response.appendInt(0);
		response.appendInt(0);
		response.appendInt(-1);
		response.appendStr("");
		response.appendBool(false);
		// This count must equal the number of top-level entries written by the loop that follows.
		response.appendInt(indexPages.size());					//PagesCount
		
		for(CatalogPage page : indexPages) {
			serializePageMetaDataForAccessLevel(page, session.getUser().role.level, response);
		}
		
		session.send(response);
	}

	private void serializePageMetaDataForAccessLevel(CatalogPage page, int accessLevel, ServerMessage msg) {
		// Children are filtered into a list before any field is written because their count
		// precedes them in the message. For example, with children at levels 1, 3 and 5 and access
		// level 3, the count written is 2 and two subtrees follow.
		final List<CatalogPage> children = new ArrayList<CatalogPage>();
		
		for(CatalogPage child : page.pages) {
			if(child.minAccessLevel <= accessLevel) {
				children.add(child);
			}
		}
		
		// A page's isVisible flag is sent as data and does not filter it here. Only minAccessLevel
		// decides whether a child is included.
		msg.appendBool(page.isVisible);
		msg.appendInt(page.iconColor);
		msg.appendInt(page.iconImage);
		msg.appendInt(page.id);
		msg.appendStr(page.name);
		msg.appendBool(page.isComingSoon);
		msg.appendInt(children.size());
		
		for (CatalogPage child : children) {
			serializePageMetaDataForAccessLevel(child, accessLevel, msg);
		}	
	}
}
