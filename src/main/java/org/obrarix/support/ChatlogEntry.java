package org.obrarix.support;

import java.sql.Timestamp;

/**
 * Small class that holds info about a single chat entry.
 */
public final class ChatlogEntry
{
    /**
     * ID of the user who talked.
     */
    public final int userId;

    /**
     * ID of the room the conversation took place in.
     */
    public final int roomId;

    /**
     * Timestamp of when the message was written.
     */
    public final Timestamp timestamp;

    /**
     * The type of the message, talk, shout, whisper.
     */
    public final Type type;

    /**
     * The actual message's contents.
     */
    public final String text;

    /**
     * The ID of the user who received the whisper. If not whisper, zero.
     */
    public final int receiverId;
    
    /**
     * Used to indicate the type of entry.
     */
    public enum Type
    {
        /**
         * The message was a normal talking type message.
         */
        talk,
        
        /**
         * The message was a shout.
         */
        shout,
        
        /**
         * The message was a whisper.
         */
        whisper
    }
    
    /**
     * Initializes a new chatlog entry, timestamped with the current time.
     * 
     * @param userId ID of the user who talked. 
     * @param roomId ID of the room that the message was posted in.
     * @param type Type of the message, talk, shout, whisper.
     * @param text Contents of the chat message.
     * @param receiverId ID of the user who was whispered to, if not whisper, zero.
     */
    public ChatlogEntry(int userId, int roomId, Type type, String text, int receiverId)
    {
        // Every field is final and set once here, so an entry can be queued and read by the writer
        // thread without later changes.
        this.userId = userId;
        this.roomId = roomId;
        this.type = type;
        this.text = text;
        // Zero means "no receiver"; the chatlog writer stores it as SQL NULL rather than 0.
        this.receiverId = receiverId;
        
        // The time is taken on creation, not on storage, so the entry keeps the moment it was
        // spoken even though batches are written seconds later.
        this.timestamp = new Timestamp(System.currentTimeMillis());
    }
}
