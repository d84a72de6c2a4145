package pritarex;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetAdvertisementHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        // Both fields are empty strings, so the client gets a reply but no advertisement content.
        response.init(258);
        response.appendStr("");
        response.appendStr("");

        session.send(response);
    }
}
