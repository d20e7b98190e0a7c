/*
 * Stroker with direct joins whose closePath does nothing, so closing a subpath adds no segment and
 * flushes nothing.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.imaging.engine.image.raster.base.solver.StrokeOutliner;

public class CurveStepBuilder extends CurveStepBase {
    public CurveStepBuilder(StrokeOutliner sink) {
        super(sink);
    }

    @Override
    public void closePath() {
    }
}
