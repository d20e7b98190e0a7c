/*
 * Follows path commands without drawing them. It tracks the subpath start, the current point and
 * SegmentMargin objects built from segment tangents, and hands those margins to cap writers. The
 * constructor reads the start, end and dash codes from the scale context's DashedStroke and
 * prepares firstHint and lastHint, either from PathData control points or by offset over the path.
 * Drawing commands refresh startHint and currentHint, commit emits margins and moves currentHint
 * and the current point into the previous slots, and finish writes the end margin through
 * lastSink.
 */
package app.forms.render.vector.geom.path;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathData;
import app.forms.engine.imaging.impl.core.path.PathRecorder;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.graphics.core.engine.vector.shape.stroke.PathOffsetter;
import app.graphics.core.engine.vector.shape.stroke.AnimationRenderer;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.forms.core.drawing.render.graphics.caps.ArrowSideDrawer;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;
import app.forms.drawing.shape.core.transform.PathOffsets;
import app.forms.drawing.shape.core.transform.Transform;
import app.forms.drawing.gdi.core.pen.PenFactory;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.library.core.engine.components.impl.codecs.CodecFactory;
import app.library.core.engine.components.impl.codecs.ValueCodec;

public class HintingPathSink implements PathSink {

	private final GlyphState glyphState;
	/**
	 * Codes read once from the stroke: hintFlags is the start code, hintMode the end code and
	 * hintDirection the dash code; any bit of 0xF0 and the exact value 16 select special handling
	 * below.
	 */
	private final int hintFlags;
	private final int hintMode;
	private final int hintDirection;
	private final boolean closed;
	private final PathSink firstSink;
	private final PathSink lastSink;
	private final PathSink prevSink;

	private float currentX;
	private float currentY;
	private float startX;
	private float startY;
	private float lastX;
	private float lastY;

	/**
	 * Counts calls to commit; zero means the first-segment branches in commit and finish still
	 * apply.
	 */
	private int segmentCount = 0;

	private SegmentMargin startHint;
	private SegmentMargin previousHint;
	private SegmentMargin currentHint;
	private SegmentMargin firstHint;
	private SegmentMargin lastHint;

	private CurveMath curveMath = new CurveMath();
	/**
	 * Created from the first drawing segment's start tangent and then reused by all later emits,
	 * including after a moveTo, which does not clear it.
	 */
	public ArrowSide writer = null;
	private Transform sampler;
	private final ArrowSideDrawer renderer;

	public HintingPathSink(GlyphState glyphState, GlyphPath glyphPath, boolean closed, PathData pathData, PathSink firstSink, PathSink lastSink, PathSink prevSink) {
		this.glyphState = glyphState;
		DashedStroke font = glyphState.getScale().getFont();
		hintFlags = font.getStartCap();
		hintMode = font.getEndCap();
		hintDirection = glyphState.getScale().getFont().getDashCap();
		this.closed = closed;
		this.firstSink = firstSink;
		this.lastSink = lastSink;
		this.prevSink = prevSink;

		Path2 path = pathData.getStartPoint();
		// A start path of one point or fewer is rebuilt from glyphPath before any offsets are
		// taken from it.
		if (path.size() <= 1)
			path = PathRecorder.buildPath(glyphPath);

		Transform startTransform = PathOffsets.offsetOutline(glyphState.getScale(), glyphPath);
		// If cp1 is present the start margin comes directly from cp2 and cp1; otherwise
		// PathOffsetter computes it over the whole path.
		firstHint = (pathData.getCp1() != null)
			? SegmentMargin.create(startTransform, pathData.getCp2(), pathData.getCp1())
			: new PathOffsetter(startTransform).computeOffset(path);

		Transform endTransform = PathOffsets.offsetFlat(glyphState.getScale(), glyphPath);
		// Same choice for the end side: cp3 with the end point if present, otherwise a reversed
		// offset over the path.
		lastHint = (pathData.getCp3() != null)
			? SegmentMargin.create(endTransform, pathData.getEndPoint(), pathData.getCp3())
			: new AnimationRenderer(endTransform).computeReversedOffset(path);

		// sampler is the transform that every tangent-based margin and the writer are built from.
		sampler = PathOffsets.offsetShape(glyphState.getScale(), glyphPath);
		// renderer may be null; both emit helpers check for that before writing.
		renderer = PenFactory.createLineCap(font, sampler);
	}

	public void commit() {
		if (segmentCount == 0) {
			// Before any commit, the first margin goes out if needsBothHints, then startHint if
			// the start code or an off-start firstHint requires it.
			if (needsBothHints())
				emitFirstHint();
			if (needsEmit(hintFlags, firstHint, startX, startY))
				emitLastHint();
		} else {
			emitLastHint();
			// previousHint still holds the end margin stored by the prior commit, because it is
			// only replaced on the next line, after emitting.
			emitPreviousHint();
		}
		previousHint = currentHint;
		lastX = currentX;
		lastY = currentY;
		segmentCount++;
	}

	@Override
	public void closePath() {
	}

	@Override
	public void finish() {
		// If commit was never called, this is the only place the first margin can be written.
		if (segmentCount == 0 && needsBothHints()) {
			emitFirstHint();
		}
		// With no 0xF0 bits in the end code, the final codec runs only when lastHint starts
		// exactly at the last committed point; for example 0x02 compares origins, while 0x12 runs
		// unconditionally.
		int mode = hintMode & 0xF0;
		if ((mode == 0) 
				? (lastHint != null && lastHint.origin.getX() == lastX && lastHint.origin.getY() == lastY)
				: true) {
			ValueCodec finalSegment = CodecFactory.createCodec(glyphState, closed, false);
			if (finalSegment != null && lastHint != null) {
				finalSegment.serialize(lastSink, lastHint, writer);
			}
		}
		// lastX and lastY are the point saved by the last commit, or 0 if there was none, not the
		// current point.
		if(needsEmit(hintMode, lastHint, lastX, lastY))
			emitPreviousHint();
	}

	@Override
	public void lineTo(float x, float y) {
		// Segments shorter than 1e-7 are dropped, so they change no tangent or margin.
		if (CurveMath.withinTolerance(currentX, currentY, x, y, 1e-07F))
			return;

		// Slots 0 and 1 are used with the segment's start point, slots 2 and 3 with its end point.
		float[] tanRes = curveMath.lineTangent(currentX, currentY, x, y);

		if (writer == null) {
			writer = (sampler.forward(tanRes[0], tanRes[1])).createArrowSide(currentX, currentY, tanRes[0], tanRes[1]);
		}
		// startHint is taken only from the first drawing segment after moveTo, which clears it.
		if (startHint == null) {
			startHint = SegmentMargin.createFromCoords(sampler, startX, startY, tanRes[0], tanRes[1]);
		}
		// Replaced on every segment, so it reflects only the end of the latest one.
		currentHint = SegmentMargin.createFromCoords(sampler, x, y, tanRes[2], tanRes[3]);
		currentX = x;
		currentY = y;
	}

	@Override
	public void moveTo(float x, float y) {
		currentX = x;
		startX = x;
		currentY = y;
		startY = y;
		// Clearing the margins makes the next drawing command rebuild startHint at this new start
		// point.
		startHint = null;
		currentHint = null;
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		// Unlike lineTo there is no zero-length check; the end margin sits at the quad's end point
		// x2,y2.
		float[] tanRes = curveMath.cubicTangent(currentX, currentY, x1, y1, x2, y2);
		if (writer == null) {
			writer = (sampler.forward(tanRes[0], tanRes[1])).createArrowSide(currentX, currentY, tanRes[0], tanRes[1]);
		}
		if (startHint == null) {
			startHint =  SegmentMargin.createFromCoords(sampler, startX, startY, tanRes[0], tanRes[1]);
		}
		currentHint = SegmentMargin.createFromCoords(sampler, x2, y2, tanRes[2], tanRes[3]);
		currentX = x2;
		currentY = y2;
	}

	@Override
	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		// Same pattern as quadTo, with the end margin at x3,y3.
		float[] tanRes = curveMath.quadTangent(currentX, currentY, x1, y1, x2, y2, x3, y3);
		if (writer == null) {
			writer = (sampler.forward(tanRes[0], tanRes[1])).createArrowSide(currentX, currentY, tanRes[0], tanRes[1]);
		}
		if (startHint == null) {
			startHint =  SegmentMargin.createFromCoords(sampler, startX, startY, tanRes[0], tanRes[1]);
		}
		currentHint = SegmentMargin.createFromCoords(sampler, x3, y3, tanRes[2], tanRes[3]);
		currentX = x3;
		currentY = y3;
	}

	private void emitPreviousHint() {
		// Writes only once a commit has stored previousHint, and only with a nonzero dash code or
		// an end code of exactly 16.
		if (renderer != null && previousHint != null && (hintDirection != 0 || hintMode == 16)) {
			renderer.serialize(prevSink, previousHint, writer);
		}
	}

	private boolean needsBothHints() {
		// Any 0xF0 bit in the start code forces emission; otherwise firstHint must start exactly
		// at the subpath start.
		if ((hintFlags & 0xF0) != 0) return true;
		if (firstHint == null) return false;
		return firstHint.origin.getX() == startX && firstHint.origin.getY() == startY;
	}

	private void emitLastHint() {
		// Start-side counterpart: startHint goes through renderer.deserialize when there is a dash
		// code or the start code is exactly 16.
		if (renderer != null && startHint != null && (hintDirection != 0 || hintFlags == 16)) {
			renderer.deserialize(prevSink, startHint, writer);
		}
	}

	private boolean needsEmit(int cv, SegmentMargin lim, float cx, float cy) {
		// For closed paths only the dash code decides; for open ones, code 16 or a margin whose
		// origin is off the point returns true, for example origin (3,4) against (3,5), while a
		// null margin returns false.
		if(closed) {
			return hintDirection != 0;
		}
        return cv == 16 ||
				(lim != null &&
				(lim.origin.getX() != cx ||
				lim.origin.getY() != cy));
    }

	private void emitFirstHint() {
		// Built with the flag true, where finish passes false; nothing is written if the codec or
		// firstHint is null.
		ValueCodec initialSegment = CodecFactory.createCodec(glyphState, closed, true);
		if (initialSegment != null && firstHint != null) {
			initialSegment.deserialize(firstSink, firstHint, writer);
		}
	}
}
