package evteza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class SwitchRoomDimmerStatusHandler implements SessionMessageHandler
{
    /**
     * Registered as message 343 but leaves the dimmer unchanged and sends no reply.
     */
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // not implemented
    }
}
