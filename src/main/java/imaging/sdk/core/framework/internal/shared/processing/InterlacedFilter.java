/*
 * Shifts each incoming pixel block by the offset between the source canvas and the target, then
 * forwards it down a renderer chain. In interlaced mode the blocks must arrive top to bottom at
 * one fixed width. Skipped rows are filled with zero pixels, narrow blocks are widened to the full
 * target width, and rowsDone tracks progress. finish must follow the last block so that trailing
 * rows are emitted. Release disposes the downstream renderer only when it is a RenderSession.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.common.limits.AuthParams;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Segmented;

public class InterlacedFilter extends DisposableResource implements AuthParams, GlyphRenderer {
    private final Rect2 buffer = new Rect2();
    private Point2 offset;
    private GlyphRenderer next;
    private boolean interlaced;
    private int rowsDone;
    /**
     * Holds -1 until the first interlaced block sets the width that every later block must match.
     */
    private int pinnedWidth;

    public InterlacedFilter(RasterImage source, Rect2 target, GlyphRenderer renderer, Segmented segments) {
        this(source, target, renderer, segments, false);
    }

    public InterlacedFilter(RasterImage source, Rect2 target, GlyphRenderer renderer, Segmented segments, boolean interlaced) {
        this.interlaced = false;
        this.rowsDone = 0;
        this.pinnedWidth = -1;
        Rect2 canvas = source.createCanvas();
        // The offset is the canvas location minus the target location: a canvas at (5,3) and a
        // target at (0,0) give (5,3), which is added to every incoming rect.
        int leftDelta = canvas.getLeft() - target.getLeft();
        int topDelta = canvas.getY() - target.getY();
        this.offset = new Point2(leftDelta, topDelta);
        target.copyTo(buffer);
        // Interlacing is turned on only when the canvas and the target differ; with identical
        // rectangles, blocks pass straight through.
        this.interlaced = (!canvas.equals(target) && interlaced);
        if (PaletteDitherer.needsDithering(source)) {
            next = new RenderSession(source, target, renderer, segments);
        } else {
            next = renderer;
        }
    }

    private void flushPendingRows(Rect2 pending) {
        int area = pending.getWidth() * pending.getHeight();
        int[] pixels = new int[area];
        next.renderGlyphs(pending, pixels, pending.getLocation(),
                new Point2(pending.getRight(), pending.getBottom()));
        rowsDone += pending.getHeight();
    }

    @Override
    public void renderGlyphs(Rect2 rect, int[] pixels, Point2 start, Point2 end) {
        // The caller's rect is changed in place, so it stays shifted after this call returns.
        rect.setX(rect.getLeft() + offset.getCoordX());
        rect.setY(rect.getY() + offset.getCoordY());
        if (interlaced) {
            if (pinnedWidth < 0) {
                pinnedWidth = rect.getWidth();
            } else if (pinnedWidth != rect.getWidth()) {
                throw new ImagingException("Support only interlaced processing.");
            }

            // Rows between the previous block and this one are sent first as zero pixels, because
            // a fresh int array is zero-filled: with rowsDone at 10 and rect Y at 16, six rows are
            // flushed.
            if (rowsDone < rect.getY()) {
                int gapRows = rect.getY() - rowsDone;
                flushPendingRows(new Rect2(0, rowsDone, buffer.getWidth(), gapRows));
            }
            // Reached only when the block starts above rowsDone, which means it overlaps rows
            // already emitted.
            if (rowsDone != rect.getY()) {
                throw new ImagingException("Incorrect current bottom.");
            }
            int blockHeight = rect.getHeight();
            if (rect.getWidth() < buffer.getWidth()) {
                // Widen the narrow rows to the full buffer width before passing them on
                Rect2 padded = new Rect2(0, rowsDone, buffer.getWidth(), blockHeight);
                int[] expanded = new int[padded.getWidth() * padded.getHeight()];
                int offsetLeft = rect.getLeft();
                int rowLen = rect.getWidth();
                int srcIndex = 0;
                int skipBefore = rect.getRight() - offset.getCoordX();
                int skipAfter = buffer.getRight() - skipBefore;
                int destIndex = 0;
                // Source rows are packed at rowLen ints each. Each row is placed offsetLeft past
                // the running destination index, and the other columns stay zero.
                for (int r = 0; r < blockHeight; r++) {
                    destIndex += offsetLeft;
                    System.arraycopy(pixels, srcIndex, expanded, destIndex, rowLen);
                    srcIndex += rowLen;
                    destIndex += (rowLen + skipAfter);
                }
                next.renderGlyphs(padded, expanded, padded.getLocation(),
                        new Point2(padded.getRight(), padded.getBottom()));
            } else {
                next.renderGlyphs(rect, pixels, start, end);
            }
            rowsDone += blockHeight;
        } else {
            next.renderGlyphs(rect, pixels, start, end);
        }
    }

    @Override
    public long estimateOverhead(long budget) {
        long total = 0L;
        AuthParams est = Conversions.castNullable(next, AuthParams.class);
        if (est != null) {
            total += est.estimateOverhead(budget);
        }
        return total;
    }

    public void finish() {
        // Sends zero rows for any part of the target height that no block covered; without this
        // call those rows never reach the downstream renderer.
        if (interlaced && rowsDone < buffer.getHeight()) {
            int leftover = buffer.getHeight() - rowsDone;
            flushPendingRows(new Rect2(0, rowsDone, buffer.getWidth(), leftover));
        }
    }

    @Override
    protected final void onRelease() {
        GlyphRenderer rnd = next;
        // Only a RenderSession held in next is disposed; any other renderer is left to its owner.
        if (rnd instanceof RenderSession) {
            ((RenderSession) rnd).dispose();
            next = null;
        }
        super.onRelease();
    }
}
