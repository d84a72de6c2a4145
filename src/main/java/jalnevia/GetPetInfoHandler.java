/*
 * Answers a pet info request by reading a pet id and sending back message 601. The reply pairs
 * that id with the fields of a newly built Pet and with Pet's static maxima, in a fixed order that
 * the reader must follow field by field.
 */
package jalnevia;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetPetInfoHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int petId = request.readInt();
		
		Pet pet = new Pet();
		pet.id = petId;
		
		response.init(601);
		
		response.appendInt(pet.id);
		response.appendStr(pet.name);
		response.appendInt(pet.level);
		response.appendInt(Pet.MAX_LEVEL);
		response.appendInt(pet.experience);
		// For a new Pet, level is 0, so this reads LEVELS[1], which is 100.
		response.appendInt(Pet.LEVELS[pet.level + 1]); // XP goal
		response.appendInt(pet.energy);
		response.appendInt(Pet.MAX_ENERGY);
		response.appendInt(pet.nutrition);
		response.appendInt(Pet.MAX_NUTRITION);
		response.appendStr(pet.getFigure());
		response.appendInt(pet.respect);
		response.appendInt(pet.ownerId);
		response.appendInt(pet.getAgeInDays());
		response.appendStr(pet.ownerName);
		
		session.send(response);
	}
	
}
