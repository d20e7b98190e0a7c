/*
 * Builds a GlyphPath from a path record by pairing one type byte per entry with points decoded
 * from the record's header array. Bit 0x0800 of the record flags tells the point decoder the data
 * is compressed. BrushConverter uses this for a path-gradient boundary.
 */
package app.forms.graphics.metafile.emfplus.PaintBridge;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.graphics.vector.format.records.Codes;
import app.forms.graphics.vector.format.records.EntryRecord;
import app.forms.graphics.vector.format.records.Marker2;
import app.forms.graphics.vector.format.records.ValueRecord;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Converts paths.
 */

public class PathConverter
{
    public static GlyphPath convertPathData(EntryRecord pathData)
    {
        Marker2[] src = pathData.getEntries();
        // Holds one type byte per entry, in entry order.
        byte[] nodeTypes = new byte[src.length];
        int i = 0;
        for (Marker2 node : src) {
            // Because i counts alongside the loop, src[i] is the same element as node. An entry
            // that is not a Codes is cast to ValueRecord and throws ClassCastException if it is
            // neither.
            if (node instanceof Codes) {
                // The cast keeps only the low 8 bits, so 0x181 becomes 0x81.
                nodeTypes[i] = (byte) ((Codes) src[i]).getCode();
            }
            else {
                nodeTypes[i] = (byte) ((ValueRecord) src[i]).getValue();
            }
            i++;
        }

        ArrayBase points = pathData.getHeader();
        // Flags 0x0803 give true and 0x0003 give false.
        boolean isCompressed = (pathData.getFlags() & 0x0800) > 0;
        // The points are decoded with the compression flag and a second flag passed as false.
        return new GlyphPath(SeriesPoints.toPointsFromData(points, isCompressed, false), nodeTypes);
    }
}
