/*
 * Defines named line-end style values for a flag table: plain caps use 0 to 3, anchor caps 16 to
 * 20, AnchorMask is 240 and Custom is 255.
 */
package app.forms.system.graphics.core.drawing2d;

final class ArrowStyleType extends app.forms.imaging.core.BitFlags.MultiFlags
{
	ArrowStyleType(@SuppressWarnings("rawtypes") Class clazz, @SuppressWarnings("rawtypes") Class valueClass)
	{
		super(clazz, valueClass);
		addValue("AnchorMask", 240L);
		addValue("ArrowAnchor", 20L);
		addValue("Custom", 255L);
		addValue("DiamondAnchor", 19L);
		addValue("Flat", 0L);
		addValue("NoAnchor", 16L);
		addValue("Round", 2L);
		addValue("RoundAnchor", 18L);
		addValue("Square", 1L);
		addValue("SquareAnchor", 17L);
		addValue("Triangle", 3L);
	}


}
