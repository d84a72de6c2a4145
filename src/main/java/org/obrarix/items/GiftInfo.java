/*
 * Gift data for one item: parse copies item_id, product_id and customdata from the current result
 * row, and delete removes the gift rows for itemId.
 */
package org.obrarix.items;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

public class GiftInfo {
	public int itemId;
	public int productId;
	public String customData;
	
	public GiftInfo() {}
	
	public void delete() {
		ObraRix.getInstance().getDb().execute(new StringBuilder("DELETE FROM item_giftinfo WHERE item_id=").append(itemId).toString());
	}
	
	public static GiftInfo parse(DatabaseResult row) {
		GiftInfo info = new GiftInfo();
		info.itemId = row.getInt("item_id");
		info.productId = row.getInt("product_id");
		info.customData = row.getString("customdata");
		return info;
	}
}
