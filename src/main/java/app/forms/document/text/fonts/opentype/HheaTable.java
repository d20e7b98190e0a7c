/*
 * Reads a horizontal header record in fixed order: a version checked against 65536 in its low 32
 * bits, then signed vertical metrics, an unsigned maximum advance width, caret and extent values,
 * four reserved shorts and the metric data format, ending with the unsigned count of horizontal
 * metrics.
 */
package app.forms.document.text.fonts.opentype;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.base.fonts.ByteReader;

/// HheaTable reader.
/// Horizontal table.
/// Pulled from opentype
public class HheaTable extends Tag {

    public HheaTable(ByteReader input) {
        version = input.readLong();

        // A mismatch throws NotSupportedException, leaving every later field unread.
        if ((version & 0xFFFFFFFFL) != 65536) {
            throw new NotSupportedException("Unsupported font head version.");
        }

        ascender = input.readShort();
        descender = input.readShort();
        lineGap = input.readShort();
        advanceWidthMax = input.readUnsignedShort();
        minLeftSideBearing = input.readShort();
        minRightSideBearing = input.readShort();
        xMaxExtent = input.readShort();
        caretSlopeRise = input.readShort();
        caretSlopeRun = input.readShort();
        caretOffset = input.readShort();
        // The reserved shorts are read and stored so that metricDataFormat and numberOfHMetrics
        // come from the right positions.
        reserved1 = input.readShort();
        reserved2 = input.readShort();
        reserved3 = input.readShort();
        reserved4 = input.readShort();
        metricDataFormat = input.readShort();
        numberOfHMetrics = input.readUnsignedShort();
    }

    public long version;
    public short ascender;
    public short descender;
    public short lineGap;
    public int advanceWidthMax;
    public short minLeftSideBearing;
    public short minRightSideBearing;
    public short xMaxExtent;
    public short caretSlopeRise;
    public short caretSlopeRun;
    public short caretOffset;
    public short reserved1;
    public short reserved2;
    public short reserved3;
    public short reserved4;
    public short metricDataFormat;
    public int numberOfHMetrics;
}
