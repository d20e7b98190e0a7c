/*
 * Registers an EndStyleValues table as the value set for DashStyle.
 */
package app.forms.system.graphics.core.drawing2d;

public final class DashStyle extends app.forms.imaging.core.BitFlags
{
	static
	{
		register(new EndStyleValues(DashStyle.class, Integer.class));
	}
}
