/*
 * Binds the "VendingMachine" item implementation name to VendingMachineItem; registering that one
 * item class is the payload's only job.
 */
package jalvefen;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class jalvefen extends Module
{
	public jalvefen()
	{
		super(
			new Version(1, 0, 0),
			"Enables support for vending machine items.",
			"Example Author",
			"http://modules.example/jalvefen/");
	}
	
	@Override
	protected void initPayload(ModulePayload payload)
	{
		payload.itemImpl("VendingMachine", VendingMachineItem.class);
	}
}
