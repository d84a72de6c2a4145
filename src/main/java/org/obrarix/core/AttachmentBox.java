/*
 * Base class that gives subclasses a string-keyed map of attached objects of any type, with every
 * read and write synchronized on that map so threads can share one instance.
 */
package org.obrarix.core;

import java.util.HashMap;
import java.util.Map;

public abstract class AttachmentBox {
    
    private final Map<String, Object> attachments;
    
    protected AttachmentBox() {
        this(3);
    }
    
    protected AttachmentBox(int initialAttachments) {
        attachments = new HashMap<String, Object>();
    }
    
    public final <T> void set(String key, Object attachment) {
        synchronized(attachments) {
            attachments.put(key, attachment);
        }
    }
    
    public final void unset(String key) {
        synchronized(attachments) {
            attachments.remove(key);
        }
    }
    
    public final boolean has(String key) {
        synchronized(attachments) { return attachments.containsKey(key); }
    }
    
    /**
     * The cast is unchecked, so a value of the wrong type fails with ClassCastException only where
     * the caller assigns the result.
     */
    public final <T> T get(String key) {
        synchronized(attachments) {
            Object attachment = attachments.get(key);
            if(attachment != null) return (T)attachment;
        }
        return null;
    }
}
