/*
 * Keeps a header rectangle and a list of rectangles, with a version set from outside and a fixed
 * tag of 4. Either of two record layouts can fill them: readIndex takes 32-bit fields with
 * ready-made rectangles, and readRecords builds rectangles from rows of 16-bit spans. Both clear
 * the list first, so a second read replaces the earlier contents rather than appending to them.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;

class PageIndex implements Versioned {

    private final ResizableList<FloatRectangle> cache;
    /**
     * Later reads copy into this object, so any reference from getHeader keeps seeing the newest
     * header.
     */
    private FloatRectangle header = FloatRectangle.EMPTY.copy();
    private int version;

    public PageIndex()
    {
        cache = new ResizableList<>();
    }

    @Override
    public final void setVersion(int value)
    {
        version = value;
    }

    final void readIndex(BeginPathRecord reader)
    {
        reader.readInt32();
        reader.readInt32();
        // Only the third of the four leading fields is kept: it gives how many rectangles follow
        // the header.
        final int pageCount = reader.readInt32();
        reader.readInt32();
        reader.readRect().copyTo(header);
        cache.clear();
        for (int i = 0; i < pageCount; i++) {
            cache.add(reader.readRect());
        }
    }

    final void readRecords(RecordReader reader)
    {
        reader.readInt16();
        reader.readInt16();
        reader.readInt32();
        reader.readInt16();
        // The count of span rows is the fifth 16-bit field.
        final short pageCount = reader.readInt16();
        reader.readInt16();
        reader.readRectInts().copyTo(header);
        cache.clear();
        for (int i = 0; i < pageCount; i++) {
            // each row holds a span count, its top and bottom, then left/right pairs
            int x = Conversions.toInt(reader.readInt16(), 8);
            int y = Conversions.toInt(reader.readInt16(), 8);
            int b = Conversions.toInt(reader.readInt16(), 8);
            // Each pair makes one rectangle spanning the row's top to bottom, e.g. converted top
            // 10, bottom 20, pair 0 and 5 give x 0, y 10, width 5, height 10.
            for (int j = 0; j < x / 2; j++) {
                int l = Conversions.toInt(reader.readInt16(), 8);
                int r = Conversions.toInt(reader.readInt16(), 8);
                cache.add(new FloatRectangle(l, y, r - l, b - y));
            }
            // Discards one trailing 16-bit value after the pairs.
            reader.readInt16();
        }
    }

    /**
     * Returns the live list, so caller changes affect this index.
     */
    final ResizableList<FloatRectangle> getCache()
    {
        return cache;
    }

    final FloatRectangle getHeader()
    {
        return header;
    }

    @Override
    public final int getTag()
    {
        return 0x04;
    }

    @Override
    public final int getVersion()
    {
        return version;
    }

}
