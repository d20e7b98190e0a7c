/*
 * Decodes a point list into a ByteBlock. It reads a short count and clamps it to the number of
 * whole points the remaining bytes can hold. It then reads that many coordinate pairs followed by
 * that many bytes and stores both on the block.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.ByteBlock;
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
public class ListDataDecoder extends RecordHandler {

    @Override
    public void decode(ByteReader reader, DocumentLoader documentLoader, Node2 record, int size) {

        ByteBlock block = Conversions.castNullable(record, ByteBlock.class);
        if (block == null) return;

        short children = reader.readShort();
        // Two coordinates plus one byte give 5 bytes per point at depth 0x0010, otherwise 9.
        short pointSize = (short) ((documentLoader.getDepth() == 0x0010 ? 2 : 4) * 2 + 1);

        // The cap divides all remaining bytes by the per-point size; e.g. 47 bytes at size 9 allow
        // 5 points, so a stored count of 20 becomes 5.
        if (children > reader.remaining() / pointSize) {
            children = (short) (reader.remaining() / pointSize);
        } else if (children < 0) {
            children = 0;
        }

        reader.getStream().seek(2, 1);

        Position[] indices = (Position[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Position.class), children));
        byte[] colors = new byte[children];

        for (int i = 0; i < children; i++) {
            indices[i] = new Position(reader.readNumber(documentLoader.getDepth()),
                    reader.readNumber(documentLoader.getDepth()));
        }

        for (int i = 0; i < children; i++) {
            colors[i] = reader.readByte();
        }

        block.setChildren(indices);
        block.setData(colors);
    }
}
