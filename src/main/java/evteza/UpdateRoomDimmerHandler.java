package evteza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class UpdateRoomDimmerHandler implements SessionMessageHandler
{
    /**
     * Registered as message 342 but does nothing, so preset edits are neither stored nor
     * acknowledged.
     */
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // not implemented
    }
}
