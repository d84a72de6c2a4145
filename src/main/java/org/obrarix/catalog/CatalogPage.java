/*
 * Holds one catalog page row, its child pages and its products, and writes itself to a client
 * message. Catalog.reload builds pages with parse, then adds children and products to the lists.
 * serialize writes the id and layout name, then a block chosen by layout, and ends with every
 * product. Each block writes an int before its image strings and another before its text strings.
 */
package org.obrarix.catalog;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

public class CatalogPage implements SerializableObject {

	public int id;
	public int parentId;
	public String name;
	public int minAccessLevel;
	public boolean isVisible;
	public boolean isComingSoon;
	public boolean isClubOnly;
	public int iconColor;
	public int iconImage;
	public String layout;
	public String headlineImage;
	public String teaserImage;
	public String specialImage;
	public String text1;
	public String text2;
	public String details;
	public String teaserText;

	/**
	 * parse leaves both lists empty; Catalog.reload fills them, so a page read on its own has no
	 * children or products.
	 */
	public List<CatalogPage> pages = new ArrayList<CatalogPage>();
	public List<CatalogProduct> products = new ArrayList<CatalogProduct>();

	@Override
	public void serialize(ServerMessage msg) {

		msg.appendInt(this.id);

		msg.appendStr(this.layout);

		// layout must not be null, since equals is called on it; a layout that matches none of the
		// branches gets the final generic block.
		if (this.layout.equals("frontpage")) {
			msg.appendInt(3);
			msg.appendStr(this.headlineImage);
			msg.appendStr(this.teaserImage);
			msg.appendStr("");
			msg.appendInt(11);
			msg.appendStr(this.text1);
			msg.appendStr("");
			msg.appendStr(this.text2);
			msg.appendStr(this.details);
			msg.appendStr("");
			msg.appendStr("#FAF8CC");
			msg.appendStr("#FAF8CC");
			msg.appendStr("Other ways to get more credits >");
			msg.appendStr("magic.credits");
		} else if (this.layout.equals("recycler_info")) {
			msg.appendInt(2);
			msg.appendStr(this.headlineImage);
			msg.appendStr(this.teaserImage);
			msg.appendInt(3);
			msg.appendStr(this.text1);
			msg.appendStr(this.text2);
			msg.appendStr(this.details);
		} else if (this.layout.equals("recycler_prizes")) {
			msg.appendInt(1);
			msg.appendStr("catalog_recycler_headline3");
			msg.appendInt(1);
			msg.appendStr(this.text1);
		} else if (this.layout.equals("spaces")) {
			msg.appendInt(1);
			msg.appendStr(this.headlineImage);
			msg.appendInt(1);
			msg.appendStr(this.text1);
		} else if (this.layout.equals("recycler")) {
			msg.appendInt(2);
			msg.appendStr(this.headlineImage);
			msg.appendStr(this.teaserImage);
			msg.appendInt(1);
			msg.appendStr(this.text1, (byte) 0x0A);
			msg.appendStr(this.text2);
			msg.appendStr(this.details);
		} else if (this.layout.equals("trophies")) {
			msg.appendInt(1);
			msg.appendStr(this.headlineImage);
			msg.appendInt(2);
			msg.appendStr(this.text1);
			msg.appendStr(this.details);
		} else if (this.layout.equals("pets")) {
			msg.appendInt(2);
			msg.appendStr(this.headlineImage);
			msg.appendStr(this.teaserImage);
			msg.appendInt(4);
			msg.appendStr(this.text1);
			msg.appendStr("Give a name:"); // field 1 label
			msg.appendStr("Pick a color:"); // field 2 label
			msg.appendStr("Pick a race:"); // field 3 label
		} else {
			// Any other layout: headline, teaser and special image, then text1, details and
			// teaserText.
			msg.appendInt(3);
			msg.appendStr(this.headlineImage);
			msg.appendStr(this.teaserImage);
			msg.appendStr(this.specialImage);
			msg.appendInt(3);
			msg.appendStr(this.text1);
			msg.appendStr(this.details);
			msg.appendStr(this.teaserText);
		}

		// products
		msg.appendInt(this.products.size());

		// Products go out in the order Catalog.reload added them, which follows ordernum, each
		// through CatalogProduct.serialize.
		for (CatalogProduct product : this.products) {
			msg.appendObject(product);
		}
	}

	public static CatalogPage parse(DatabaseResult rs) {
		CatalogPage page = new CatalogPage();

		// meta-data
		page.id = rs.getInt("id");
		// Catalog lists a page in the index only when this is -1 and attaches it to a parent only
		// when it is above zero, so a page with 0 is neither listed nor attached.
		page.parentId = rs.getInt("parent_id");
		page.name = rs.getString("name");
		// Checked with <= against the user's level, so a page with 2 is listed for levels 2, 3 and
		// up.
		page.minAccessLevel = rs.getInt("min_accesslevel");
		page.isVisible = rs.getBoolean("visible");
		page.isComingSoon = rs.getBoolean("coming_soon");
		page.isClubOnly = rs.getBoolean("club_only");
		page.iconColor = rs.getInt("icon_color");
		page.iconImage = rs.getInt("icon_image");

		// content
		page.layout = rs.getString("layout");
		page.headlineImage = rs.getString("headline_image");
		page.teaserImage = rs.getString("teaser_image");
		page.specialImage = rs.getString("special_image");
		page.text1 = rs.getString("text1");
		page.text2 = rs.getString("text2");
		page.details = rs.getString("details");
		page.teaserText = rs.getString("teaser_text");

		return page;
	}
}
