/*
 * Defines seven vendor constants with the consecutive values 0 to 6, one for no vendor and six for
 * specific vendors.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

public final class VendorKind extends BitFlags<VendorKind>
{
	public static final VendorKind vendorNone = new VendorKind(0);
	public static final VendorKind vendorMs = new VendorKind(1);
	public static final VendorKind vendorMoz = new VendorKind(2);
	public static final VendorKind vendorO = new VendorKind(3);
	public static final VendorKind vendorAtsc = new VendorKind(4);
	public static final VendorKind vendorWap = new VendorKind(5);
	public static final VendorKind vendorKhtml = new VendorKind(6);

	static
	{
		// This runs after the constants above, since static initializers run in textual order, so
		// initLabels sees them all built.
		initLabels(VendorKind.class);
	}

	protected VendorKind()
	{
	}

	private VendorKind(int value)
	{
		super(value);
	}
}
