/*
 * Reads an image-block record: a rectangle, a non-negative entry count and that many headers, then
 * seeks to each entry's data by an offset counted from the record start. These seeks move the
 * shared stream, so when there is at least one entry, the stream is left after the last data read
 * rather than after the header list.
 */
package app.forms.document.io.binary.records;

import java.util.ArrayList;
import java.util.List;

import app.forms.core.exceptions.FieldException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.core.io.binary.codec.HeaderCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.imaging.records.IntQuad;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ImageBlock;
import app.forms.runtime.platform.io.AbstractStream;

public final class ImageBlockReader {
    /**
     * The stream must sit just past the record's 8-byte header when this is called, because the
     * record start is found by stepping back 8 bytes. kind is stored through setLimit.
     */
    public static ImageBlock read(Frame2 parent, BinaryReader reader, int kind, long parentStart) {
        // start of the record, including its 8-byte header
        long startPos = reader.getBaseStream().getPosition() - 8;
        ImageBlock n = new ImageBlock(parent);
        n.setLimit(kind);
        n.setRect(RectCodec.readRect(reader));
        int count = reader.readInt32();
        if (count < 0) {
            throw new FieldException("Invalid image block count");
        }
        List<IntQuad> sizes = new ArrayList<IntQuad>();
        for (int i = 0; i < count; i++) {
            sizes.add(HeaderCodec.readHeader(reader));
        }
        AbstractStream s = reader.getBaseStream();
        byte[][] data = new byte[sizes.size()][];
        for (int i = 0; i < data.length; i++) {
            // Each header's fourth value is an offset from the record start and its first value is
            // a byte count. With startPos 1000 and fourth 40, the seek goes to 1040 and reads
            // getFirst() bytes there.
            long off = sizes.get(i).getFourth() + startPos;
            s.seek(off, 0);
            data[i] = reader.readBytes(sizes.get(i).getFirst());
        }
        return n;
    }
}
