package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * Paint that chooses a pixel layout for a Context; steps and fraction are stored but no code here
 * reads them.
 */
final class FadePaint implements Paint
{
	private static ColorModel directModel;
	private static ColorModel rgbModel;
	private static final Color CLEAR = new Color(0.0F, 0.0F, 0.0F, 0.0F);
	private boolean hasAlpha;
	private int steps;
	private float fraction;
	private Color start;
	private Color end;
	static {
		// 24-bit RGB with no alpha channel (masks 0xFF0000, 0x00FF00, 0x0000FF), the fallback when
		// the caller's model is unsuitable.
		FadePaint.directModel = new DirectColorModel(24, 16711680, 65280, 255);
		FadePaint.rgbModel = ColorModel.getRGBdefault();
	}
	
	public FadePaint(final int steps, final float fraction, final Color color) {
		this(steps, fraction, color, null);
	}
	
	/**
	 * A null colour on either side becomes fully transparent black, so start and end are never
	 * null after construction.
	 */
	public FadePaint(final int steps, final float fraction, final Color startColor, final Color endColor) {
		Color end;
		if (endColor == null) {
			end = FadePaint.CLEAR;
		}
		else {
			end = endColor;
		}
		Color start;
		if (startColor == null) {
			start = FadePaint.CLEAR;
		}
		else {
			start = startColor;
		}
		// Any colour with alpha below 255, including a null side turned into CLEAR, makes the
		// paint translucent.
		if (start.getAlpha() < 255 || end.getAlpha() < 255) {
			this.hasAlpha = true;
		}
		this.steps = steps;
		this.fraction = fraction;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public PaintContext createContext(final ColorModel colorModel, final Rectangle rectangle, final Rectangle2D rectangle2D, final AffineTransform affineTransform, final RenderingHints renderingHints) {
		ColorModel model;
		// Transparency 3 is TRANSLUCENT: such a model is kept only when this paint has alpha
		// itself, and a paint with alpha keeps no other; otherwise, or when null, the default
		// ARGB model is used for a paint with alpha and the opaque direct model for one without.
		if (colorModel != null && (this.hasAlpha ? colorModel.getTransparency() == 3 : colorModel.getTransparency() != 3)) {
			model = colorModel;
		}
		else {
			model = this.hasAlpha ? FadePaint.rgbModel : FadePaint.directModel;
		}
		return new Context(affineTransform, model, rectangle);
	}

	@Override
	public int getTransparency() {
		return this.hasAlpha ? TRANSLUCENT : OPAQUE;
	}
}
