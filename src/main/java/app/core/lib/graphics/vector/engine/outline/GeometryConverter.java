/*
 * Converts brushes, pens, points and colors from one graphics model into drawing objects.
 * convertShape selects a branch from brush.getThickness(): 0 gives null, 7 to 11 go to
 * createRasterImage, 2 builds a gradient from the brush texture, and any other value gives a solid
 * brush. Coordinates and pen widths are scaled through toPixels, and colors through toColor. Every
 * method is static and keeps no state, so calls can come in any order.
 */
package app.core.lib.graphics.vector.engine.outline;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.Gradient;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.util.data.common.lists.IntList;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.engine.core.impl.bitmap.BmpFileWriter;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.shapes.Canvas2;
import app.forms.core.shapes.ResolutionInfo;
import lib.imaging.vector.core.model.Header;
import lib.imaging.vector.core.model.Outline;
import lib.imaging.vector.core.model.Params;
import lib.imaging.vector.core.model.Position;
import app.forms.graphics.nodes.Buffer2;
import app.forms.graphics.nodes.Raster2;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.ResizableList;

public final class GeometryConverter {

	/**
	 * Scales by 96 without rounding and narrows the result to float, so 0.5 becomes 48.0f.
	 */
	public static float toPixels(double value) {
		return (float) (value * 96.0);
	}

	/**
	 * The one-element array serves as an out parameter, and defaultValue is returned whenever
	 * tryParseIntDefault reports failure.
	 */
	public static int parseIntOrDefault(String text, int defaultValue) {
		int[] result = { 0 };
		return !IntConversions.tryParseIntDefault(text, result) ? defaultValue : result[0];
	}

	/**
	 * Looks up image data by the tag's getCount(). It returns null when the tag is missing, when
	 * the thickness is outside 7 to 11, or when the key is absent from the map that the thickness
	 * selects. Thickness 9 and 11 read sections, 7 and 8 read resources, and 10 reads buffers.
	 */
	private static EmbeddedFont createRasterImage(app.forms.graphics.nodes.Brush brush, FloatRectangle bounds) {
		Params param = brush.getTag();
		if (param == null)
			return null;
		byte[] data;
		int oid = param.getCount();
		Color2[] pallete = null;
		AffineMatrix matrix = new AffineMatrix();

		switch (brush.getThickness()) {
			case 9:
			case 11:
				if (brush.getOwner().getSections().containsKey(oid)) {
					data = encodeImage(brush.getOwner().getSections().get(oid));
				} else {
					return null;
				}
				break;
			case 7:
			case 8:
				if (brush.getOwner().getResources().containsKey(oid)) {
					data = encodeImage(brush.getOwner().getResources().get(oid));
					// The palette order is black, the secondary color, white, then the primary
					// color, each from the low 24 bits of getLeft().
					pallete = new Color2[] { Color2.BLACK, toColor(brush.getSecondaryColor().getLeft()), Color2.WHITE, toColor(brush.getColor().getLeft()) };
				} else
					return null;
				break;

			case 10:
				if (brush.getOwner().getBuffers().containsKey(oid)) {
					Buffer2 buffer = brush.getOwner().getBuffers().get(oid);
					AbstractStream iobuff = new ByteArraySource(buffer.getData());
					// The nested try/finally blocks release the output stream, the image and the
					// input stream in reverse order of creation, even if loading or saving throws.
					try {
						Image2 imgImage = Image2.loadFromSource(iobuff);
						try {
							ByteArraySource iobuf = new ByteArraySource();
							try {
								ResolutionInfo option = new ResolutionInfo();
								option.setDpiMode(2);
								option.setCount(4);
								AbstractImageOptions pngOption = new Canvas2();
								pngOption.setScale(option);
								imgImage.saveWithBounds(iobuf, pngOption, Rect2.empty());
								data = iobuf.toByteArray();
								// Shifts by the bounds height minus the image height. For example,
								// bounds 100 high and an image 40 high give a Y shift of 60.
								matrix.translate(0, bounds.getHeight() - imgImage.getHeight(), 1);
							} finally {
								iobuf.dispose();
							}
						} finally {
							imgImage.close();
						}
					} finally {
						iobuff.dispose();
					}
				} else
					return null;
				break;
			default:
				return null;
		}
		// The matrix stays identity except for thickness 10, and the palette stays null except for
		// 7 and 8.
		EmbeddedFont result = new EmbeddedFont(data, Converters.identity(0));
		result.setStyle(matrix);
		result.setGlyphs(pallete);
		return result;
	}

	public static Color2 toColor(int value) {
		// Takes red, green and blue from bits 16–23, 8–15 and 0–7 and ignores higher bits, so
		// 0xFF336699 gives (0x33, 0x66, 0x99).
		return Color2.fromRgb((value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF);
	}

	public static byte[] encodeImage(Raster2 lTableImage) {
		// Passes a fixed depth of 1, while the Image2 overload passes image.getDepth(). Width and
		// height are narrowed to short.
		return BmpFileWriter.buildBitmap(12, (short) lTableImage.getWidth(), (short) lTableImage.getHeight(), (short) 1, 1, null, lTableImage.getPixels());
	}

	public static byte[] encodeImage(app.forms.graphics.nodes.Image2 image) {
		return BmpFileWriter.buildBitmap(12, (short) image.getWidth(), (short) image.getHeight(), (short) 1, image.getDepth(), null, image.getPixels());
	}

	public static FloatPoint toPoint(Position entry) {
		// Negating Y flips the vertical axis, so (1, 2) maps to (96, -192).
		return new FloatPoint(toPixels(entry.getX()), -toPixels(entry.getY()));
	}

	/**
	 * Wraps a GeodesicCircle over rect in a PathBuilder inside a GlyphGroup. This serves as the
	 * path source for gradient types 2 and 3.
	 */
	public static GlyphGroup buildPathSource(FloatRectangle rect) {
		GeodesicCircle shape = new GeodesicCircle(Converters.fromRect(rect));
		PathBuilder figure = new PathBuilder();
		figure.addPaths(shape);
		GlyphGroup h = new GlyphGroup(null);
		h.addChild(figure);
		return h;
	}

	public static Brush convertShape(app.forms.graphics.nodes.Brush brush, FloatRectangle bounds) {
		if (brush == null)
			return null;
		switch (brush.getThickness()) {
			case 0:
				return null;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				return createRasterImage(brush, bounds);
			case 2:
				Outline fill = brush.getTexture();
				if (fill == null)
					return null;
				// Both coordinates use fill.getWidth() as a fraction of the size. Bounds (0, 0,
				// 200, 100) with width 0.5 give a center of (100, 50).
				FloatPoint fcenter = new FloatPoint((float) (bounds.getLeft() + bounds.getWidth() * fill.getWidth()), (float) (bounds.getTop() + bounds.getHeight() * fill.getWidth()));
				Gradient m;
				switch (fill.getType()) {
					case 1:
						m = new Border(Converters.fromRect(bounds), fill.getHeight(), false);
						break;
					case 2:
					case 3:
						// Enlarge the bounds to a rectangle that encloses the rotated gradient.
						float ratio = bounds.getWidth() / bounds.getHeight();
						// For bounds 300×400, ratio is 0.75, maxDim is 500, the new size is
						// 500×666.67 and the origin is (-100, -133.33). This keeps the same center
						// as the original bounds.
						float maxDim = (float) MathUtils.squareRoot(bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight());
						float oWidth = maxDim;
						float oHeight = maxDim / ratio;
						float oX = bounds.getLeft() - (oWidth - bounds.getWidth()) / 2;
						float oY = bounds.getTop() - (oHeight - bounds.getHeight()) / 2;
						FloatRectangle rect = new FloatRectangle(oX, oY, oWidth, oHeight);
						FloatPoint center = new FloatPoint((float) (rect.getLeft() + rect.getWidth() * fill.getWidth()), (float) (rect.getTop() + rect.getHeight() * fill.getWidth()));
						m = new ColorTheme(buildPathSource(rect), Converters.toFloatPoint(center));
						m.setDepth(Converters.identity(4));
						break;
					case 4:
						// Type 4 uses fcenter, which comes from the original bounds rather than an
						// enlarged rectangle.
						m = new ColorTheme(GlyphGroup.fromFontAndFill(Converters.fromRect(bounds), null), Converters.toFloatPoint(fcenter));

						m.setDepth(Converters.identity(4));
						break;
					default:
						// Unknown gradient types fall through to the null check below, so the
						// brush converts to nothing.
						m = null;
						break;
				}
				if (m == null)
					return null;
				ResizableList<lib.imaging.vector.core.model.Brush> points = fill.getPoints();
				// An empty point list leaves this array empty.
				ColorStop[] resultPoints = new ColorStop[points.size()];

				for (int i = 0; i < resultPoints.length; i++) {
					lib.imaging.vector.core.model.Brush point = points.get(i);
					// Each stop takes its color from the low 24 bits of the header and its
					// position from getScale().
					resultPoints[i] = new ColorStop(toColor(point.getHeader().getLeft()), (float) point.getScale());
				}

				// Only the last stop is forced to position 1, so stops at 0 and 0.6 become 0 and
				// 1. The first stop is left as given.
				if (resultPoints.length > 0 && resultPoints[resultPoints.length - 1].getPosition() != 1)
					resultPoints[resultPoints.length - 1].setPosition(1);
				m.setStops(resultPoints);

				return m;
			default:
				// A solid fill prefers the secondary color and falls back to the primary one. If
				// both are null, it returns null.
				Header fill2 = brush.getSecondaryColor();
				if (fill2 == null)
					fill2 = brush.getColor();
				if (fill2 == null)
					return null;
				return new SolidBrush(toColor(fill2.getLeft()));

		}
	}

	public static FloatPoint[] toPoints(Position[] positions) {
		FloatPoint[] points = new FloatPoint[positions.length];
		for (int i = 0; i < positions.length; i++)
			points[i] = toPoint(positions[i]);
		return points;
	}

	public static Pen createImage(ConfigEntry entry) {
		// A flag value of 1 yields no pen at all.
		if (entry.getFlag() == 1)
			return null;
		// The width uses the same 96 scale as the points, so a weight of 0.01 gives 0.96.
		Pen pen = new Pen(toColor(entry.getStyle().getArgb()), toPixels(entry.getWeight()));
		final IntList list = entry.getHandle();
		// A null or empty handle list leaves the pen without a dash array. Dash values are copied
		// as floats without passing through toPixels.
		if (list != null && !list.isEmpty()) {
			float[] dashArray = new float[list.size()];
			pen.setDashArray(dashArray);
			for (int i = 0; i < dashArray.length; i++)
				dashArray[i] = list.get(i);
		}
		return pen;
	}
}
