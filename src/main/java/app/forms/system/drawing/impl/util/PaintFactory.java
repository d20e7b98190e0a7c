/*
 * Builds drawable paint objects from library brush descriptions. createBrush switches on the
 * brush's type code, casts to the matching subtype and constructs one of five paint kinds,
 * converting every colour through PaintConversions.unwrapPaint. The two gradient kinds share
 * buildOffset for blend factors and buildGradient for interpolation colours. Each of these is
 * applied only when its source array is non-null.
 */
package app.forms.system.drawing.impl.util;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.system.graphics.core.drawing2d.GradientBlend;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.InterpolationColors;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.Gradient;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.imaging.drawing.core.image.ColorMatrix;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.imaging.drawing.core.image.TransformStack;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.internal.port.system.geometry.TextureBrush;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.render.core.rendering.PathRecordHandler;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

public final class PaintFactory {
	// missing stops at 0 and 1 are filled with the colour of the nearest stop
	private static InterpolationColors buildGradient(Gradient gradient) {
		ColorStop[] stops = gradient.getStops();
		int slot = 0;
		// Empty stops set neither flag, so both arrays get length zero. A single stop at 0.5 sets
		// both flags: count becomes 3, the stop lands in slot 1, and the fills give positions 0,
		// 0.5 and 1, all in one colour.
		boolean startFill = stops.length > 0 && stops[0].getPosition() != 0.0F;
		boolean endFill = stops.length > 0 && stops[stops.length - 1].getPosition() != 1.0F;
		int count = stops.length;
		if (startFill) {
			++count;
			// Starting at slot 1 keeps index 0 free for the start fill.
			++slot;
		}

		if (endFill) {
			++count;
		}

		Color2[] p = (Color2[]) Conversions.newArray(Color2.class, count);
		float[] pos = new float[count];

		for (int i = 0; i < stops.length; ++i) {
			p[slot] = PaintConversions.unwrapPaint(stops[i].getColor());
			pos[slot] = stops[i].getPosition();
			++slot;
		}

		if (startFill) {
			// Stops at 0.2 and 0.7 give count 4, with slots 1 and 2 holding the stops. Slot 0 then
			// copies slot 1 at position 0, and slot 3 copies slot 2 at position 1.
			p[1].copyTo(p[0]);
			pos[0] = 0.0F;
		}

		if (endFill && count >= 2) {
			p[count - 2].copyTo(p[count - 1]);
			pos[count - 1] = 1.0F;
		}

		InterpolationColors colors = new InterpolationColors();
		colors.setColors(p);
		colors.setPositions(pos);
		return colors;
	}

	private static TransformablePaint buildPaint(EmbeddedFont brush) {
		RenderContext state = new RenderContext();
		app.forms.lib.common.graphics.core.drawing.Color2[] border = brush.getGlyphs();
		if (border != null) {
			// the colours come in pairs, one entry per pair
			int directions = border.length / 2;
			TransformStack[] paths = new TransformStack[directions];

			for (int i = 0; i < directions; ++i) {
				TransformStack path = new TransformStack();
				int index = i << 1;
				path.copySecondaryInto(PaintConversions.unwrapPaint(border[index]));
				path.copyPrimaryInto(PaintConversions.unwrapPaint(border[index + 1]));
				paths[i] = path;
			}

			state.setDefaultPaths(paths);
		}

		// Only a value other than -Float.MAX_VALUE puts a colour matrix on the render context.
		if (brush.getLowestY() != -3.4028235E38F) {
			ColorMatrix amount = new ColorMatrix();
			amount.setElement(3, 3, brush.getLowestY());
			state.setStateValue(amount, 0, 1);
		}

		AbstractImageEncoder image = null;
		ByteArraySource stream = new ByteArraySource(brush.getData());

		// If loadImage throws, the same stream object goes to ImageConverter.decodeStream, and a
		// failure there propagates to the caller.
		try {
			image = AbstractImageEncoder.loadImage(stream);
		} catch (Exception e) {
			image = ImageConverter.decodeStream(stream);
		}

		// An empty default rectangle means the whole image, so a 64 by 32 image uses (0, 0, 64,
		// 32).
		FloatRectangle srcRect = FloatRectangle.sameBounds(brush.getDefaultStyle(), FloatRectangle.EMPTY)
				? new FloatRectangle(0.0F, 0.0F, image.getWidth(), image.getHeight())
				: brush.getDefaultStyle();
		TextureBrush paint = new TextureBrush(image, srcRect, state);
		paint.applyTransform(brush.getStyle());
		paint.setWrapMode(brush.getDepth());
		return paint;
	}

	public static TransformablePaint createBrush(Brush brush) {
		switch (brush.getType()) {
			case 0:
				// Each case casts to the subtype for its code, so a brush whose type code and
				// class disagree fails with ClassCastException.
				SolidBrush b = (SolidBrush) brush;
				return new ArithmeticDecoder(PaintConversions.unwrapPaint(b.getColor()));
			case 1:
				RangeSpan r = (RangeSpan) brush;
				return new RawFilter(r.getLevel(), PaintConversions.unwrapPaint(r.getStart()), PaintConversions.unwrapPaint(r.getEnd()));
			case 2:
				return buildPaint((EmbeddedFont) brush);
			case 3:
				Border border = (Border) brush;
				LinearGradientPaint paint;
				// The two-point constructor is used unless both effects are empty;
				// otherwise the gradient is built from the rectangle, width and dashed flag.
				if (!border.getStartEffect().isZero() || !border.getEndEffect().isZero()) {
					paint = new LinearGradientPaint(border.getStartEffect(), border.getEndEffect(),
							PaintConversions.unwrapPaint(border.getStartColor()), PaintConversions.unwrapPaint(border.getEndColor()));
				} else {
					paint = new LinearGradientPaint(border.getDefaultStyle(), PaintConversions.unwrapPaint(border.getStartColor()),
							PaintConversions.unwrapPaint(border.getEndColor()), (float) border.getWidth(), border.isDashed());
				}

				// Transform and cycle method are set after whichever constructor ran, so they
				// apply to both forms.
				paint.setTransform(border.getStyle());
				paint.setCycleMethod(border.getDepth());
				if (border.getEndValues() != null) {
					paint.setFactors(buildOffset(border));
				}

				if (border.getStops() != null) {
					paint.setColorBlend(buildGradient(border));
				}

				return paint;
			case 4:
				ColorTheme theme = (ColorTheme) brush;
				PathRecordHandler writer = new PathRecordHandler();
				// The owner is visited by the handler, and the path the handler collects is passed
				// to the multi-stop paint's constructor.
				theme.getOwner().accept(writer);
				MultiStopGradientPaint multiPaint = new MultiStopGradientPaint(writer.getPath());
				if (theme.getAccent() != null) {
					multiPaint.setSingleColor(PaintConversions.unwrapPaint(theme.getAccent()));
				}

				multiPaint.setCenterPoint(theme.getPrimaryPalette());
				if (theme.getColors() != null) {
					multiPaint.setColors(PaintConversions.toPaintArray(theme.getColors()));
				}

				multiPaint.setTransform(theme.getStyle());
				multiPaint.setWrapMode(theme.getDepth());
				if (theme.getEndValues() != null) {
					multiPaint.setBlend(buildOffset(theme));
				}

				if (theme.getStops() != null) {
					multiPaint.setInterpolationColors(buildGradient(theme));
				}

				return multiPaint;
			default:
				// Any type code outside 0 to 4 ends here.
				throw new InvalidStateException("Unknown brush type.");
		}
	}

	/**
	 * Factors come from the end values and positions from the start values. Both callers check
	 * only getEndValues for null before calling.
	 */
	private static GradientBlend buildOffset(Gradient gradient) {
		GradientBlend blend = new GradientBlend();
		blend.setFactors(gradient.getEndValues());
		blend.setPositions(gradient.getStartValues());
		return blend;
	}
}
