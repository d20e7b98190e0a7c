/*
 * Builds encoded 8×8 hatch images from a packed mask table that is read once from a bundled
 * resource, and caches the encoded bytes per level and colour pair. getMask checks the cache under
 * a shared lock. Only on a miss does it call buildMask, which paints set mask bits in the start
 * colour and clear bits in the end colour, then saves the bitmap to bytes. Nothing here removes
 * cache entries, so the cache grows with each distinct key.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.engine.drawing.impl.util.StringChecks;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.system.drawing.impl.util.FontRegistry;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public final class HatchMaskLoader
{
    private static final Hashtable2 maskCache;
    private static final Object lock;
    private static final byte[] maskData;
    static {
        maskCache = new Hashtable2();
        lock = new Object();
        final AbstractStream input = FontRegistry.loadFontResource("Aspose.Resources.HatchMasks.dat");
        try {
            // Each level takes 8 consecutive bytes of this table, one byte per pixel row.
            maskData = new byte[(int)input.getLength()];
            input.read(maskData, 0, maskData.length);
        }
        finally {
            input.dispose();
        }
    }
    public static byte[] getMask(final RangeSpan spec) {
        // The key joins the level in decimal with the end and start colour values in hex; for
        // example, level 3 with values FF000000 and FFFFFFFF gives "3FF000000FFFFFFFF".
        final String cacheKey = StringUtils2.format("{0}{1:X}{2:X}", spec.getLevel(), spec.getEnd().getValue(), spec.getStart().getValue());
        byte[] mask = null;
        final Object lock = HatchMaskLoader.lock;
        synchronized (lock) {
            mask = Conversions.cast(HatchMaskLoader.maskCache.get(cacheKey), byte[].class);
        }
        // Fast path: a cache hit returns without taking the lock a second time.
        if (mask != null) {
            return mask;
        }
        synchronized (lock) {
            // Checks again under the lock because another thread may have built and stored this
            // key between the two synchronized blocks.
            mask = Conversions.cast(HatchMaskLoader.maskCache.get(cacheKey), byte[].class);
            if (mask == null) {
                // Building inside the lock means each key is built at most once.
                mask = buildMask(spec);
                HatchMaskLoader.maskCache.put(cacheKey, mask);
            }
        }
        return mask;
    }
    private static byte[] buildMask(final RangeSpan spec) {
        final byte[] maskRow = new byte[8];
        // level << 3 is level × 8, the offset of that level's row block; level 2 starts at byte
        // 16.
        System.arraycopy(HatchMaskLoader.maskData, spec.getLevel() << 3, maskRow, 0, 8);
        final CatalogChangeListener bmp = new CatalogChangeListener(8, 8);
        try {
            final Color2 start = spec.getStart();
            final Color2 end = spec.getEnd();
            for (int y = 0; y < 8; ++y) {
                int mask = 128;
                for (int x = 0; x < 8; ++x, mask >>= 1) {
                    // mask runs from 128 down to 1, so bit 7 maps to x = 0. Rows are flipped, so
                    // maskRow[0] paints the bottom row, y = 7.
                    bmp.setPixel(x, 7 - y, ((maskRow[y] & 255 & mask) > 0) ? start : end);
                }
            }
            final ByteArraySource stream = new ByteArraySource();
            bmp.saveToStream(stream, 5);
            return stream.toByteArray();
        }
        finally {
            // The finally block releases the bitmap even when saving to the stream throws.
            bmp.dispose();
        }
    }
}
