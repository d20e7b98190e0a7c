/*
 * Checks each pixel block request and draws the block into its image through a cached
 * PageRenderer. It then forwards the block to the first downstream renderer that is not itself a
 * ValidatingFilter. The constructor registers this instance with PageRenderer.store, and onRelease
 * removes it with PageRenderer.evict, so renderGlyphs relies on that registration between
 * construction and release.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.cache.CachedEntry;
import app.core.lib.imaging.internal.impl.renderer.PageRenderer;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RasterImage;

public class ValidatingFilter extends DisposableResource implements GlyphRenderer {
    private final GlyphRenderer next;
    private final RasterImage descriptor;

    public ValidatingFilter(RasterImage image, GlyphRenderer downstream) {
        next = downstream;
        descriptor = image;
        PageRenderer.store(this, image);
    }

    @Override
    public void renderGlyphs(Rect2 rect, int[] buffer, Point2 topLeft, Point2 bottomRight) {
        if (buffer == null) {
            throw new ArgumentNullException("pixels");
        }
        // Only whole-rectangle requests are accepted: start must equal the rect's top-left corner
        // and end must equal its right-bottom corner.
        if (Point2.notEqual(topLeft, rect.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }
        if (Point2.notEqual(bottomRight, new Point2(rect.getRight(), rect.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }
        // The buffer may be longer than needed but not shorter: a 10 by 4 rect needs at least 40
        // ints.
        int expected = rect.getWidth() * rect.getHeight();
        if (buffer.length < expected) {
            throw new ArgumentOutOfRangeException("pixels", StringUtils2.concatAll(
                    "The pixels array cannot have less values than specified rectangle. Expected at least ",
                    IntConversions.formatInt(expected),
                    " integer values."));
        }
        // When the shared cache holds an entry for the image, that entry processes the buffer in
        // place before drawing, and the same entry is passed to drawInts.
        CachedEntry pre = SharedCache.acquireEntry(descriptor);
        if (pre != null) {
            pre.process(rect, buffer);
        }
        PageRenderer pr = PageRenderer.getCached(this);
        Image2 image = descriptor;
        pr.drawInts(image, rect, buffer, image.getSettings(), pre);
        // Skip over any chained validating filters to reach the final renderer
        GlyphRenderer target;
        // Filters in the skipped run do none of their own checks or drawing for this call; only
        // the first renderer that is not a ValidatingFilter receives the block.
        for (target = next; Conversions.isInstance(target, ValidatingFilter.class);
                target = Conversions.castNullable(target, ValidatingFilter.class).next) {
        }
        target.renderGlyphs(rect, buffer, topLeft, bottomRight);
    }

    @Override
    protected final void onRelease() {
        PageRenderer.evict(this);
        super.onRelease();
    }
}
