/*
 * Maps five wrap modes to values 0 to 4: plain tiling, tiling flipped in X, Y or both, and Clamp.
 */
package app.forms.system.graphics.core.drawing2d;

final class WrapModeType extends app.forms.imaging.core.BitFlags.MultiFlags
{
	WrapModeType(@SuppressWarnings("rawtypes") Class clazz, @SuppressWarnings("rawtypes") Class valueClass)
	{
		super(clazz, valueClass);
		addValue("Tile", 0L);
		addValue("TileFlipX", 1L);
		addValue("TileFlipY", 2L);
		addValue("TileFlipXY", 3L);
		addValue("Clamp", 4L);
	}
}
