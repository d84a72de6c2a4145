/*
 * Stores one outfit in a wardrobe slot for the logged-in user. The request is read as slot number,
 * figure and gender, in that order. Nothing is sent back to the client. An invalid figure or an
 * unavailable connection ends the handler without writing, and SQL errors are only logged.
 */
package solnebex;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.storage.DatabaseConnection;
import org.obrarix.util.FigureValidator;

public class SaveWardrobeHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		int slot = request.readInt();
		String figure = request.readStr();
		// Any gender other than 'f' or 'F' is stored as 'M'; e.g. "" or "x" both become 'M'.
		char gender = request.readStr().toUpperCase().equals("F") ? 'F' : 'M';
		
		// Validating before taking a connection means a rejected figure never holds a pooled
		// connection.
		if (!FigureValidator.figureIsValid(figure))
			return;
		
		DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr().getConnection();
		if (conn == null)
			return;
		try
		{
			// REPLACE overwrites whatever the slot held before.
			PreparedStatement query = conn.getInnerConnection().prepareStatement("REPLACE INTO user_wardrobe(user_id,slot_id,figure,gender) VALUES (?,?,?,?)");
			query.setInt(1, session.getUser().id);
			query.setInt(2, slot);
			query.setString(3, figure);
			query.setString(4, String.valueOf(gender));
			query.executeUpdate();
			query.close();
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("Wardrobe", "Error saving wardrobe slot.", ex);
		}
		finally
		{
			ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
		}
	}
}
