/*
 * Turns a centre-line path into stroke outlines. As a PathSink it receives path commands, hands
 * each one to the state object for its current place in the path, then copies the command to
 * innerSink. The public emit, line, quad, cubic and close helpers add items to the outer or inner
 * Path2 of a SideState; there is one SideState for each offset and resolver pair. flushSegments
 * writes every outer side forward and every inner side reversed to output, then empties both. It
 * must therefore follow the commands that built them.
 */
package app.imaging.engine.image.raster.base.solver;

import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.imaging.internal.engine.resolvers.RopeResolver;
import app.forms.lib.graphics.impl.core.stroke.CurveStepBuilder;
import app.forms.lib.graphics.impl.core.stroke.CurveStepLike;
import app.forms.lib.graphics.impl.core.stroke.CurveTagReader;
import app.forms.lib.graphics.impl.core.stroke.ResetStage;
import app.forms.drawing.shape.core.transform.PathOffsets;
import app.forms.drawing.shape.core.transform.Transform;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.HintingPathSink;
import app.forms.render.vector.core.solver.SideState;
import app.forms.imaging.internal.engine.shapes.Outline;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.render.vector.geom.path.ScaleContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrokeOutliner extends Outline implements PathSink {

    private static boolean assertionsDisabled = true;
    private final DashedStroke stroke;
    private final float halfWidth;
    private final boolean outerOnly;
    private final PathSink output;
    private final HintingPathSink innerSink;
    private final OutlineBuffer pathBuilder;
    /**
     * Entry i pairs offsets[i] with resolvers[i]; each holds an outer and an inner Path2.
     */
    private final List<SideState> segments;
    private final boolean singleSegment;
    private final CurveStepBuilder idleState;
    private final ResetStage lineState;
    private final CurveTagReader curveState;
    // switched by each drawing command: idle -> after move -> after segment -> idle on close/finish
    private CurveStepLike currentState;

    /**
     * offsets and resolvers must have the same length. With a single offset the pen buffer uses
     * that transform directly; with several it uses PathOffsets.simpleOffset(scale).
     */
    public StrokeOutliner(ScaleContext scale, boolean outerOnly, PathSink output, HintingPathSink innerSink, List<Transform> offsets, List<RopeResolver> resolvers) {
        this.stroke = scale.getFont();
        // Width comes from scale.getFont(), the same object kept as stroke.
        this.halfWidth = scale.getFont().getWidth() / 2.0F;
        this.outerOnly = outerOnly;
        this.output = output;
        this.innerSink = innerSink;
        this.pathBuilder = new OutlineBuffer();
        // The join resolvers read the joint (the pen's current point) and the direction the
        // stroke came from through the outline's end points.
        getEndpoints().start = this.pathBuilder.current;
        getEndpoints().end = this.pathBuilder.lastDirection;
        int count = offsets.size();
        this.segments = new ArrayList<>(count);
        if (!assertionsDisabled && count != resolvers.size()) {
            throw new AssertionError();
        }
        for (int i = 0; i < count; i++) {
            Transform transform = offsets.get(i);
            RopeResolver resolver = resolvers.get(i);
            segments.add(new SideState(transform, resolver));
        }
        this.singleSegment = segments.size() == 1;
        if (singleSegment) {
            this.pathBuilder.transform = offsets.get(0);
        } else {
            this.pathBuilder.transform = PathOffsets.simpleOffset(scale);
        }
        // Each state receives this outliner; idleState is where every path begins.
        this.idleState = new CurveStepBuilder(this);
        this.lineState = new ResetStage(this);
        this.curveState = new CurveTagReader(this);
        this.currentState = idleState;
    }

    /**
     * Sets point on the first item of path; an empty path is left as it is.
     */
    private static void applyFirst(Path2 path, FloatPoint point) {
        Iterator<PathItem> it = path.iterator();
        if (it.hasNext()) {
            it.next().setPoint(point);
        }
    }

    /**
     * Applies point to the last item and, when that item's type is 2 and another item precedes it,
     * to that item as well; an empty path is left as it is.
     */
    private static void applyLast(Path2 path, FloatPoint point) {
        Iterator<PathItem> it = path.reverseIterator();
        if (it.hasNext()) {
            PathItem item = it.next();
            item.applyPoint(point);
            if (item.getType() == 2 && it.hasNext()) {
                it.next().applyPoint(point);
            }
        }
    }

    /**
     * emitFirst and emitLastPass act on the outer side; emitFirstInner and emitLast act on the
     * inner side.
     */
    public void emitFirst(SideState segment, FloatPoint source) {
        applyFirst(segment.outer, source);
    }

    public void emitLast(SideState segment, FloatPoint destination) {
        applyLast(segment.inner, destination);
    }

    @Override
    public void lineTo(float x, float y) {
        // The state handles the command before it is replaced, so it sees the command in the state
        // it was in; innerSink gets the command afterwards.
        currentState.lineTo(x, y);
        // Any drawn segment leads to curveState, as quadTo and curveTo do too.
        currentState = curveState;
        innerSink.lineTo(x, y);
    }

    public void emitSegment(SideState segment, float x1, float y1, float x2, float y2, float x3, float y3, boolean inner) {
        if (inner) {
            cubicInner(segment, x1, y1, x2, y2, x3, y3);
        } else {
            cubicOuter(segment, x1, y1, x2, y2, x3, y3);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        currentState.moveTo(x, y);
        // A move leads to lineState, whatever the state was before.
        currentState = lineState;
        innerSink.moveTo(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        currentState.quadTo(x1, y1, x2, y2);
        currentState = curveState;
        innerSink.quadTo(x1, y1, x2, y2);
    }

    public void emitLastPass(SideState segment, FloatPoint destination) {
        applyLast(segment.outer, destination);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        currentState.curveTo(x1, y1, x2, y2, x3, y3);
        currentState = curveState;
        innerSink.curveTo(x1, y1, x2, y2, x3, y3);
    }

    /**
     * Starts a new subpath on the outer side only.
     */
    public void moveOutline(SideState segment, float x, float y) {
        segment.outer.append(PathItem.createMoveTo(x, y));
    }

    public List<SideState> getSegments() {
        return segments;
    }

    @Override
    public void closePath() {
        currentState.closePath();
        // Closing returns to idleState, so the next command starts fresh.
        currentState = idleState;
        innerSink.closePath();
    }

    /**
     * Only finishes output: unlike finish, it neither passes through the current state nor flushes
     * the segments.
     */
    public void close() {
        output.finish();
    }

    @Override
    public void finish() {
        currentState.finish();
        currentState = idleState;
        innerSink.finish();
    }

    /**
     * For each SideState, writes the outer side forward, then, unless outerOnly, the inner side
     * reversed followed by closePath. Both sides are cleared either way, so inner items never
     * build up when only the outer side is written. innerSink is committed once, after all
     * segments.
     */
    public void flushSegments() {
        for (SideState segment : segments) {
            PathUtils.emitGlyph(segment.outer, output);
            segment.outer.clear();
            if (!outerOnly) {
                PathUtils.emitReversed(segment.inner, output);
            }
            segment.inner.clear();
            if (!outerOnly) {
                output.closePath();
            }
        }
        innerSink.commit();
    }

    /**
     * inner picks the side the quad goes to; emitLine and emitSegment pick the side for lines and
     * cubics the same way.
     */
    public void emitQuad(SideState segment, float x1, float y1, float x2, float y2, boolean inner) {
        if (inner) {
            quadInner(segment, x1, y1, x2, y2);
        } else {
            quadOutline(segment, x1, y1, x2, y2);
        }
    }

    public void quadOutline(SideState segment, float x1, float y1, float x2, float y2) {
        segment.outer.append(PathItem.createQuad(x1, y1, x2, y2));
    }

    public boolean isOuterOnly() {
        return outerOnly;
    }

    public void quadInner(SideState segment, float x1, float y1, float x2, float y2) {
        segment.inner.append(PathItem.createQuad(x1, y1, x2, y2));
    }

    public void cubicInner(SideState segment, float x1, float y1, float x2, float y2, float x3, float y3) {
        segment.inner.append(PathItem.createCubic(x1, y1, x2, y2, x3, y3));
    }

    public void closeOutline(SideState segment) {
        segment.outer.append(PathItem.createClose());
    }

    public void emitLine(SideState segment, float x, float y, boolean inner) {
        if (inner) {
            lineInner(segment, x, y);
        } else {
            lineOutline(segment, x, y);
        }
    }

    /**
     * Its current and lastDirection are the objects the constructor set as the outline's end
     * points.
     */
    public OutlineBuffer getPathBuilder() {
        return pathBuilder;
    }

    public void lineOutline(SideState segment, float x, float y) {
        segment.outer.append(PathItem.createLineTo(x, y));
    }

    /** A stroke of no width: both sides of each segment trace the centre line itself. */
    public boolean isHairline() {
        return halfWidth == 0.0F;
    }

    /**
     * Half of the stroke's width, fixed when the outliner is built.
     */
    public float getHalfWidth() {
        return halfWidth;
    }

    public void cubicOuter(SideState segment, float x1, float y1, float x2, float y2, float x3, float y3) {
        segment.outer.append(PathItem.createCubic(x1, y1, x2, y2, x3, y3));
    }

    public void lineInner(SideState segment, float x, float y) {
        segment.inner.append(PathItem.createLineTo(x, y));
    }

    public void emitFirstInner(SideState segment, FloatPoint source) {
        applyFirst(segment.inner, source);
    }

    /**
     * True when exactly one offset was given; the pen buffer then uses that offset's transform.
     */
    public boolean isSingleSegment() {
        return singleSegment;
    }
}
