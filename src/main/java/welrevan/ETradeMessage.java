/*
 * Numeric codes that Trade and TradePartner give to ServerMessage to tag the trade updates sent to
 * both partners.
 */
package welrevan;

/**
 * Enumerates all of the legal message codes for trading operations.
 */
public interface ETradeMessage 
{
    public final static int TradingYouAreNotAllowed  = 102;
    public final static int TradingOtherNotAllowed   = 103;
    public final static int TradingOpen              = 104;
    public final static int TradingAlreadyOpen       = 105;
    public final static int TradingNotOpen           = 106;
    public final static int TradingNoSuchItem        = 107;
    public final static int TradingItemList          = 108;
    /**
     * Sent with the user id and acceptance flag; once both partners accept, the message is
     * re-inited as TradingConfirmation and sent again.
     */
    public final static int TradingAccept            = 109;
    public final static int TradingCloseByUser       = 110;
    public final static int TradingConfirmation      = 111;
    public final static int TradingCompleted         = 112;    
}
