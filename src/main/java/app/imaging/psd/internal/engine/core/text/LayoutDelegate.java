/*
 * Adapts a TextLayoutEngine to the LayoutStrategy type by forwarding each layoutText call,
 * arguments and result unchanged, to the engine it was built with.
 */
package app.imaging.psd.internal.engine.core.text;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;

final class LayoutDelegate extends TextLayoutEngine.LayoutStrategy
{
	private TextLayoutEngine engine;

	LayoutDelegate(TextLayoutEngine engine)
	{
		super((byte) 0);
		this.engine = engine;
	}

	/**
	 * Forwards the layout to the engine
	 */
	@Override
	public final Pair<int[], Rect2> layoutText(String text, Font2 textFont, Color2 textColor, Size bounds)
	{
		// The engine is stored without a null check, so a null engine fails here with
		// NullPointerException.
		return this.engine.layoutText(text, textFont, textColor, bounds);
	}
}
