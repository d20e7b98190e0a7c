/*
 * Maps a BezierCurve to and from a "Bezier" element made of a curve colour and four named points
 * held in its BoundsPair. Each point name maps to the same BoundsPair accessor in both directions:
 * StartPoint to origin, ControlPoint1 to X1Y1, ControlPoint2 to corner and EndPoint to X2Y2. On
 * reading, the colour decides whether any node is created, and the points decide only whether it
 * has geometry.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.core.common.lang.base.types.Conversions;

final class BezierElementSerializer extends ElementSerializer {
	@Override
	protected final void writeContent(SceneNode element, RenderContext context) {
		// The result is used without a null check, so the node must already be a BezierCurve, as
		// matches tests.
		BezierCurve path = Conversions.castNullable(element, BezierCurve.class);
		ElementWriter writer = context.getState();
		writer.writeColor("CurveColor", path.getCurveColor());
		BoundsPair bz = path.getControlPoints();
		writer.writePoint("StartPoint", bz.getOrigin());
		writer.writePoint("ControlPoint1", bz.getX1Y1());
		writer.writePoint("ControlPoint2", bz.getCorner());
		writer.writePoint("EndPoint", bz.getX2Y2());
	}

	@Override
	protected final SceneNode createElement(PropertyReader context) {
		BezierCurve curve = null;
		Color2[] color1OR1 = new Color2[] { null };
		// Without CurveColor the method returns null, and readElement then skips Id and attributes
		// for this element.
		boolean color1Result1 = context.readColor("CurveColor", color1OR1);
		Color2 color11 = color1OR1[0];
		if (color1Result1) {
			FloatPoint p0 = new FloatPoint();
			FloatPoint p1 = new FloatPoint();
			FloatPoint p2 = new FloatPoint();
			FloatPoint p3 = new FloatPoint();
			FloatPoint[] p01OR1 = new FloatPoint[] { p0 };
			FloatPoint[] p11OR1 = new FloatPoint[] { p1 };
			FloatPoint[] p21OR1 = new FloatPoint[] { p2 };
			FloatPoint[] p31OR1 = new FloatPoint[] { p3 };
			// the curve geometry is only built when all four points are present
			boolean p01Result1 = context.readPointList("StartPoint", p01OR1)
					&& context.readPointList("ControlPoint1", p11OR1) && context.readPointList("ControlPoint2", p21OR1)
					&& context.readPointList("EndPoint", p31OR1);
			// The reader may fill the slot's point or replace it, so each slot is copied back into
			// its local point. When an earlier read fails, the later reads never run and those
			// points stay freshly constructed.
			p01OR1[0].copyTo(p0);
			p11OR1[0].copyTo(p1);
			p21OR1[0].copyTo(p2);
			p31OR1[0].copyTo(p3);
			if (p01Result1) {
				BoundsPair bz = new BoundsPair(FloatPoint.EMPTY.copy(), FloatPoint.EMPTY.copy(),
						FloatPoint.EMPTY.copy());
				bz.setOrigin(p0);
				bz.setX1Y1(p1);
				bz.setCorner(p2);
				bz.setX2Y2(p3);
				curve = new BezierCurve(bz, color11);
			} else {
				// With a colour but an incomplete point set, the curve is built from the colour
				// alone.
				curve = new BezierCurve(color11);
			}
		}

		return curve;
	}

	@Override
	protected final String getElementName() {
		return "Bezier";
	}

	@Override
	public final boolean matches(SceneNode node) {
		return Conversions.isInstanceOf(node, BezierCurve.class);
	}
}
