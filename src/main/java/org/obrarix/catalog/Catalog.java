package org.obrarix.catalog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evteza.RoomDimmerItem;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.items.Item;
import org.obrarix.items.ItemDefinition;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.users.User;
import org.obrarix.util.SecurityUtil;

public class Catalog {

	private static final SimpleDateFormat PRIZETROPHY_DATEFORMAT = new SimpleDateFormat("dd-MM-yyyy");
	private static final String ERROR_CUSTOMDATA = Character.toString('\u0001');

	private Object lock = new Object();
	private Map<Integer, CatalogPage> pages = new HashMap<Integer, CatalogPage>();
	private Map<Integer, CatalogProduct> products = new HashMap<Integer, CatalogProduct>();

	private Catalog() {

	}

	public void reload() {

		synchronized (this.lock) {

			this.pages.clear();
			this.products.clear();

			// load pages
			CatalogPage page;
			DatabaseResult rs = ObraRix.getInstance().getDb().query("SELECT * FROM catalog_pages ORDER BY ordernum ASC");

			while (rs.row()) {

				if (!rs.getBoolean("enabled")) {
					continue;
				}

				page = CatalogPage.parse(rs);

				this.pages.put(page.id, page);
			}

			rs.release();

			for (CatalogPage child : this.pages.values()) {

				if (child.parentId > 0) {

					CatalogPage parent = this.pages.get(child.parentId);

					if (parent == null) {
						Logger.getInstance().warning("Catalog", String.format("Page #%d is a child of page #%d, which is missing. Page not attached to parent.", child.id, child.parentId));
						continue;
					}

					parent.pages.add(child);
				}
			}

			// load products
			CatalogProduct product;
			CatalogPage productPage;

			rs = ObraRix.getInstance().getDb().query("SELECT * FROM catalog_products ORDER BY ordernum");

			while (rs.row()) {

				product = CatalogProduct.parse(rs);

				// attach definitions to products
				product.itemDefinition = ItemManager.getInstance().getDefinition(product.itemDefinitionId);

				if (product.itemDefinition == null) {
					if (product.itemDefinitionId > 0) {
						Logger.getInstance().warning("Catalog", String.format("Product #%d ('%s') refers to the missing item definition #%d. Product ignored.", product.id, product.name, product.itemDefinitionId));
					}
					continue;
				}

				// attach pages to products
				if (product.pageId > 0) {
					productPage = this.pages.get(product.pageId);

					if (productPage == null) {
						Logger.getInstance().warning("Catalog", String.format("Product #%d ('%s') is supposed to appear at page #%d, which is missing. Product not attached to page.",
								product.id, product.name, product.pageId));
					} else {
						product.page = productPage;
						productPage.products.add(product);
					}
				}

				this.products.put(product.id, product);
			}

			rs.release();

			Logger.getInstance().info("RoomMgr", String.format("Reloaded %d pages and %d products.", this.pages(), this.products()));
		}
	}

	public CatalogPage getPage(int id) {
		return this.pages.get(id);
	}

	public List<CatalogPage> getVisibleIndexPagesForAccessLevel(int accessLevel) {

		List<CatalogPage> visiblePages = new ArrayList<CatalogPage>();

		synchronized (this.lock) {

			// visible pages with parent id of -1 that the access level allows
			for (CatalogPage page : this.pages.values()) {
				if (page.isVisible && page.parentId == -1 && page.minAccessLevel <= accessLevel) {
					visiblePages.add(page);
				}
			}
		}

		return visiblePages;
	}

	public int pages() {
		return this.pages.size();
	}

	public CatalogProduct getProduct(int id) {
		return this.products.get(id);
	}

	public int products() {
		return this.products.size();
	}

	public boolean purchase(CatalogProduct product, String customData, User user, int receiverId, boolean asGift, String giftNote) {

		// Check for data validity
		customData = this.handlePrePurchase(user, product, customData);

		if (customData != null && customData.equals(ERROR_CUSTOMDATA)) {
			Logger.getInstance().warning("Catalog", String.format("Purchase of product #%d by user #%d failed, bad customdata.", product.id, user.id));
			return false;
		}

		// Create instance of the item
		Item item;

		// Normal item
		if (!asGift) {
			item = product.itemDefinition.newInstance();
			item.customData = customData;
		} // Gift
		else {

			// Pick a present box to wrap the gift in
			ItemDefinition presentBoxDef = ItemManager.getInstance().getRandomPresentBoxDefinition();

			if (presentBoxDef == null) {
				return false;
			}

			// Store the gift note in the box's custom data
			item = presentBoxDef.newInstance();
			item.customData = "!" + giftNote;
		}

		item.ownerId = receiverId;

		if (!ItemManager.getInstance().storeItem(item)) {
			return false;
		}

		// List of new items
		List<Item> items = new ArrayList<Item>(1);
		items.add(item);

		// Item post-purchase handling
		if (asGift) {

			// Store gift info
			ItemManager.getInstance().createGiftInfo(item.id, product.id, customData);
		} else {
			this.handlePostPurchase(item, customData, items);
		}

		// Notify receiver
		Session session = SessionManager.getInstance().getSessionByUserId(receiverId);

		if (session != null) {

			// Add items to receiver's inventory
			for (Item item2 : items) {
				session.getItemInventory().addItem(item2, false);
			}

			// Refresh inventory
			session.getItemInventory().refresh();

			// Send custom notif
			if (asGift) {
				session.sendNotif("You have received a gift!");
			}

			return true;
		}

		return true;
	}

	private String handlePrePurchase(User user, CatalogProduct product, String customData) {

		// Numeric custom data
		if (product.itemDefinition.is('V')) {
			try {
				customData = Double.toString(Double.parseDouble(customData));
				return customData;
			} catch (Exception e) {
				return ERROR_CUSTOMDATA;
			}
		} // Trophy
		else if (product.itemDefinition.sprite.startsWith("prizetrophy") || product.itemDefinition.is('Y')) {
			return user.username + (char) 9 + PRIZETROPHY_DATEFORMAT.format(new Date()) + (char) 9 + SecurityUtil.filterStr(customData, false);
		}

		return null;
	}

	private void handlePostPurchase(Item item, String customData, List<Item> extraItems) {

		// Doors
		if (item.definition.sprite.startsWith("door") || item.is('W')) {

			// Create teleporter 2 at the same time with this method
			Item tele2 = item.definition.newInstance();

			tele2.ownerId = item.ownerId;
			tele2.customData = Integer.toString(item.id);

			ItemManager.getInstance().storeItem(tele2);

			// Set custom data of tele1 to tele2 id
			item.customData = Integer.toString(tele2.id);
			item.update();

			extraItems.add(tele2);

		} else if (item.is('J')) {
			item.customData = "20";
			item.update();
		} else if (item.is('K')) {
			item.customData = RoomDimmerItem.getDefaultData().getCustomData();
			item.update();
		} else if (item.is('N')) {
			// Exchange furni: its credit value comes from the definition's data
			item.customData = item.definition.data;
			item.update();
		}
	}

	private static Catalog instance = null;

	public static final Catalog getInstance() {
		return Catalog.instance;
	}

	public static void createInstance() {
		Catalog.instance = new Catalog();
	}
}
