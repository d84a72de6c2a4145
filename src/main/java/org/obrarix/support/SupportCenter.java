package org.obrarix.support;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseConnection;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * Centralized controller for support/moderator tools. This includes bans, and other such things.
 */
public final class SupportCenter implements Runnable
{
    private Thread thread;
    private boolean alive;
    
    private List<ChatlogEntry> chatlogStack;
    
    private static SupportCenter instance = null;
    
    /**
     * Initializes a new support center.
     */
    public SupportCenter()
    {
        // The thread is created but not started here; start() may only run once per instance,
        // since a Java Thread cannot be started twice.
        this.thread = new Thread(this, "SupportCenter worker");
        this.chatlogStack = new ArrayList<ChatlogEntry>();
    }
    
    /**
     * Starts the support center.
     */
    public void start()
    {
        this.alive = true;
        this.thread.start();

        Logger.getInstance().info("SupportCenter", "Started worker.");
    }
    
    /**
     * Stops the support center.
     */
    public void stop()
    {
        this.alive = false;
        // Interrupting wakes the worker from its sleep, so the pending chatlog entries are flushed
        // at once instead of after up to 15 seconds.
        this.thread.interrupt();
        
        Logger.getInstance().info("SupportCenter", "Stopped worker.");
    }
    
    /**
     * Deinitializes the support center.
     */
    public void shutdown()
    {
        this.stop();
    }
    
    /**
     * Writes a support log entry into the database.
     * 
     * @param issuerId ID of the user who issued the action that resulted in this log entry.
     * @param targetId ID of the target that the action was executed upon.
     * @param action Action that the moderator issued. 
     * @param message Additional message along with this log.
     * @param extraInfo Extra information to help others understand the intentions of the action.
     */
    public void writeSupportLog(int issuerId, int targetId, String action, String message, String extraInfo)
    {
        // The time comes from SQLHelper when the row is written. target_id holds a user ID for
        // user actions and a room ID for room actions.
        ObraRix.getInstance().getDb().execute("INSERT INTO support_log(timestamp,issuer_id,action,target_id,message,extra_info) "+
                                                "VALUES('"+SQLHelper.getDateTimeStr()+"',"+issuerId+",'"+
                                                SQLHelper.escape(action)+"',"+targetId+",'"+SQLHelper.escape(message)+"','"+SQLHelper.escape(extraInfo)+"')");
    }
    
    /**
     * Issues an alert (Blackbox message) to a user by their user ID.
     * 
     * @param issuerId ID of the user who issued the action.
     * @param userId ID of the user who will receive the alert.
     * @param message Message in the alert.
     * @param extraInfo Extra information to explain the intentions of the action.
     * @return True if the alert was delivered, false if the user could not be found or the user was not online.
     */
    public boolean issueUserAlert(int issuerId, int userId, String message, String extraInfo)
    {
        // Users who are not online get neither the alert nor a log entry.
        Session sess = SessionManager.getInstance().getSessionByUserId(userId);
        
        if (sess == null)
        {
            return false;
        }
        
        sess.sendNotif(message);
        // Logged only after the notification has been sent, so every "alert" row matches a
        // delivered alert.
        this.writeSupportLog(issuerId, userId, "alert", message, extraInfo);
        
        return true;
    }
    
    /**
     * Issues a kick action (Kick a user from the room) to a user by their user ID.
     * 
     * @param issuerId ID of the user who issued the action.
     * @param userId ID of the user who will get kicked from room.
     * @param message Message in the alert.
     * @param extraInfo Extra information to explain the intentions of the action.
     * @return True if the kick was delivered, false if the user could not be found or the user was not online.
     */
    public boolean issueUserKick(int issuerId, int userId, String message, String extraInfo)
    {
        Session sess = SessionManager.getInstance().getSessionByUserId(userId);
        
        if (sess == null)
        {
            return false;
        }
        
        sess.kickFromRoom(message);
        // The log row is written after the kick call, whatever state the user was in inside the
        // room.
        this.writeSupportLog(issuerId, userId, "kick", message, extraInfo);
        
        return true;
    }
    
    /**
     * Issues an alert to an entire room (Immediate broadcast)!
     * 
     * @param issuerId ID of the user who issued the action.
     * @param roomId ID of the room that should get the alert.
     * @param message Message in the alert.
     * @param extraInfo Extra information to explain the intentions of the action.
     * @return True if the alert was delivered, false if the room could not be found.
     */
    public boolean issueRoomAlert(int issuerId, int roomId, String message, String extraInfo)
    {
        RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, false);
        
        if (room == null)
        {
            return false;
        }
        
        ServerMessage msg = new ServerMessage(161);
        msg.appendStr(message);
        room.broadcast(msg);
        
        // The room ID goes into target_id, as with "roomkick".
        this.writeSupportLog(issuerId, roomId, "roomalert", message, extraInfo);
        
        return true;
    }
    
    /**
     * Issues a room kick (ALL users in room) to an entire room.
     * 
     * @param issuerId ID of the user who issued the action.
     * @param roomId ID of the room that should get the alert.
     * @param message Message in the alert.
     * @param extraInfo Extra information to explain the intentions of the action.
     * @return True if the kick was delivered, false if the room could not be found.
     */
    public boolean issueRoomKick(int issuerId, int roomId, String message, String extraInfo)
    {
        RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, false);
        
        if (room == null)
        {
            return false;
        }
        
        room.moderationKick(issuerId, message);
        
        this.writeSupportLog(issuerId, roomId, "roomkick", message, extraInfo);
        
        return true;
    }
    
    /**
     * Issues a ban to a user's ID.
     * 
     * @param issuerId ID of the user who issued the action.
     * @param userId ID of the user who should be banned.
     * @param message Message in the alert.
     * @param hours For how many hours from now should the ban be valid.
     * @return True if the ban was executed, false otherwise.
     */
    public boolean issueUserBan(int issuerId, int userId, String message, int hours, String extraInfo)
    {
        return false;
    }
    
    /**
     * Issues a ban to a user's IP.
     * 
     * @param issuerId ID of the user who issued the action.
     * @param ip IP address to ban.
     * @param message Message in the alert.
     * @param hours For how many hours from now should the ban be valid.
     * @return True if the ban was executed, false otherwise.
     */
    public boolean issueIpBan(int issuerId, String ip, String message, int hours, String extraInfo)
    {
        return false;
    }
    
    /**
     * Fetches a list of bans for an IP address.
     * 
     * @param ip IP address to fetch bans for.
     * @param includeExpired If true then a ban that has expired, will still be included.
     * @return A list of {@link ModerationBan} instances that apply to the IP address. Will never be null, just empty.
     */
    public List<ModerationBan> getBansForIp(String ip, boolean includeExpired)
    {
        List<ModerationBan> bans = new ArrayList<ModerationBan>(0);
        
        // Expired bans are not filtered in SQL; every row for the IP is loaded and filtered below.
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM support_bans WHERE ip='"+SQLHelper.escape(ip)+"'");
        
        while (result.row())
        {
            // Parsed before the expiry check because expires_at is only readable through the
            // parsed instance.
            ModerationBan ban = ModerationBan.parse(result);
            
            if (!includeExpired && ban.hasExpired())
            {
                continue;
            }
            
            bans.add(ban);
        }
        
        // Released after the loop; both branches of the loop reach this point.
        result.release();
        
        return bans;
    }
    
    /**
     * Fetches a list of bans for a user's ID.
     * 
     * @param userId ID of the user to fetch bans for.
     * @param includeExpired If true, a ban that has expired, will still be included.
     * @return A list of {@link ModerationBan} instances that apply to the user. Will never be null, just empty.
     */
    public List<ModerationBan> getBansForUserId(int userId, boolean includeExpired)
    {
        List<ModerationBan> bans = new ArrayList<ModerationBan>(0);
        
        // An IP ban with user_id 0 is never returned here; IP bans come only from getBansForIp.
        DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM support_bans WHERE user_id="+userId);
        
        while (result.row())
        {
            ModerationBan ban = ModerationBan.parse(result);
            
            if (!includeExpired && ban.hasExpired())
            {
                continue;
            }
            
            bans.add(ban);
        }
        
        result.release();
        
        return bans;
    }
    
    /**
     * Adds a chatlog entry to the (synchronized) waiting stack.
     * 
     * @param entry Entry to add.
     */
    public void addChatlog(ChatlogEntry entry)
    {
        // The list is the lock shared with run(); callers here wait while a batch is being written
        // to the database.
        synchronized (this.chatlogStack)
        {
            this.chatlogStack.add(entry);
        }
    }

    @Override
    public void run()
    {
        // At most one flush per 15-second wake-up; after stop() the loop flushes once more and
        // then exits.
        while (this.alive)
        {
            try
            {
                Thread.sleep(15000L);
            }
            catch (InterruptedException e)
            {
                // stop() interrupts the wait; the pending entries are still written below.
            }
            
            // The lock is held for the whole database write, so no entry can be added between the
            // batch and the clear.
            synchronized (this.chatlogStack)
            {
                if (this.chatlogStack.size() > 0)
                {
                    // If no connection is available the stack is left untouched and retried on the
                    // next wake-up.
                    DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr().getConnection();
                    
                    if (conn != null)
                    {
                        try (PreparedStatement query = conn.getInnerConnection().prepareStatement("INSERT INTO support_chatlog(user_id,room_id,timestamp,type,text,receiver_id) VALUES (?,?,?,?,?,?)"))
                        {
                            for (ChatlogEntry entry : this.chatlogStack)
                            {
                                query.setInt(1, entry.userId);
                                query.setInt(2, entry.roomId);
                                query.setTimestamp(3, entry.timestamp);
                                // Stored as the enum constant name: "talk", "shout" or "whisper".
                                query.setString(4, entry.type.toString());
                                query.setString(5, entry.text);
                                
                                // Zero is the "not a whisper" value from ChatlogEntry and is
                                // stored as NULL.
                                if (entry.receiverId == 0)
                                {
                                    query.setNull(6, java.sql.Types.INTEGER);
                                }
                                else
                                {
                                    query.setInt(6, entry.receiverId);
                                }

                                query.addBatch();
                            }
                            
                            query.executeBatch();
                        }
                        catch (SQLException ex)
                        {
                            Logger.getInstance().error("SupportCenter", "Error bulk inserting chatlog stack!", ex);
                        }
                        finally
                        {
                            ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
                        }
                        
                        // Also runs after an SQLException, so entries from a failed batch are
                        // dropped and not retried.
                        this.chatlogStack.clear();
                    }
                }
            }
        }
    }
    
    /**
     * Returns the running instance of the SupportCenter.
     * 
     * @return Instance held in this ad-hoc singleton.
     */
    public static final SupportCenter getInstance()
    {
        // Null until createInstance() has been called.
        return SupportCenter.instance;
    }
    
    /**
     * Creates the instance of SupportCenter.
     */
    public static void createInstance()
    {
        // Calling this again replaces the instance without stopping the previous instance's worker
        // thread.
        SupportCenter.instance = new SupportCenter();   
    }
}
