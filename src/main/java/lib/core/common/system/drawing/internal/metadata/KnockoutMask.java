package lib.core.common.system.drawing.internal.metadata;

import app.forms.core.internal.port.system.geometry.FloatRectangle;

/**
 * The part of a bitmap that is kept when it is written; everything outside the area is knocked out.
 */
public class KnockoutMask {
    private final FloatRectangle area;

    public KnockoutMask(FloatRectangle area) {
        this.area = area == null ? new FloatRectangle() : area.copy();
    }

    /** True when the mask keeps nothing, so the whole image is written as it is. */
    public boolean isEmpty() {
        return area.isEmpty();
    }

    /** The kept area clipped to the image bounds; empty when they do not overlap. */
    public FloatRectangle getBounds(FloatRectangle imageBounds) {
        float left = Math.max(area.getMinX(), imageBounds.getMinX());
        float top = Math.max(area.getMinY(), imageBounds.getMinY());
        float right = Math.min(area.getMaxX(), imageBounds.getMaxX());
        float bottom = Math.min(area.getMaxY(), imageBounds.getMaxY());
        if (right <= left || bottom <= top) {
            return new FloatRectangle();
        }
        return new FloatRectangle(left, top, right - left, bottom - top);
    }
}
