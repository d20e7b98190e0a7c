/*
 * Rescales a stored source rectangle to a new width and height when called back with a range. The
 * source rectangle must be set before onRange runs, and the result is read back afterwards from
 * getMappedRect.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.RangeCallback;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;

public class FontCacheEntry implements RangeCallback {
    private Rect2 sourceRect = new Rect2();
    private Rect2 mappedRect = new Rect2();
    private int targetWidth;
    private int targetHeight;

    public FontCacheEntry(int w, int h) {
        this.targetWidth = w;
        this.targetHeight = h;
    }

    public final void setSourceRect(Rect2 rect) {
        rect.copyTo(sourceRect);
    }

    @Override
    public final void onRange(int width, int height, int unused) {
        // The ratios scale only the origin; the mapped size is the given width and height, e.g.
        // source x 40, width 200, new width 100 gives scale 0.5 and x 20.
        double xScale = (double) width / sourceRect.getWidth();
        double yScale = (double) height / sourceRect.getHeight();
        // Half-even rounding sends ties to the even integer, e.g. 20.5 becomes 20 and 21.5 becomes
        // 22.
        int mappedX = Conversions.doubleToInt(MathUtils.roundHalfEven(sourceRect.getX() * xScale));
        int mappedY = Conversions.doubleToInt(MathUtils.roundHalfEven(sourceRect.getTop() * yScale));
        // Each call replaces the rectangle with a new object, so a reference read earlier keeps
        // its old values.
        this.mappedRect = new Rect2(mappedX, mappedY, width, height);
    }

    public final Rect2 getMappedRect() {
        return this.mappedRect;
    }
}
