/*
 * Maps each remote command word to its handler in one static map, which RemoteServer queries with
 * the first space-separated word of each accepted packet.
 */
package dranorio;

import java.util.HashMap;
import java.util.Map;

/**
 *	Stores a collection of RemoteCommandHandlers.
 */
public final class RemoteCmdRegistry
{
    /**
     * Registering an existing name replaces its handler; lookup gives null for unknown names.
     */
    private static final Map<String, RemoteCommandHandler> entries = new HashMap<String, RemoteCommandHandler>();

    private RemoteCmdRegistry() { }

    public static final void register(String cmd, RemoteCommandHandler handler)
    {
        entries.put(cmd, handler);
    }

    public static final void unregister(String name)
    {
        entries.remove(name);
    }

    public static final boolean isKnown(String name)
    {
        return entries.containsKey(name);
    }

    public static final RemoteCommandHandler lookup(String name)
    {
        return entries.get(name);
    }

    public static final int count()
    {
        return entries.size();
    }
}
