package pritarex;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetAdvertisementHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        // The advertisement's image and link come from the module's config; unset values go as empty strings.
        response.init(258);
        response.appendStr(pritarex.get().getConfigValue("image"));
        response.appendStr(pritarex.get().getConfigValue("link"));

        session.send(response);
    }
}
