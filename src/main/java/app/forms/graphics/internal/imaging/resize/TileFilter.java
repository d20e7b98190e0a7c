/*
 * Abstract base for tile filters that adds a step run before sampling: prepareSamples yields the
 * pixel array that subclasses then index by the source rectangle's width.
 */
package app.forms.graphics.internal.imaging.resize;

import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.graphics.segments.JpegSegment;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;

public abstract class TileFilter extends BaseResampler {

    private JpegSegment pending;

    public TileFilter(int srcWidth, int srcHeight,
                      int targetWidth, int targetHeight,
                      GlyphRenderer renderer, MemoryScope memoryScope) {
        super(srcWidth, srcHeight, targetWidth, targetHeight, renderer, memoryScope);
    }


    /**
     * Returns inPixels unchanged while pending is null.
     */
    protected final int[] prepareSamples(Rect2 targetRect, int[] inPixels) {
        if (pending != null) {
            throw null;
        }

        return inPixels;
    }

}
