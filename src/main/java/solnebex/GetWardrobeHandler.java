/*
 * Answers a wardrobe request with the logged-in user's saved outfits, read from the database and
 * sent as reply 267. No reply is sent when no pooled connection is available or the query fails.
 * Once a connection is taken, the finally block hands it back.
 */
package solnebex;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.storage.DatabaseConnection;

public class GetWardrobeHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr().getConnection();
		if (conn == null)
			return;
		try
		{
			// A scroll-insensitive cursor lets the code jump to the last row to count, then rewind
			// before the loop.
			PreparedStatement query = conn.getInnerConnection().prepareStatement("SELECT slot_id,figure,gender FROM user_wardrobe WHERE user_id=? ORDER BY slot_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			query.setInt(1, session.getUser().id);
			ResultSet slots = query.executeQuery();
			// Reply id 267 holds one boolean, false, then the number of saved slots and for each its
			// slot id, figure and gender, in the order SaveWardrobeHandler reads them.
			response.init(267);
			response.appendBool(false);
			// On the last row getRow is the row count. With no rows, last() finds no row and
			// getRow gives 0, so an empty wardrobe is sent as count 0.
			slots.last();
			response.appendInt(slots.getRow());
			slots.beforeFirst();
			while (slots.next())
			{
				response.appendInt(slots.getInt("slot_id"));
				response.appendStr(slots.getString("figure"));
				response.appendStr(slots.getString("gender"));
			}
			query.close();
			session.send(response);
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("Wardrobe", "Error loading wardrobe.", ex);
		}
		finally
		{
			ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
		}
	}
}
