package quanovio;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.RandomUtil;

/**
 * Any request other than -1 starts a roll; -1 closes the die. Triggers are ignored unless the user
 * touches the tile and no timeout is pending.
 */
public class DiceItem extends Item {
	@Override
	public void onTrigger(Session session, int request) {
		if (!session.getRoomUser().touches(getTile()) || hasTimeout())
			return;
		
		if (request == -1)
			setPersistentState("0");
		
		else {
			// State "-1" is the rolling state shown until onTimeout stores the result.
			setTemporaryState("-1");
			setTimeout(4);
		}
	}
	

	@Override
	public void onTimeout() {
		// RandomUtil.getInt is inclusive, so faces run 1 to 6; 0 is kept for a closed die.
		int roll = RandomUtil.getInt(1, 6);
		setPersistentState(Integer.toString(roll));
	}
}
