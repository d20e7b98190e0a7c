/*
 * Registers the WrapModeType table, values 0 to 4, as WrapMode's values.
 */
package app.forms.system.graphics.core.drawing2d;

public final class WrapMode extends app.forms.imaging.core.BitFlags
{
	static
	{
		register(new WrapModeType(WrapMode.class, Integer.class));
	}
}
