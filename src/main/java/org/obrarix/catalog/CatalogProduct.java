/*
 * Holds one catalog_products row and writes it to a client message. parse fills only the column
 * fields; Catalog.reload then sets itemDefinition and page, and skips products without a
 * definition, so serialize can read itemDefinition.
 */
package org.obrarix.catalog;

import org.obrarix.items.EItemBehaviour;
import org.obrarix.items.ItemDefinition;
import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

public class CatalogProduct implements SerializableObject {

	public int id;
	public int pageId;
	public CatalogPage page;
	public String name;
	public int itemDefinitionId;
	public ItemDefinition itemDefinition;
	public int itemAmount;
	public int costCredits;
	public int costPixels;
	public int costQuestPoints;

	@Override
	public void serialize(ServerMessage msg) {

		msg.appendInt(this.id);
		msg.appendStr(this.name);
		msg.appendInt(this.costCredits);
		msg.appendInt(this.costPixels);
		msg.appendInt(this.costQuestPoints);
		// The one entry is 's' for a floor item or 'i' otherwise, the definition's id, an empty
		// string and itemAmount, followed by a trailing -1.
		msg.appendInt(1); // amount of items to serialize

		// item 1
		msg.appendStr(this.itemDefinition.is(EItemBehaviour.FLOORITEM) ? "s" : "i");
		msg.appendInt(this.itemDefinition.id);
		msg.appendStr("");
		msg.appendInt(this.itemAmount);

		msg.appendInt(-1);
	}

	public static CatalogProduct parse(DatabaseResult rs) {
		CatalogProduct product = new CatalogProduct();
		product.id = rs.getInt("id");
		product.pageId = rs.getInt("page_id");
		product.name = rs.getString("name");
		// Catalog.reload looks this up in ItemManager; if no definition is found, the product is
		// dropped, with a warning only when the id is above zero.
		product.itemDefinitionId = rs.getInt("definition_id");
		product.itemAmount = rs.getInt("amount");
		product.costCredits = rs.getInt("cost_credits");
		product.costPixels = rs.getInt("cost_pixels");
		product.costQuestPoints = rs.getInt("cost_questpoints");
		return product;
	}
}
