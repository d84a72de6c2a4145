package dorrobex;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Registered for client message 129 by dorrobex; it answers with a notice rather than a reply
 * message.
 */
public class RedeemVoucherHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		// Voucher code, not used yet
		request.readStr();
		
		session.sendNotif("Not implemented in this build of ObraRix.");
	}
}
