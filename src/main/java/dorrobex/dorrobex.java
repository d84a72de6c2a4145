/*
 * Registers the voucher module: its payload sends client message 129 to RedeemVoucherHandler, and
 * getVoucher is a static lookup by voucher code.
 */
package dorrobex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;

public final class dorrobex extends Module
{
	public dorrobex()
	{
		super(
			new Version(1, 0, 0),
			"Enables support for in-game content voucher codes and redeeming.",
			"Example Author",
			"http://modules.example/dorrobex/");
	}
	
	/**
	 * The payload holds a single message handler and no item classes or event listeners.
	 */
	@Override
	protected void initPayload(ModulePayload payload)
	{
		payload.msgHandler(129, new RedeemVoucherHandler());
	}
	
	public static ContentVoucher getVoucher(String code)
	{
		return null;
	}
}
