/*
 * Serves as the PathSink that ArrowheadPathCursor hands to PathUtils.emitPath, turning each move,
 * line, quadratic and cubic segment into a PathItem appended to the one Path2 it was built with.
 */
package app.forms.engine.imaging.impl.core.arrowhead;

import app.forms.render.vector.geom.path.PathSink;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;

// Appends every emitted segment to the target path.
final class PathAppender implements PathSink {
    private Path2 path;

    PathAppender(ArrowheadPathCursor arrowheadPathCursor, Path2 path2) {
        this.path = path2;
    }

    @Override
    public final void lineTo(float f, float f2) {
        this.path.append(PathItem.createLineTo(f, f2));
    }

    @Override
    public final void moveTo(float f, float f2) {
        this.path.append(PathItem.createMoveTo(f, f2));
    }

    @Override
    public final void quadTo(float f, float f2, float f3, float f4) {
        this.path.append(PathItem.createQuad(f, f2, f3, f4));
    }

    @Override
    public final void curveTo(float f, float f2, float f3, float f4, float f5, float f6) {
        this.path.append(PathItem.createCubic(f, f2, f3, f4, f5, f6));
    }

    /**
     * A close request adds no item, so paths filled through this sink carry no close segment;
     * finish likewise does nothing.
     */
    @Override
    public final void closePath() {
    }

    @Override
    public final void finish() {
    }
}
