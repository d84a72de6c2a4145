/*
 * Holds one pet's identity, owner and stats as public fields, with static tables of level
 * thresholds and energy and nutrition limits. The pet handlers read these fields to build replies,
 * and the figure string and age are worked out on each call.
 */
package jalnevia;

public class Pet {
	
	public static final int MAX_LEVEL;
	public static final int[] LEVELS;
	
	static {
		LEVELS = new int[] { // Leading 0 so each level's threshold sits at its own index
			0, 100, 200, 400,
			600, 1000, 1300, 1800,
			2400, 3200, 4300, 7200,
			8500, 10100, 13300, 17500,
			23000, 51900
		};
		// This is the table length, 18, and not the highest index.
		MAX_LEVEL = LEVELS.length;
	}
	
	public static final int MAX_ENERGY = 100;
	public static final int MAX_NUTRITION = 150;
	
	public int id;
	public String name;
	public int type;
	public String race;
	public String color;
	public int ownerId;
	public String ownerName;
	public long createdTime;
	
	public int level;
	public int experience;
	public int energy;
	public int nutrition;
	public int respect;
	
	public boolean requiresUpdate;
	
	public String getFigure() {
		// For example, type 3, race "a" and colour "b" give "3 a b".
		return new StringBuilder(String.valueOf(type)).append(" ").append(race).append(" ").append(color).toString();
	}
	
	public int getAgeInDays() {
		long age = System.currentTimeMillis() - createdTime;
		// This divides by the milliseconds in a day and truncates, so 1.5 days gives 1.
		return (int) (age / 86400000L);
	}
	
	public int getExperienceGoal() {
		return 0;
	}
	
	public void addExperience(int exp) {
		// LEVELS[17], 51900, is the top threshold.
		if (experience >= LEVELS[Pet.MAX_LEVEL - 1]) { return; }
	}
	
}
