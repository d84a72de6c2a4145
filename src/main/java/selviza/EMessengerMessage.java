package selviza;

/**
 * MessengerInit equals the 12 that InitMessengerHandler writes directly; keep the two in step.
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
