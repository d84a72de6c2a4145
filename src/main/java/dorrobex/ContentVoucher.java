/*
 * Plain holder for a voucher's code, type and data strings, with no behaviour.
 */
package dorrobex;

public class ContentVoucher
{
	public String code;
	public String type;
	public String data;
}
