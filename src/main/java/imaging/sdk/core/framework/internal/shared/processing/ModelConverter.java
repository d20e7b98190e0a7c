package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Pen;
import app.forms.drawing.internal.core.converters.BrushConverter;
import app.forms.system.drawing.impl.util.FontFactory;
import app.forms.system.drawing.impl.util.ResourceResolver;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FontSpec;

/**
 * Converts internal models.
 */

public final class ModelConverter {

	/**
	 * Converts matrix to struct.
	 * 
	 * @param matrix
	 *            The matrix.
	 * @return The matrix struct.
	 */

	public static Box toStruct(AffineMatrix matrix) {
		// Argument order is scaleX, shearY, shearX, scaleY, translateX, translateY. fromStruct
		// reads the values back in this same order.
		return new app.forms.imaging.drawing.Box(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(),
				matrix.getScaleY(), matrix.getTranslateX(), matrix.getTranslateY());
	}

	/**
	 * Gets affine matrix from struct.
	 * 
	 * @param matrix
	 *            The matrix struct to convert.
	 * @return The affine matrix.
	 */

	public static AffineMatrix fromStruct(Box matrix) {
		final float[] data = matrix.getValues();
		// getValues must return at least six values, in the order that toStruct writes them.
		return new AffineMatrix(data[0], data[1], data[2], data[3], data[4], data[5]);
	}

	/**
	 * Creates the font graphics from font working model.
	 * 
	 * @param fontInfo
	 *            Font information.
	 * @param font
	 *            The font modeling working with.
	 * @param scaleAspect
	 *            The scale aspect.
	 * @param units
	 *            The system units.
	 * @return The font instance.
	 */

	public static Font2 buildMatrix(FontMetrics2 fontInfo, ResourceResolver font, float scaleAspect, int units) {
		final FontSpec fontModel = FontFactory.createFontFor(fontInfo, font);
		// The size is made non-negative because scaleAspect may be negative, as with a flip. The
		// char set is masked to the unsigned range 0..255.
		return new Font2(fontModel.getFamilyName(), Math.abs(fontModel.getSize() * scaleAspect),
				fontModel.getStyle(), units, fontModel.getGdiCharSet() & 0xFF);
	}

	/**
	 * Creates a graphics pen from a pen model working with.
	 * 
	 * @param pen
	 *            The pen model working with.
	 * @return The pen instance.
	 */

	public static Pen toSettings(app.forms.lib.common.graphics.core.drawing.Pen pen) {
		final Pen model = new Pen(BrushConverter.convertBrush(pen.getBrush()));
		model.setScale(pen.getWidth());
		model.setStartCap(pen.getCompoundStyle());
		model.setLineJoin(pen.getJoin());
		model.setLineMode(pen.getPhaseIndex());
		model.setMiterLength(pen.getMiterLimit());
		model.setWidth(pen.getDashPhase());
		model.setEndCap(pen.getDashIndex());
		model.setFillRule(pen.getCap());
		model.setMiterLimit(pen.getDashStyle());
		// The dash array is copied only for dash style 5.
		if (pen.getDashStyle() == 5)
			model.setDefaultDash(pen.getDashArray());
		// The dash pattern is applied only when it is non-empty and the fill rule read back from
		// the pen is not 1.
		if (pen.getDashPattern().length > 0 && model.getFillRule() != 1)
			model.setDashPattern(pen.getDashPattern());
		return model;
	}

	/**
	 * Converts the points to the internal point array.
	 * 
	 * @param points
	 *            The points to convert.
	 * @return The graphics points struct.
	 */

	public static app.forms.imaging.drawing.FloatPoint[] toPoints(FloatPoint[] points) {
		// Null input yields an empty array, never null.
		if (points == null) {
			points = new FloatPoint[0];
		}
		final app.forms.imaging.drawing.FloatPoint[] storage = new app.forms.imaging.drawing.FloatPoint[points.length];
		int index = 0;
		for (FloatPoint c : points) {
			storage[index] = new app.forms.imaging.drawing.FloatPoint(c.getX(), c.getY());
			index++;
		}
		return storage;
	}

	/**
	 * Converts the float rectangle to graphics rectangle.
	 * 
	 * @param input
	 *            The float rectangle to convert.
	 * @return The graphics rectangle.
	 */

	public static app.forms.imaging.drawing.FloatRectangle toSegment(FloatRectangle input) {
		return new app.forms.imaging.drawing.FloatRectangle(input.getX(), input.getY(),
				input.getWidth(), input.getHeight());
	}

	/**
	 * Converts the model color to System.Drawing color.
	 * 
	 * @param color
	 *            The model color to convert.
	 * @return The System color.
	 */

	public static Color2 toColorSpace(app.forms.lib.common.graphics.core.drawing.Color2 color) {
		// Transparency is checked first, so every transparent model color maps to the same
		// transparent value, whatever its stored ARGB.
		if (color.isTransparent()) {
			return Color2.transparent();
		}
		return Color2.fromArgb(color.getValue());
	}

	/**
	 * Converts the model point to graphics float point.
	 * 
	 * @param point
	 *            The float point to convert.
	 * @return The graphics float point.
	 */

	public static FloatPoint toPoint(FloatPoint point) {
		return new FloatPoint(point.getX(), point.getY());
	}

}
