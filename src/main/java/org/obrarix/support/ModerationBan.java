package org.obrarix.support;

import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

/**
 * Small class representing a system ban. Use {@link #parse(DatabaseResult)} to load an instance from 
 * database.
 */
public class ModerationBan implements SerializableObject
{
    /**
     * Extra information describing the circumstances behind the issuing of this ban. 
     */
    public String extraInfo;

    /**
     * Database ID of the ban.
     */
    public int id;
    
    /**
     * ID of the user who was banned.
     */
    public int userId;
    
    /**
     * IP address that was banned, if this is an IP ban.
     */
    public String ip;
    
    /**
     * Message to send the client whenever there is any relation to this ban.
     */
    public String message;
    
    /**
     * Time that the ban expires at, in relation to System.currentTimeMillis().
     */
    public long expiresAt;
    
    /**
     * Time that the ban was issued at, in relation to System.currentTimeMillis().
     */
    public long issuedAt;
    
    /**
     * ID of the user who issued the ban.
     */
    public int issuedBy;

    /**
     * True if this ban was a ban for a user ID.
     * 
     * @return True in the above-described situation.
     */
    public boolean isUserBan()
    {
        // User ID 0 means "no user"; a ban can match both this and isIpBan if both columns are
        // filled.
        return this.userId != 0;
    }
    
    /**
     * True if this ban was a ban of an IP.
     * 
     * @return True in the above-described situation.
     */
    public boolean isIpBan()
    {
        // Only a null IP counts as "not an IP ban"; an empty string still returns true.
        return this.ip != null;
    }
    
    /**
     * Returns true if this ban has expired. Check prior to displaying ban messages to the user in relation to the ban.
     * 
     * @return True if the ban has expired, false if it is still valid.
     */
    public boolean hasExpired()
    {
        // Strictly greater, so at exactly expiresAt the ban still counts as valid. Both sides are
        // epoch milliseconds.
        return (System.currentTimeMillis() > this.expiresAt);
    }
    
    /**
     * Lays binary data for the protocol to see.
     * 
     * @param msg Message instance to lay data into.
     */
    @Override
    public void serialize(ServerMessage msg)
    {
        
    }

    /**
     * Parses a new instance from a row set.
     * 
     * @param row Row set that should currently be pointing at a row with our data.
     * @return New instance of this class, based on the data read from row set.
     */
    public static ModerationBan parse(DatabaseResult row)
    {
        // Does not advance the row set; the caller must have moved it onto a row first, as the
        // support center's loops do with row().
        ModerationBan ban = new ModerationBan();
        ban.id = row.getInt("id");
        ban.userId = row.getInt("user_id");
        ban.ip = row.getString("ip");
        ban.message = row.getString("message");
        // Timestamps are turned into epoch milliseconds so hasExpired can compare them directly
        // with System.currentTimeMillis().
        ban.expiresAt = row.getTimestamp("expires_at").getTime();
        ban.issuedAt = row.getTimestamp("issued_at").getTime();
        ban.issuedBy = row.getInt("issued_by");
        ban.extraInfo = row.getString("extra_info");
        
        return ban;
    }
}
