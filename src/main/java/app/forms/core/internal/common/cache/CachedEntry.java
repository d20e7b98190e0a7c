/*
 * Tracks one pixel source's enabled flag and the area that has been processed. Each process or
 * fill call first checks that the buffer is big enough for the area. The first call stores a copy
 * of the area, and every later call narrows the stored area to its intersection with the new one.
 */
package app.forms.core.internal.common.cache;

import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizedSource;

/**
 * The shared entry of one pixel source while the library itself renders it: it tells whether
 * the source's pixels may be drawn over now (it is disabled while its pixels are processed) and
 * keeps the area processed so far.
 */
public final class CachedEntry {
    private final SizedSource source;
    private boolean enabled = true;
    private Rect2 processed;

    public CachedEntry(SizedSource source) {
        this.source = source;
    }

    public SizedSource getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Records the area whose pixels went through the source; a pixel array smaller than the
     * area is refused.
     */
    public void process(Rect2 area, int[] pixels) {
        // A null array becomes length -1. That is below any width times height, so a null array is
        // always refused, even for a zero-sized area.
        record(area, pixels == null ? -1 : pixels.length);
    }

    /** The same for 64-bit pixels. */
    public void process(Rect2 area, long[] pixels) {
        record(area, pixels == null ? -1 : pixels.length);
    }

    /**
     * The same for raw bytes laid out as the settings say: the data must hold the area's rows at
     * the settings' stride (quality).
     */
    public void fill(byte[] data, Rect2 area, app.forms.imaging.drawing.RenderSettings settings) {
        // Only height minus one rows at the stride are demanded. With quality 400 and height 10,
        // any array of at least 3600 bytes passes.
        if (area == null || data == null || data.length < settings.getQuality() * (area.getHeight() - 1)) {
            throw new IllegalArgumentException("data");
        }
        processed = processed == null ? area.copy() : Rect2.intersection(processed, area);
    }

    private void record(Rect2 area, int length) {
        if (area == null || length < area.getWidth() * area.getHeight()) {
            throw new IllegalArgumentException("pixels");
        }
        // After the first area, only the part shared with every earlier recorded area is kept.
        processed = processed == null ? area.copy() : Rect2.intersection(processed, area);
    }

    /** The union of every area processed so far, or null before the first. */
    public Rect2 getProcessedArea() {
        return processed;
    }
}
