/*
 * Answers a balance request by asking the session to push the credit balance first and then the
 * pixel balance. The request body is never read.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetBalanceHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        session.sendCreditBalance();
        session.sendPixelBalance();
        //TODO: [??] Send PIXELS_BALANCE_BPS (DUCKETS_BALANCE)
        //TODO: [??] Send EXCLUSIVE_CLUB_DATA
    }

}
