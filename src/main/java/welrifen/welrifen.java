/*
 * Module that maps the item kind "PostIt" to PostItItem and binds message ids 83, 84 and 85 to the
 * open, save and delete handlers for it.
 */
package welrifen;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class welrifen extends Module {
	
	public welrifen() {
		super(
			new Version(1, 0, 0),
			"Enables support for post.it / sticky note furniture items.",
			"Sam 'Sammy'",
			"http://habbo.author.example/welrifen/"
		);
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		payload.itemImpl("PostIt", PostItItem.class);
		payload.msgHandler(83, new OpenPostItHandler());
		payload.msgHandler(84, new SavePostItHandler());
		payload.msgHandler(85, new DeletePostItHandler());
	}
	
}
