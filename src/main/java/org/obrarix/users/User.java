/*
 * Keeps one users row in memory: parse fills an instance from a row set, each save method writes
 * one group of columns back, and reloadCreditsAndPixels reads the two currency columns again.
 * Every save and reload is keyed on id, so id must already hold the database ID. The achievements
 * map is never filled by parse, so it stays null unless other code sets it.
 */
package org.obrarix.users;

import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.access.AccessControl;
import org.obrarix.access.UserRole;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public class User
{
    public int id;
    public String username;
    public String realName;
    public UserRole role;
    public String figure;
    public char gender;
    public String motto;
    public int credits;
    public int pixels;
    public int homeRoomId;
    public int respect;
    public int dailyRespectPoints;
    public int dailyPetRespectPoints;
    public Map<Integer, Integer> achievements;
    
    public void saveAppearance()
    {
        ObraRix.getInstance().getDb().execute("UPDATE users SET figure='"+
                                                SQLHelper.escape(this.figure)+"',gender='"+
                                                this.gender+"',motto='"+SQLHelper.escape(this.motto)+"' WHERE id="+this.id);
    }
    
    /**
     * Overwrites both columns with the in-memory values, so any change made to the row by other
     * code since this instance was loaded or reloaded is replaced.
     */
    public void saveCreditsAndPixels()
    {
        ObraRix.getInstance().getDb().execute("UPDATE users SET credits="+this.credits+",pixels="+this.pixels+" WHERE id="+this.id);    
    }
    
    public void reloadCreditsAndPixels()
    {
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT credits,pixels FROM users WHERE id="+this.id);
        
        // If no row matches id, credits and pixels keep their current values and nothing signals
        // the miss.
        if (result.row())
        {
            this.credits = result.getInt("credits");
            this.pixels = result.getInt("pixels");
        }
        
        result.release();
    }
    
    public void saveMisc()
    {
        ObraRix.getInstance().getDb().execute("UPDATE users SET "+
                                                "homeroom_id="+this.homeRoomId+","+
                                                "respect="+this.respect+","+
                                                "daily_respect_points="+this.dailyRespectPoints+","+
                                                "daily_petrespect_points="+this.dailyPetRespectPoints+
                                                " WHERE id="+this.id);
    }
    
    public void updateLastOnline()
    {
        ObraRix.getInstance().getDb().execute("UPDATE users SET lastonline='"+SQLHelper.getDateTimeStr()+"' WHERE id="+this.id);
    }
    
    public static User parse(DatabaseResult row)
    {
        User user = new User();
        user.id = row.getInt("id");
        user.username = row.getString("username");
        user.realName = row.getString("realname");
        // The role is not stored on the row itself; role_id is resolved to a UserRole object
        // through AccessControl.
        user.role = AccessControl.getInstance().getUserRole(row.getInt("role_id"));
        user.figure = row.getString("figure");
        // Only the exact string "F" gives 'F'; any other value, such as "f" or "M", becomes 'M'.
        user.gender = ((row.getString("gender").equals("F")) ? 'F' : 'M');
        user.motto = row.getString("motto");
        user.credits = row.getInt("credits");
        user.pixels = row.getInt("pixels");
        user.homeRoomId = row.getInt("homeroom_id");
        user.respect = row.getInt("respect");
        user.dailyRespectPoints = row.getInt("daily_respect_points");
        user.dailyPetRespectPoints = row.getInt("daily_petrespect_points");
        
        return user;
    }
}
