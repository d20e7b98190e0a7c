/*
 * Decodes a point list into a ByteSection. A count is read from the header and clamped to what the
 * remaining bytes can hold. Then that many coordinate pairs are read, followed by that many single
 * bytes, and both arrays are stored on the section.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.ByteSection;
import app.forms.graphics.nodes.Node2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.vector.core.model.Position;

/**
 * Reads a record holding a list of points followed by one byte per point; the point count is limited by the bytes left
 */
@SuppressWarnings("CanBeFinal")
public class ChunkSectionDecoder extends RecordHandler {

    @Override
    public void decode(ByteReader reader, DocumentLoader documentLoader, Node2 record, int size) {

        ByteSection section = Conversions.castNullable(record, ByteSection.class);
        if (section == null) return;

        reader.getStream().seek(4, 1);
        // The two shorts are summed and cast back to short, so a sum past 32767 wraps negative and
        // is clamped to zero below.
        short children = (short) (reader.readShort() + reader.readShort());
        // Each point costs two coordinates plus one byte: 2*2+1 = 5 bytes at depth 0x0010,
        // otherwise 4*2+1 = 9.
        short pointSize = (short) ((documentLoader.getDepth() == 0x0010 ? 2 : 4) * 2 + 1);

        long remaining = reader.remaining();
        if (remaining < 16 || children < 0) {
            children = 0;
        }
        else {
            // The 16 bytes seeked over below are reserved first; e.g. 61 bytes left at depth
            // 0x0010 gives (61-16)/5 = 9 slots.
            long slotSize = (remaining - 16) / pointSize;
            if (children > slotSize) {
                children = (short) slotSize;
            }
        }

        reader.getStream().seek(16, 1);

        Position[] indices = (Position[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Position.class), children));

        byte[] names = new byte[children];

        for (int i = 0; i < children; i++) {
            indices[i] = new Position(reader.readNumber(documentLoader.getDepth()),
                    reader.readNumber(documentLoader.getDepth()));
        }

        for (int i = 0; i < children; i++) {
            names[i] = reader.readByte();
        }

        section.setData(names);
        section.setChildren(indices);
    }
}
