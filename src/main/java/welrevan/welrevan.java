package welrevan;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;

/**
 * A module that enables furni trading.
 *
 */
public final class welrevan extends Module {
    /**
     * Creates a new <code>Module</code> instance.
     */
    public welrevan() {
        super(new Version(1, 0, 0), "Enables support for furniture trading between users.", "Alex 'Sample'", "http://modules.example/welrevan/");
    }

    /**
     * Runs initialization operations for this module.
     * @param payload The payload of this module.
     */
    @Override
    protected void initPayload(ModulePayload payload) {        
        // Leaving a room ends any open trade, so a trade never continues across rooms.
        payload.eventListener(Session.onRoomExit, new ExitRoomHook());
        // These numbers are incoming client message ids; 70 and 403 both map to stopping the
        // trade.
        payload.msgHandler(68, new UnacceptTradeHandler());
        payload.msgHandler(69, new AcceptTradeHandler());
        payload.msgHandler(70, new StopTradeHandler());
        payload.msgHandler(71, new InitTradeHandler());
        payload.msgHandler(72, new OfferTradeItemHandler());
        // Completing a trade uses 402, outside the 68 to 72 range of the other trade steps.
        payload.msgHandler(402, new CompleteTradeHandler());
        // A second, separate StopTradeHandler instance, not shared with the one on id 70.
        payload.msgHandler(403, new StopTradeHandler());
        payload.msgHandler(405, new TakeBackTradeItemHandler());
    }
}
