/*
 * Draws a custom line-end cap as a filled shape by streaming the cap's start path through a
 * TransformSink straight into the caller's sink, with no intermediate shape or outlining.
 */
package app.forms.graphics.drawing.shapes.lineend;

import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.engine.graphics.base.stroke.StrokeWidthResolver;

import java.awt.geom.AffineTransform;

public class ShadowPainter extends ShapePainter {

	private final StrokeWidthResolver helper;

	public ShadowPainter(AffineTransform transform, ScaleContext context) {
		super(context);
		helper = new StrokeWidthResolver(transform, context);
	}

	@Override
	protected final void paintPath(PathSink sink, PathStroke stroke, float m00,
			float m11, float m01, float m10) {
		// Only m01 and m10 are multiplied by the width; m00 and m11 stay as the translation.
		float m00PathWidth = helper.resolveWidth(stroke);
		PathUtils.emitShape(stroke.getStartPath(),
				new TransformSink(this, sink, m00, m00PathWidth * m01,
						m00PathWidth * m10, m11));
	}

}
