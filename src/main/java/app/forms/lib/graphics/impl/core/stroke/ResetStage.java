/*
 * Stroker with direct joins whose closePath resets both pen directions to (1, 0), clears both
 * margins of every side state and flushes pending segments, without adding a line back to the
 * start.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.imaging.engine.image.raster.base.solver.StrokeOutliner;
import app.forms.render.vector.core.solver.SideState;

public class ResetStage extends CurveStepBase {
    public ResetStage(StrokeOutliner sink) {
        super(sink);
    }

    @Override
    public void closePath() {
        this.penState.firstDirection.setX(1.0f);
        this.penState.firstDirection.setY(0.0f);
        this.penState.lastDirection.setX(1.0f);
        this.penState.lastDirection.setY(0.0f);
        for (SideState stroke : this.strokes) {
            stroke.firstMargin.clear();
            stroke.margin.clear();
        }
        flushSegments();
    }
}
