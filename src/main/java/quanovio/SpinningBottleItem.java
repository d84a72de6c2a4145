/*
 * Spins a bottle when a user touching its tile triggers it: state -1 shows it spinning, and when
 * the timeout fires a random result is stored.
 */
package quanovio;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.util.RandomUtil;

public class SpinningBottleItem extends Item {
	@Override
	public void onTrigger(Session session, int newState) {
		if (!session.getRoomUser().touches(getTile()) || hasTimeout())
			return;
		
		setTemporaryState("-1");
		// hasTimeout above rejects new triggers until this timeout fires.
		setTimeout(3);
	}
	
	
	@Override
	protected void onTimeout() {
		// Eight possible results, 0 to 7.
		int roll = RandomUtil.getInt(0, 7);
		setPersistentState(Integer.toString(roll));
	}
}
