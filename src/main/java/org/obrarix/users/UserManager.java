/*
 * Finds users either through online sessions or by querying the users table, returning null, or 0
 * for an ID, when nothing matches. createInstance must run before getInstance, which otherwise
 * returns null.
 */
package org.obrarix.users;

import org.obrarix.ObraRix;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public class UserManager
{
    private static UserManager instance = null;
    
    /**
     * When lookupSessions is true and the user has a session, the session's getUser result is
     * returned without a query; otherwise a new User is parsed from the database, or null if no
     * row has this ID.
     */
    public User getUserById(int userId, boolean lookupSessions)
    {
        if (lookupSessions)
        {
            Session sess = SessionManager.getInstance().getSessionByUserId(userId);
            
            if (sess != null)
            {
                return sess.getUser();
            }
        }
        
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM users WHERE id="+userId);
        
        User user = null;
        
        // Only the first row is read; any further rows are ignored.
        if (result.row())
        {
            user = User.parse(result);
        }
        
        result.release();
        
        return user;
    }
    
    /**
     * Works like getUserById, but matches on username; the name is escaped before it is placed in
     * the query.
     */
    public User getUserByUsername(String username, boolean lookupSessions)
    {
        if (lookupSessions)
        {
            Session sess = SessionManager.getInstance().getSessionByUsername(username);
            
            if (sess != null)
            {
                return sess.getUser();
            }
        }
        
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM users WHERE username='"+SQLHelper.escape(username)+"'");
        
        User user = null;
        
        if (result.row())
        {
            user = User.parse(result);
        }
        
        result.release();
        
        return user;
    }
    
    /**
     * Never checks sessions; the ticket is always matched against the auth_ticket column in the
     * database.
     */
    public User getUserByAuthTicket(String ticket)
    {
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM users WHERE auth_ticket='"+SQLHelper.escape(ticket)+"'");
        
        User user = null;
        
        if (result.row())
        {
            user = User.parse(result);
        }
        
        result.release();
        
        return user;
    }
    
    /**
     * Fetches only the id column; 0 is returned when no username matches, so callers treat 0 as
     * not found.
     */
    public int getUserId(String username)
    {
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id FROM users WHERE username = '"+SQLHelper.escape(username)+"'");
        
        int userId = 0;
        
        if (result.row())
        {
            userId = result.getInt("id");
        }
        
        result.release();
        
        return userId;
    }
    
    public static final UserManager getInstance()
    {
        return UserManager.instance;
    }
    
    public static void createInstance()
    {
        UserManager.instance = new UserManager();
    }
}
