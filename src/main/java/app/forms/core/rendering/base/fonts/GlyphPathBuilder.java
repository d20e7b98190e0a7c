/*
 * Builds a glyph outline as a list of Cells from relative moves. Each move is scaled and the
 * running absolute position is kept, and a flat move that follows a flat one is dropped. Callers
 * read the result by index, by size or by iteration, and getSegment returns null for an
 * out-of-range index.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.engine.drawing.impl.util.NumberUtil;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;

/**
 * Encapsulates glyph information.
 */
final class GlyphPathBuilder implements Traversable<Cell> {

    private final float scale;
    private int curX, curY;
    private final ResizableList<Cell> segments;

    public GlyphPathBuilder(float scale) {
        this.segments = new ResizableList<>();
        this.scale = scale;
    }

    private Cell lastSegment() {
        return getSegment(segments.size() - 1);
    }

    public final Cell getSegment(int index) {
        if (index < 0 || index >= segments.size())
            return null;

        return segments.get(index);
    }

    public final void addSegment(int x, int y, boolean isStart, boolean isEnd) {
        // With scale 0.5, a move of (4, -6) becomes (2, -3) and is added to curX and curY.
        int dx = NumberUtil.round((x * scale));
        int dy = NumberUtil.round((y * scale));
        // The position advances before the flat check, so a dropped segment still moves every
        // later segment.
        curX += dx;
        curY += dy;

        Cell newSegment = new Cell(dx, dy, curX, curY, isStart, isEnd);
        if (lastSegment() != null && lastSegment().isFlat() && newSegment.isFlat())
            return;

        segments.addItem(newSegment);
    }

    @Override
    public final GenericIterator<Cell> typedIterator() {
        return segments.iterator();
    }

    @Override
    public final Cursor<Cell> iterator() {
        return segments.iterator();
    }

    public final int size() {
        return segments.size();
    }
}
