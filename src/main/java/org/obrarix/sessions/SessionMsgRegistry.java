/*
 * Builds one process-wide table that maps integer message ids to SessionMessageHandler instances,
 * filled once by the static block when the class is initialized. get() hands out that single
 * shared table, so every caller sees the same id-to-handler pairs. Each register call pairs an int
 * key, autoboxed to Integer, with a newly built handler, so one handler object serves every
 * session that looks up its id. TriggerItemHandler is the only class registered under several ids,
 * and each of those ids gets its own instance.
 */
package org.obrarix.sessions;

import org.obrarix.core.Registry;
import org.obrarix.sessions.handlers.AnswerDoorbellHandler;
import org.obrarix.sessions.handlers.ApplyRoomDecoration;
import org.obrarix.sessions.handlers.BanUserHandler;
import org.obrarix.sessions.handlers.CanCreateRoomEventHandler;
import org.obrarix.sessions.handlers.CanCreateRoomHandler;
import org.obrarix.sessions.handlers.CanGiftHandler;
import org.obrarix.sessions.handlers.CreateRoomHandler;
import org.obrarix.sessions.handlers.DanceHandler;
import org.obrarix.sessions.handlers.DeleteRoomHandler;
import org.obrarix.sessions.handlers.EditEventHandler;
import org.obrarix.sessions.handlers.EnterInfobusHandler;
import org.obrarix.sessions.handlers.GetBalanceHandler;
import org.obrarix.sessions.handlers.GetCataData1Handler;
import org.obrarix.sessions.handlers.GetCataData2Handler;
import org.obrarix.sessions.handlers.GetCatalogIndexHandler;
import org.obrarix.sessions.handlers.GetCatalogPageHandler;
import org.obrarix.sessions.handlers.GetEventsHandler;
import org.obrarix.sessions.handlers.GetFlatCatsHandler;
import org.obrarix.sessions.handlers.GetFriendsRoomsHandler;
import org.obrarix.sessions.handlers.GetGroupBadgesHandler;
import org.obrarix.sessions.handlers.GetHeightMapHandler;
import org.obrarix.sessions.handlers.GetHighRatedRoomsHandler;
import org.obrarix.sessions.handlers.GetHomeRoomHandler;
import org.obrarix.sessions.handlers.GetInventoryHandler;
import org.obrarix.sessions.handlers.GetNavigatorFrontpage;
import org.obrarix.sessions.handlers.GetOwnRoomsHandler;
import org.obrarix.sessions.handlers.GetPopularRoomsHandler;
import org.obrarix.sessions.handlers.GetPopularTagsHandler;
import org.obrarix.sessions.handlers.GetPubHandler;
import org.obrarix.sessions.handlers.GetRecentRoomsHandler;
import org.obrarix.sessions.handlers.GetRecyclerRewardsHandler;
import org.obrarix.sessions.handlers.GetRoomData3Handler;
import org.obrarix.sessions.handlers.GetRoomEditDataHandler;
import org.obrarix.sessions.handlers.GetRoomInfoHandler;
import org.obrarix.sessions.handlers.GetRoomsWithFriendsHandler;
import org.obrarix.sessions.handlers.GetSpriteIndexHandler;
import org.obrarix.sessions.handlers.GetSubscriptionDataHandler;
import org.obrarix.sessions.handlers.GetUserInfoHandler;
import org.obrarix.sessions.handlers.GiveRespectHandler;
import org.obrarix.sessions.handlers.GiveRightsHandler;
import org.obrarix.sessions.handlers.GoToHotelViewHandler;
import org.obrarix.sessions.handlers.HeartbeatHandler;
import org.obrarix.sessions.handlers.IgnoreUserHandler;
import org.obrarix.sessions.handlers.KickBotHandler;
import org.obrarix.sessions.handlers.KickUserHandler;
import org.obrarix.sessions.handlers.LookToHandler;
import org.obrarix.sessions.handlers.MoveHandler;
import org.obrarix.sessions.handlers.MoveItemHandler;
import org.obrarix.sessions.handlers.OpenFlatHandler;
import org.obrarix.sessions.handlers.OpenPresentHandler;
import org.obrarix.sessions.handlers.OpenPubHandler;
import org.obrarix.sessions.handlers.PerformSearch2Handler;
import org.obrarix.sessions.handlers.PerformSearchHandler;
import org.obrarix.sessions.handlers.PlaceItemHandler;
import org.obrarix.sessions.handlers.PurchaseGiftHandler;
import org.obrarix.sessions.handlers.PurchaseProductHandler;
import org.obrarix.sessions.handlers.RateRoomHandler;
import org.obrarix.sessions.handlers.RecycleItemsHandler;
import org.obrarix.sessions.handlers.RegisterClientStatsHandler;
import org.obrarix.sessions.handlers.ReqLoadRoomForUserHandler;
import org.obrarix.sessions.handlers.SaveRoomDataHandler;
import org.obrarix.sessions.handlers.SaveRoomIconHandler;
import org.obrarix.sessions.handlers.SendSessionParamsHandler;
import org.obrarix.sessions.handlers.SetHomeRoomHandler;
import org.obrarix.sessions.handlers.SetLookTransferHandler;
import org.obrarix.sessions.handlers.ShoutHandler;
import org.obrarix.sessions.handlers.SsoLoginHandler;
import org.obrarix.sessions.handlers.StartEventHandler;
import org.obrarix.sessions.handlers.StartTypingHandler;
import org.obrarix.sessions.handlers.StopEventHandler;
import org.obrarix.sessions.handlers.StopTypingHandler;
import org.obrarix.sessions.handlers.SummonGuideHandler;
import org.obrarix.sessions.handlers.TakeAllRightsHandler;
import org.obrarix.sessions.handlers.TakeItemHandler;
import org.obrarix.sessions.handlers.TakeRightsHandler;
import org.obrarix.sessions.handlers.TalkHandler;
import org.obrarix.sessions.handlers.TriggerItemHandler;
import org.obrarix.sessions.handlers.UnignoreUserHandler;
import org.obrarix.sessions.handlers.UpdateLookHandler;
import org.obrarix.sessions.handlers.UpdateMottoHandler;
import org.obrarix.sessions.handlers.WaveHandler;
import org.obrarix.sessions.handlers.WhisperHandler;

/**
 * All members are static, so the table belongs to the class and not to any instance of it.
 */
public final class SessionMsgRegistry {

    /**
     * This declaration sits above the static block, and class initialization runs in textual
     * order, so the table exists before the first register call. A use of it placed above this
     * line would not compile, because it would be an illegal forward reference.
     */
    private static final Registry<Integer, SessionMessageHandler> registry = new Registry<Integer, SessionMessageHandler>();

    /**
     * Returns the same table on every call. Calling this method also triggers class
     * initialization, which finishes the static block before the method body runs, so the caller
     * always gets a filled table.
     */
    public static final Registry<Integer, SessionMessageHandler> get() {
        return registry;
    }

    static {
        // Every id in this block appears once. Adding a handler therefore means choosing an id
        // that is not used anywhere below.
        registry.register(206, new SendSessionParamsHandler());
        registry.register(415, new SsoLoginHandler());

        // GetBalanceHandler answers id 8 by asking the session to push the credit balance and then
        // the pixel balance. It does not read the request.
        registry.register(7, new GetUserInfoHandler());
        registry.register(8, new GetBalanceHandler());
        registry.register(26, new GetSubscriptionDataHandler());

        registry.register(44, new UpdateLookHandler());
        registry.register(484, new UpdateMottoHandler());

        registry.register(404, new GetInventoryHandler());
        registry.register(391, new OpenFlatHandler());
        registry.register(388, new GetPubHandler());
        registry.register(2, new OpenPubHandler());
        registry.register(230, new GetGroupBadgesHandler());

        registry.register(53, new GoToHotelViewHandler());

        // This run binds the navigator and room-listing ids. Id 439 goes to GetEventsHandler,
        // which echoes the category it reads in a reply with outgoing id 451.
        registry.register(151, new GetFlatCatsHandler());
        registry.register(233, new GetHomeRoomHandler());
        registry.register(380, new GetNavigatorFrontpage());
        registry.register(385, new GetRoomInfoHandler());
        registry.register(430, new GetPopularRoomsHandler());
        registry.register(431, new GetHighRatedRoomsHandler());
        registry.register(432, new GetFriendsRoomsHandler());
        registry.register(433, new GetRoomsWithFriendsHandler());
        registry.register(434, new GetOwnRoomsHandler());
        registry.register(436, new GetRecentRoomsHandler());
        registry.register(439, new GetEventsHandler());
        registry.register(382, new GetPopularTagsHandler());
        registry.register(437, new PerformSearchHandler());
        registry.register(438, new PerformSearch2Handler());
        registry.register(215, new GetSpriteIndexHandler());
        registry.register(390, new GetHeightMapHandler());
        registry.register(126, new GetRoomData3Handler());
        // Talk, shout and whisper use ids 52, 55 and 56, and id 75 goes to MoveHandler.
        registry.register(52, new TalkHandler());
        registry.register(55, new ShoutHandler());
        registry.register(56, new WhisperHandler());
        registry.register(75, new MoveHandler());
        // CanCreateRoomHandler at 387 answers false and -1 no matter what the request holds.
        // CreateRoomHandler at 29 replies with outgoing id 59 only when RoomManager returns a room
        // id other than -1.
        registry.register(387, new CanCreateRoomHandler());
        registry.register(29, new CreateRoomHandler());
        registry.register(400, new GetRoomEditDataHandler());
        registry.register(386, new SaveRoomIconHandler());
        registry.register(401, new SaveRoomDataHandler());
        // Ids 96, 97 and 155 change room rights, and ids 95 and 320 remove users. BanUserHandler
        // at 320 acts only when the caller holds room owner status. It refuses an owner target
        // unless the caller's role level is higher. When it proceeds, it bans the target for 120
        // seconds and kicks them.
        registry.register(96, new GiveRightsHandler());
        registry.register(97, new TakeRightsHandler());
        registry.register(155, new TakeAllRightsHandler());
        registry.register(95, new KickUserHandler());
        registry.register(320, new BanUserHandler());
        registry.register(384, new SetHomeRoomHandler());
        // DeleteRoomHandler at 23 deletes the room only when the requester's user id equals the
        // room's ownerId.
        registry.register(23, new DeleteRoomHandler());
        registry.register(79, new LookToHandler());
        registry.register(317, new StartTypingHandler());
        registry.register(318, new StopTypingHandler());
        registry.register(319, new IgnoreUserHandler());
        registry.register(322, new UnignoreUserHandler());
        // Ids 345 to 348 form the room event group. The handlers at 345 and 348 return without
        // reading the request or replying.
        registry.register(345, new CanCreateRoomEventHandler());
        registry.register(346, new StartEventHandler());
        registry.register(347, new StopEventHandler());
        registry.register(348, new EditEventHandler());
        registry.register(94, new WaveHandler());
        registry.register(261, new RateRoomHandler());
        // DanceHandler at 93 forces out-of-range or unentitled dance ids to 0 before it broadcasts
        // to the room.
        registry.register(93, new DanceHandler());
        registry.register(98, new AnswerDoorbellHandler());
        registry.register(59, new ReqLoadRoomForUserHandler());
        registry.register(66, new ApplyRoomDecoration());
        registry.register(90, new PlaceItemHandler());
        registry.register(67, new TakeItemHandler());
        registry.register(73, new MoveItemHandler());
        // TriggerItemHandler is bound here and again at 393, 232, 314 and 247. Each key gets its
        // own instance, but all five ids run the same code.
        registry.register(392, new TriggerItemHandler());
        registry.register(393, new TriggerItemHandler());
        registry.register(78, new OpenPresentHandler());
        registry.register(371, new GiveRespectHandler());
        registry.register(232, new TriggerItemHandler());
        registry.register(314, new TriggerItemHandler());
        registry.register(247, new TriggerItemHandler());
        registry.register(414, new RecycleItemsHandler());
        registry.register(113, new EnterInfobusHandler());
        registry.register(440, new SummonGuideHandler());
        registry.register(441, new KickBotHandler());
        registry.register(480, new SetLookTransferHandler());
        registry.register(315, new HeartbeatHandler());
        registry.register(421, new RegisterClientStatsHandler());

        // Catalog ids are 101 for the index and 102 for a page, 100 and 472 for purchases, and 412
        // for recycler rewards. The handlers at 3030, 3011 and 473 reply with outgoing ids 622,
        // 612 and 620.
        registry.register(101, new GetCatalogIndexHandler());
        registry.register(102, new GetCatalogPageHandler());
        registry.register(100, new PurchaseProductHandler());
        registry.register(472, new PurchaseGiftHandler());
        registry.register(412, new GetRecyclerRewardsHandler());
        registry.register(3030, new CanGiftHandler());
        registry.register(3011, new GetCataData1Handler());
        registry.register(473, new GetCataData2Handler());
    }
}
