/*
 * Turns a drawing brush into a PDF tiling pattern (/PatternType 1) stream. create chooses by brush
 * type: types 1 and 2 become a TilingPattern directly. The gradient types 4 and 3 are first
 * rasterized into a PNG, wrapped as an image brush and passed to the document info's getShading,
 * with a matrix that puts the raster back where the gradient was. Any other type throws
 * NotSupportedException. Each instance gets its own resources and stroke writer and copies the
 * registry state's transform when it is built; writeMatrixEntry later combines that copy with the
 * subclass's getMatrix.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.forms.engine.render.core.rendering.PathRecordHandler;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.system.drawing.impl.util.PaintFactory;
import app.forms.system.drawing.impl.util.FontHolder;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.ByteArraySource;

abstract class FontCacheEntry extends PdfStreamObject {
	protected PdfResources resources;
	protected StrokeWriter strokeWriter;
	/**
	 * Copied at construction, so later changes to the registry's transform do not reach this
	 * pattern's /Matrix.
	 */
	private final AffineMatrix pageTransform;

	FontCacheEntry(PdfDocumentContext context) {
		super(context);
		this.resources = new PdfResources(context);
		this.strokeWriter = new StrokeWriter(this.document, this.resources, this);
		this.pageTransform = this.document.getRegistry().getState().getTransform().copy();
	}

	static FontCacheEntry create(Brush sourceBrush, PdfDocumentContext context, AffineMatrix baseMatrix) {
		switch (sourceBrush.getType()) {
			case 1:
				return new TilingPattern(context, (RangeSpan) sourceBrush);
			case 2:
				return new TilingPattern(context, (EmbeddedFont) sourceBrush);
			case 4: {
				ColorTheme solid = (ColorTheme) sourceBrush;
				PathRecordHandler handler = new PathRecordHandler();
				solid.getOwner().accept(handler);
				FloatRectangle bounds = handler.getPath().getFloatBounds().copy();
				AffineMatrix matrix = baseMatrix;
				if (baseMatrix != null) {
					// Only when both axes are enlarged is the matrix pushed into the owner's
					// geometry and primary point, so the gradient is rasterized at the larger
					// size; otherwise matrix becomes null and getShading gets no matrix.
					if (MathUtils.absFloat(baseMatrix.getScaleX()) > 1.0F && MathUtils.absFloat(baseMatrix.getScaleY()) > 1.0F) {
						solid.getOwner().applyToChildren(baseMatrix);
						solid.attachPrimary(baseMatrix.transformPoint(solid.getPrimaryPalette()));
					} else {
						matrix = null;
					}
				}
				// The raster size is the path bounds rounded half-even, e.g. bounds of 10.5 by 3.5
				// give a bitmap of 10 by 4 pixels.
				AbstractImageEncoder image = new BufferedBitmap(Conversions.doubleToInt(MathUtils.roundHalfEven(bounds.getWidth())), Conversions.doubleToInt(MathUtils.roundHalfEven(bounds.getHeight())));
				try {
					RenderContext rc = RenderContext.fromEncoder(image);
					try {
						MultiStopGradientPaint gradient = (MultiStopGradientPaint) PaintFactory.createBrush(solid);
						try {
							ByteArraySource src = new ByteArraySource();
							try {
								AffineMatrix innerMatrix = solid.getStyle();
								// The paint's own transform is cleared for drawing; innerMatrix,
								// taken from the brush style, carries the placement instead.
								gradient.setTransform(new AffineMatrix());
								// Shifting by the negated bounds origin makes the filled bounds
								// start at pixel 0,0 of the bitmap.
								rc.translate(-bounds.getX(), -bounds.getY());
								rc.fillRectangle(gradient, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
								image.save(src, ImageFormat.getPng());
								byte[] data = src.toByteArray();
								StyledElement embedded = new EmbeddedFont(data);
								// Puts the raster back at the bounds' origin in pattern space.
								innerMatrix.setTranslate(bounds.getX(), bounds.getY());
								embedded.setStyle(innerMatrix);
								embedded.setDepth(gradient.getWrapMode());
								// The inverse of the matrix pushed into the geometry is multiplied
								// into the style, so the enlarged raster maps back to the size it
								// had before.
								if (matrix != null) {
									AffineMatrix inverse = matrix.copy();
									inverse.invert();
									embedded.getStyle().multiply(inverse, 1);
								}
								// Returning here passes through every finally block in turn,
								// disposing the stream, paint, render context and bitmap.
								return context.getDocumentInfo().getShading(embedded, matrix);
							} finally {
								src.dispose();
							}
						} finally {
							if (gradient != null)
								gradient.dispose();
						}
					} finally {
						rc.dispose();
					}
				} finally {
					image.dispose();
				}
			}
			case 3: {
				FloatRectangle bounds;
				AffineMatrix matrix;
				float scaleFactor;
				float verticalScale;
				Border borderBrush = (Border) sourceBrush;
				FloatRectangle sourceBounds = borderBrush.getDefaultStyle().copy();
				AffineMatrix sourceMatrix = borderBrush.getStyle();
				// Downscale so that the rasterized area stays within 262144 pixels.
				if (sourceBounds.getWidth() * sourceBounds.getHeight() > 262144.0F) {
					scaleFactor = (float) MathUtils.squareRoot(262144.0F / sourceBounds.getWidth() / sourceBounds.getHeight());
					bounds = new FloatRectangle((float) MathUtils.floor(sourceBounds.getX() * scaleFactor), (float) MathUtils.floor(sourceBounds.getY() * scaleFactor), (float) MathUtils.ceil(sourceBounds.getWidth() * scaleFactor), (float) MathUtils.ceil(sourceBounds.getHeight() * scaleFactor));
					verticalScale = scaleFactor;
				} else {
					bounds = new FloatRectangle((float) MathUtils.floor(sourceBounds.getX()), (float) MathUtils.floor(sourceBounds.getY()), (float) MathUtils.ceil(sourceBounds.getWidth()), (float) MathUtils.ceil(sourceBounds.getHeight()));
					// The brush's width value is set to 0 while measuring unless it is a multiple
					// of 90, and it is restored once the measurement is done.
					double oldWidth = borderBrush.getWidth();
					if (borderBrush.getWidth() % 90.0D != 0.0D)
						borderBrush.setWidth(0.0D);
					LinearGradientPaint gradientForSize = (LinearGradientPaint) PaintFactory.createBrush(borderBrush);
					try {
						// The top edge of the bounds is transformed by the paint's matrix. If it
						// grows, the raster widens to the transformed length and scaleFactor
						// becomes the source width over that width, e.g. 100 over 142 is about
						// 0.70. Only the horizontal size changes, so verticalScale stays 1.
						FloatPoint[] linkPoints = {new FloatPoint(bounds.getMinX(), bounds.getMinY()), new FloatPoint(bounds.getMaxX(), bounds.getMinY())};
						double beforeTransform = distance(linkPoints[0].copy(), linkPoints[1].copy());
						gradientForSize.getTransform().transformAll(linkPoints);
						double afterTransform = distance(linkPoints[0].copy(), linkPoints[1].copy());
						if (beforeTransform < afterTransform) {
							bounds = new FloatRectangle((float) MathUtils.floor(sourceBounds.getX()), (float) MathUtils.floor(sourceBounds.getY()), (float) MathUtils.ceil(afterTransform), (float) MathUtils.ceil(sourceBounds.getHeight()));
							scaleFactor = sourceBounds.getWidth() / bounds.getWidth();
						} else {
							scaleFactor = 1.0F;
						}
					} finally {
						if (gradientForSize != null)
							gradientForSize.dispose();
					}
					borderBrush.setWidth(oldWidth);
					verticalScale = 1.0F;
				}
				// The brush's rectangle is set to the raster bounds so that the paint created next
				// fills the bitmap; style and rectangle are set back to the source values before
				// returning, leaving the brush as the caller gave it.
				borderBrush.applyDefaultStyle(bounds.copy());
				CatalogChangeListener bitmapForSize = new CatalogChangeListener(Conversions.floatToInt(bounds.getWidth()), Conversions.floatToInt(bounds.getHeight()));
				try {
					FontHolder fontHolderForSize = new FontHolder(bitmapForSize);
					try {
						LinearGradientPaint linearGradientPaint = (LinearGradientPaint) PaintFactory.createBrush(borderBrush);
						try {
							ByteArraySource src = new ByteArraySource();
							try {
								// The paint's transform moves into the pattern matrix and the
								// paint draws untransformed, from 0,0 over the whole bitmap.
								matrix = linearGradientPaint.getTransform().copy();
								linearGradientPaint.setTransform(new AffineMatrix());
								fontHolderForSize.getFont().fillRectangle(linearGradientPaint, 0, 0, bitmapForSize.getWidth(), bitmapForSize.getHeight());
								bitmapForSize.saveToStream(src, 5);
								byte[] data = src.toByteArray();
								StyledElement embedded = new EmbeddedFont(data);
								// Maps the raster back: shift to the bounds' origin, undo the
								// downscale with 1 over each factor, then shift by the negated
								// source origin.
								matrix.translate(bounds.getX(), bounds.getY(), 1);
								matrix.scale(1.0F / scaleFactor, 1.0F / verticalScale, 1);
								matrix.translate(-sourceBounds.getX(), -sourceBounds.getY(), 1);
								embedded.setStyle(matrix);
								borderBrush.setStyle(sourceMatrix);
								borderBrush.applyDefaultStyle(sourceBounds.copy());
								return context.getDocumentInfo().getShading(embedded, null);
							} finally {
								src.dispose();
							}
						} finally {
							if (linearGradientPaint != null)
								linearGradientPaint.dispose();
						}
					} finally {
						fontHolderForSize.dispose();
					}
				} finally {
					bitmapForSize.dispose();
				}
			}
		}
		// Reached only for brush types other than 1 to 4, since each handled case returns.
		throw new NotSupportedException("Unsupported brush type.");
	}

	/**
	 * Euclidean distance between the two points.
	 */
	private static double distance(FloatPoint a, FloatPoint b) {
		double t = a.getX() - b.getX();
		double u = a.getY() - b.getY();
		return MathUtils.squareRoot(t * t + u * u);
	}

	@Override
	final int getKind() {
		return 2;
	}

	/**
	 * Without a subclass matrix the identity is written; otherwise the subclass matrix is copied
	 * before the page transform is multiplied in, so getMatrix's own value is left unchanged.
	 */
	final void writeMatrixEntry(PdfWriter writer) {
		AffineMatrix result;
		if (getMatrix() == null) {
			float value = NumberUtil.toFloat(1.0D);
			result = new AffineMatrix(value, 0.0F, 0.0F, value, 0.0F, 0.0F);
		} else {
			result = getMatrix().copy();
			result.multiply(this.pageTransform, 1);
		}
		writer.writeNamedMatrix("/Matrix", result);
	}

	@Override
	void writeExtraEntries(PdfWriter writer) {
		writer.writeEntry("/Type", "/Pattern");
		writer.writeIntEntry("/PatternType", 1);
	}

	protected abstract AffineMatrix getMatrix();
}
