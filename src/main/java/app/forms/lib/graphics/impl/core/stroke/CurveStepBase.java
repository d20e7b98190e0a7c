/*
 * Stroker base whose joins always draw a joined segment directly, with no join-style decision. The
 * method is final, so subclasses keep that behavior.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.imaging.engine.image.raster.base.solver.StrokeOutliner;
import app.forms.render.vector.core.solver.SideState;

public abstract class CurveStepBase extends AbstractStroker {
    public CurveStepBase(StrokeOutliner sink) {
        super(sink);
    }

    @Override
    protected final void addJoin(SideState stroke, FloatPoint point, MarginBox box) {
        drawJoinedSegment(stroke, point, box);
    }
}
