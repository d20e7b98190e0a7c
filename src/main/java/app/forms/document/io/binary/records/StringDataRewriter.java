/*
 * Reads a box record: three int32 fields followed by two variable blocks whose byte lengths come
 * from the second and third fields. accept wraps the node in slots[0] in a BoxNode, consumes both
 * blocks so the reader ends past the record, and stores the node back in the slot. Writing is
 * inherited from StateHandler.
 */
package app.forms.document.io.binary.records;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BoxNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import java.io.ByteArrayOutputStream;

public class StringDataRewriter extends StateHandler {
    private static final int CHUNK_SIZE = 8192;

    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState state) {
        BoxNode instance = new BoxNode(slots[0]);
        instance.setSize4(reader.readInt32());
        instance.setOffsetY(reader.readInt32());
        instance.setOffsetX(reader.readInt32());

        // offsetY gives the first block's byte length and offsetX the second's. With values of 6
        // and 4, the record consumes 12 + 6 + 4 = 22 bytes. A negative value makes readBlock
        // throw.
        int blockSize = instance.getOffsetY();
        byte[] data = readBlock(reader, blockSize);
        // the decoded text is not kept
        Encoding.getUnicodeEncoding().getString(data);

        int removeBytes = instance.getOffsetX();
        readBlock(reader, removeBytes);

        slots[0] = instance;
        return true;
    }

    /**
     * Reads at most CHUNK_SIZE bytes per call and stops early on a short read, so a truncated
     * input yields fewer bytes than requested.
     */
    private static byte[] readBlock(BinaryReader reader, long count) {
        if (count < 0) {
            throw new IllegalArgumentException("Negative block length: " + count);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream((int) Math.min(count, CHUNK_SIZE));
        long remaining = count;
        while (remaining > 0) {
            int chunk = (int) Math.min(remaining, CHUNK_SIZE);
            byte[] part = reader.readBytes(chunk);
            buffer.write(part, 0, part.length);
            remaining -= part.length;
            if (part.length < chunk) {
                break;
            }
        }
        return buffer.toByteArray();
    }
}
