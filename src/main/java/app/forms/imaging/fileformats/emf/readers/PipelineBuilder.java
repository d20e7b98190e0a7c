/*
 * Reads a ScopeRecord: a style block via ChainBuilder, a 32-bit depth, then a segment whose layout
 * the depth selects. Depth 0 yields a BoolDecoder fill ending in flagged image data, depth 1
 * yields a CustomCapRecord, and any other depth reads nothing further and leaves the segment null.
 * Both record kinds end with start and end boxes from BoxFactory.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.CustomCapRecord;
import app.forms.graphics.vector.format.records.ScopeRecord;
import app.forms.graphics.vector.format.records.SegmentBase;

public class PipelineBuilder {
    public static ScopeRecord read(app.forms.port.system.core.io.BinaryReader reader) {
        ScopeRecord scope = new ScopeRecord();
        scope.setStyle(ChainBuilder.buildMeta(reader));
        scope.setDepth(reader.readInt32());
        int depth = scope.getDepth();
        SegmentBase segment;
        if (depth != 0) {
            boolean flag = true;
            if (depth != 1) {
                segment = null;
            } else {
                CustomCapRecord cap = new CustomCapRecord();
                segment = cap;
                cap.setRadius(reader.readFloat());
                cap.setWeight(reader.readFloat());
                cap.setOffset(reader.readFloat());
                // Any positive integer enables the cap; zero and negative values disable it, since
                // flag is always true here.
                cap.setEnabled(reader.readInt32() <= 0 ? false : flag);
                cap.setFlags(reader.readInt32());
                cap.setIndex(reader.readInt32());
                cap.setCount(reader.readInt32());
                cap.setLimit(reader.readFloat());
                cap.setRatio(reader.readFloat());
                cap.readStart(BoxFactory.create(reader));
                cap.readEnd(BoxFactory.create(reader));
            }
        } else {
            app.forms.graphics.vector.format.records.BoolDecoder fill = new app.forms.graphics.vector.format.records.BoolDecoder();
            segment = fill;
            fill.setOffset(reader.readInt32());
            fill.setCursor(reader.readInt32());
            fill.setThreshold(reader.readFloat());
            fill.setIndex(reader.readInt32());
            fill.setLength(reader.readInt32());
            fill.setMode(reader.readInt32());
            fill.setBias(reader.readFloat());
            fill.setScale(reader.readFloat());
            fill.readStart(BoxFactory.create(reader));
            fill.readEnd(BoxFactory.create(reader));
            // The offset read first is passed to ImageFlagsReader, so it must be set before this
            // call.
            fill.setSource(new ImageFlagsReader(fill.getOffset()).readFlagged(reader));
        }
        scope.setScope(segment);
        return scope;
    }
}
