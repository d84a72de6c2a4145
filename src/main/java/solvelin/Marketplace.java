package solvelin;

/**
 * A single shared instance; reload is called from solvelin.onLoad and has an empty body.
 */
public class Marketplace {
	
	/** The single Marketplace instance. */
	private static final Marketplace instance = new Marketplace();
	
	/**
	 * Returns the Marketplace instance.
	 * 
	 * @return Marketplace
	 */
	public static final Marketplace getInstance() {
		return instance;
	}
	
	public void reload() {
	}
}
