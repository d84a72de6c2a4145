/*
 * Module that binds message id 375 to GetWardrobeHandler and 376 to SaveWardrobeHandler during
 * payload setup; it has no load, unload or status overrides.
 */
package solnebex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class solnebex extends Module
{
	public solnebex()
	{
		super(
			new Version(1, 0, 0),
			"Enables support for the avatar appearance wardrobe for users.",
			"Example Author",
			"http://modules.example/solnebex/");
	}
	
	@Override
	protected void initPayload(ModulePayload payload)
	{
		payload.msgHandler(375, new GetWardrobeHandler());
		payload.msgHandler(376, new SaveWardrobeHandler());
	}
}
