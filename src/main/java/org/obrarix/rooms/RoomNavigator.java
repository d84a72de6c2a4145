package org.obrarix.rooms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * Implements a class to keep data required for rendering the Navigator of Habbo.
 */
public class RoomNavigator {

    /** The category map. */
    private volatile Map<Integer, RoomCategory> categories;
    /** The frontpage items. */
    private volatile List<NavigatorFrontpageItem> frontpage;
    /** The busiest guest rooms (without a high rating). **/
    private List<Room> busiestGuestRooms;
    /** The top rated guestrooms. **/
    private volatile List<Room> topRatedGuestRooms;
    /** Time of last refresh. **/
    private long lastRefresh;
    /** Max. age until automatically refresh. **/
    private int maxAge;
    /** Syncronization lock. */
    private Object lock;
    
    private static RoomNavigator instance;
    
    private RoomNavigator(int maxAgeSeconds) {
        this.lock = new Object();
        this.categories = new LinkedHashMap<>();
        this.frontpage = new ArrayList<>();
        this.busiestGuestRooms = new ArrayList<>();
        this.topRatedGuestRooms = new ArrayList<>();
        // The age is kept in milliseconds so it compares directly with currentTimeMillis; 60
        // seconds becomes 60000.
        this.maxAge = (maxAgeSeconds * 1000);
    }
    
    /**
     * Reloads categories and frontpage items from DB.
     */
    public void reload() {
        // New collections are filled under the lock and then replace the old ones, so neither
        // refresh nor a reader iterates a half-built one.
        synchronized (this.lock) {
            Map<Integer, RoomCategory> categories = new LinkedHashMap<>();
            
            // Categories load first because the frontpage loop below resolves category references
            // through getCategory.
            DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM navigator_categories ORDER BY ordernum ASC");
            while (result.row()) {
                // Disabled categories are skipped, so they never appear in the map or resolve for
                // frontpage items.
                if (result.getBoolean("enabled")) {
                    RoomCategory category = RoomCategory.parse(result);
                    categories.put(category.id, category);
                }
            }
            
            this.categories = categories;
            List<NavigatorFrontpageItem> frontpage = new ArrayList<>();
            
            // The same result object is reused for the second query, so the first result must be
            // fully read before this line.
            result.query("SELECT id,name,bannertype,type,inner_id,image,image_src,enabled FROM navigator_frontpage ORDER BY ordernum ASC");
            while (result.row()) {
                if (result.getBoolean("enabled")) {
                    NavigatorFrontpageItem fpi = new NavigatorFrontpageItem();
                    fpi.id = result.getInt("id");
                    fpi.name = result.getString("name");
                    fpi.bannerType = result.getInt("bannertype");
                    fpi.image = result.getString("image");
                    fpi.imageIsExternal = result.getString("image_src").equals("external");
                    String innerType = result.getString("type");
                    int innerId = result.getInt("inner_id");
                    // Any type other than "room" is resolved as a category id.
                    if (innerType.equals("room"))
                        fpi.room = RoomManager.getInstance().getRoomInfo(innerId);
                    else
                        fpi.category = this.getCategory(innerId);
                    // An item whose target cannot be resolved is logged and dropped rather than
                    // kept with no target.
                    if (fpi.room == null && fpi.category == null) {
                    	Logger.getInstance().warning("RoomNavigator", String.format("Frontpage item #%d (\"%s\") refers to the missing %s #%d. Item ignored.", fpi.id, fpi.name, innerType, innerId));
                    } else {
                    	frontpage.add(fpi);
                    }
                }
            }
        
            // Only the second query is released here; the first query's result is the same object.
            result.release();
            this.frontpage = frontpage;
            // Marks the data expired, so the next getInstance fills the reloaded categories.
            this.lastRefresh = 0;
            
            Logger.getInstance().info("RoomNavigator", String.format("Reloaded %d guestroom categories and %d frontpage items.", this.categories(), this.frontpageItems()));
        }
    }
    
    /**
     * Checks if the current cached data has expired and
     * gets false if a refresh would be nonsense at the moment.
     */
    public boolean requiresRefresh() {
        // lastRefresh starts at zero, so the first check after creation always reports expiry.
        if ((System.currentTimeMillis() - this.lastRefresh) > this.maxAge) {
            return true;
        }
        return false;
    }
    
    /**
     * Updates all data in the navigator.
     */
    public void refresh() {
        synchronized (this.lock) {
            // Each category's room map is cleared and refilled with at most 40 rooms, busiest
            // first, then by rating.
            for (RoomCategory category : this.categories.values()) {
                category.rooms.clear();
                
                DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE category_id=" + category.id + " ORDER BY users_now DESC,rating DESC LIMIT 40");
                while (result.row()) {
                    Room room = Room.parse(result);
                    category.rooms.put(room.id, room);
                }
                result.release();
            }
            
            List<Room> topRated = new ArrayList<>();
            
            // Only rooms with an owner id above zero count as guest rooms for the top rated list.
            DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE r.owner_id > 0 ORDER BY rating DESC LIMIT 40");
            while (result.row()) {
                topRated.add(Room.parse(result));
            }
            result.release();
            this.topRatedGuestRooms = topRated;
            
            // Frontpage rooms are re-read so banners show current data; if a room is no longer
            // found the old info stays.
            for (NavigatorFrontpageItem fpi : this.frontpage) {
                if (fpi.room != null) {
                    Room newInfo = RoomManager.getInstance().getRoomInfo(fpi.room.id);
                    if (newInfo != null) {
                        fpi.room = newInfo;
                    }
                }
            }
            
            // The timestamp is set only after all queries succeed, so a failure leaves the data
            // marked as expired.
            this.lastRefresh = System.currentTimeMillis();
            
            Logger.getInstance().debug("RoomNavigator", "Refreshed successfully.");
        }
    }
    
    /**
     * Gets a single category.
     * @param categoryId
     */
    public RoomCategory getCategory(int categoryId) {
        return this.categories.get(categoryId);
    }
    
    /**
     * Gets the amount of categories.
     */
    public int categories() {
        return this.categories.size();
    }
    
    /**
     * Gets all categories.
     */
    public Collection<RoomCategory> getCategories() {
        return this.categories.values();
    }
    
    /**
     * Gets the amount of frontpage items.
     */
    public int frontpageItems() {
        return this.frontpage.size();
    }

    /**
     * Gets all items on frontpage.
     */
    public List<NavigatorFrontpageItem> getFrontpageItems() {
        // The live list is returned, not a copy; reload replaces it and refresh updates its items.
        return this.frontpage;
    }
    
    /**
     * Gets a list of the busiest guest rooms (without rating).
     **/
    public List<Room> getBusiestGuestRooms() {
        return this.busiestGuestRooms;
    }

    /**
     * Gets a list of the top rated guest rooms.
     **/
    public List<Room> getTopRatedRooms() {
        return this.topRatedGuestRooms;
    }
    
    /**
     * Gets a list of guestrooms matching the search criteria.
     * @param criteria The search query.
     * @param byTags Whether to search all fields or fields required for tag search.
     */
    public List<Room> getGuestRoomSearchResult(String criteria, boolean byTags) {
        ArrayList<Room> rooms = new ArrayList<>();
        
        // The criteria is escaped before it is put into the SQL text below.
        criteria = SQLHelper.escape(criteria);
        
        // @todo byTags
        DatabaseResult result = ObraRix.getInstance().getDb().query(
            "SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id " +
            "WHERE u.username='" + criteria + "'" +
            " OR r.name LIKE '" + criteria + "%'" +
            " OR r.tags LIKE '%" + criteria + "%' LIMIT 30;"
        );
        while (result.row()) {
            rooms.add(Room.parse(result));
        }
        result.release();
        
        return rooms;
    }
    
    /**
     * Gets static instance of the room navigator.
     */
    public final static RoomNavigator getInstance() {
        // Every access checks expiry, so the refresh cost falls on whichever caller comes first
        // after maxAge; createInstance must run before this or it throws NullPointerException.
        if (RoomNavigator.instance.requiresRefresh()) {
            RoomNavigator.instance.refresh();
        }
        
        return RoomNavigator.instance;
    }
    
    /**
     * Replaces any previous instance; the new one has empty data until reload is called.
     */
    public static void createInstance(int maxAgeSeconds) {
        RoomNavigator.instance = new RoomNavigator(maxAgeSeconds);
    }
}
