package selviza;

/**
 * Message ids of the messenger's outgoing ServerMessages.
 */
public interface EMessengerMessage {
	
	int MessengerInit = 12;
	int NewBuddyRequest = 132;
	int NewInstantMessage = 134;
	int RoomInvite = 135;
	int MessengerError = 260;
	int InstantMessageError = 261;
	int FollowFriendFailed = 349;
}
