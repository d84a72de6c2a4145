package solnebex;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.util.FigureValidator;

public class SaveWardrobeHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		// Fields must be read in wire order: slot, figure, gender.
		int slot = request.readInt();
		String figure = request.readStr();
		// Only "F" in either case gives 'F'; e.g. "f" gives 'F', "x" gives 'M'.
		char gender = request.readStr().toUpperCase().equals("F") ? 'F' : 'M';
		
		if (!FigureValidator.figureIsValid(figure))
			return;
	}
}
