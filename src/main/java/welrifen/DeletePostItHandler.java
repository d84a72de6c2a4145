package welrifen;

import dorrobex.ContentVoucher;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handler for message 85; it only constructs a voucher and sends nothing.
 */
public class DeletePostItHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		new ContentVoucher();
	}
	
}
