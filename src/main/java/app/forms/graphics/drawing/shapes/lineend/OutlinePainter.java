/*
 * Draws a custom line-end cap as an outline rather than a filled shape. paintPath builds a
 * DashedStroke from the font's brush and the cap's join and cap indices. It maps the cap's end
 * path through a ShadowSink into a GeneralPathSink. It then outlines that shape with a
 * StrokeOutliner driven by the stroker state, and passes each resulting stroke, clip and fill
 * shape to the caller's sink.
 */
package app.forms.graphics.drawing.shapes.lineend;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.render.vector.geom.path.GeneralPathSink;
import app.forms.render.vector.geom.path.GlyphState;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.render.vector.geom.path.StrokeOutliner;
import app.forms.engine.graphics.base.stroke.StrokeWidthResolver;
import app.forms.graphics.core.impl.shapes.PathShapes;
import app.forms.core.internal.port.system.geometry.DashedStroke;

import java.awt.geom.AffineTransform;

public class OutlinePainter extends ShapePainter {

	/**
	 * Reused by every paintPath call; its shape, scale, transform and closed flag are all set
	 * again before each outline is built, so none of them carry over from an earlier call.
	 */
	private final GlyphState stroker;
	private final StrokeWidthResolver helper;

	public OutlinePainter(GlyphState state) {
		super(state.getScale());
		stroker = new GlyphState(state);
		helper = new StrokeWidthResolver(state.getTransform(), state.getScale());
	}

	@Override
	protected final void paintPath(PathSink sink, PathStroke stroke, float m00,
			float m11, float m01, float m10) {
		DashedStroke options = new DashedStroke(
				target.getFont().getBrush());
		AffineTransform shapeTransform = target.getFont().getTransform()
				.getTransform();
		double scaleX = Math.abs(shapeTransform.getScaleX());
		double scaleY = Math.abs(shapeTransform.getScaleY());
		Math.abs(shapeTransform.getShearX());
		Math.abs(shapeTransform.getShearY());
		// Each axis factor is brought to at least 1 by inverting factors below 1
		AffineTransform itShouldBePixels = new AffineTransform(
				scaleX < 1.0D ? 1.0D / scaleX : scaleX, 0.0D, 0.0D,
				scaleY < 1.0D ? 1.0D / scaleY : scaleY, 0.0D, 0.0D);
		options.setTransform(AffineMatrix.wrap(itShouldBePixels));
		// The width is only set when neither axis shrinks; for example, factors 2 and 0.5 still
		// give a matrix of 2 and 2, but the width is left as the DashedStroke set it.
		if (scaleX >= 1.0D && scaleY >= 1.0D) {
			options.setWidth(target.getFontSize() * stroke.getOpacity());
		}
		options.setLineJoin(stroke.getCount());
		// One-element arrays serve as out-parameters that fillIndexRange fills with the start and
		// end cap indices.
		int[] indexHolder = new int[1];
		int[] indexHolder2 = new int[1];
		stroke.fillIndexRange(indexHolder, indexHolder2);
		options.setStartCap(indexHolder[0]);
		options.setEndCap(indexHolder2[0]);
		// Painting is skipped when twice the pen width is below the requested size. This check runs
		// before any path is built.
		if (options.getWidth() * 2.0F < target.getRequestedSize()) {
			// For example, a width of 3 against a requested size of 8 gives 6 < 8, so nothing is
			// emitted.
			return;
		}
		// The resolved width scales only the rotation terms and not the translation, so the cap
		// grows with the line width but stays anchored at the segment origin.
		float m00PathWidth = helper.resolveWidth(stroke);
		GlyphPath path = stroke.getEndPath();
		GeneralPathSink sinkImpl = new GeneralPathSink();
		PathUtils.emitShape(path, new ShadowSink(this, sinkImpl, m00,
				m00PathWidth * m01, m00PathWidth * m10, m11));
		GlyphPath shape = GlyphPath.fromShape(sinkImpl.getShape());
		stroker.setShape(shape);
		stroker.setScale(
				new ScaleContext(options, stroker.getScale().getRequestedSize()));
		// ShadowSink has already placed the points, so the outliner runs with an identity
		// transform on an open path.
		stroker.setTransform(AffineMatrix.IDENTITY.getTransform());
		stroker.setClosed(false);
		for (PathShapes shape2 : new StrokeOutliner(stroker).getOutline()
				.getShapes()) {
			PathUtils.emitShape(shape2.stroke, sink);
			PathUtils.emitShape(shape2.clip, sink);
			PathUtils.emitShape(shape2.fill, sink);
		}
	}

}
