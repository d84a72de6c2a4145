package renmetor;

/**
 * Holds the game a player belongs to and exposes it through getGame.
 */
public class BanzaiPlayer {
	private BanzaiGame game;
	
	public BanzaiGame getGame() {
		return this.game;
	}
}
