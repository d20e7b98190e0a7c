/*
 * Reads and writes one text record made of seven fixed fields, an optional rectangle, then
 * character data whose width depends on the flags. accept builds a TextNode around the node
 * already in slots[0], fills it from the reader and puts it back in that slot. process writes the
 * same fields in the same order, so the two methods must change together.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.RectCodec;
import java.io.ByteArrayOutputStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextNode;

public class CodeItemRewriter extends StateHandler {

    private static final int CHUNK_SIZE = 8192;

    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState ctx) {
        TextNode instance = new TextNode(slots[0]);
        instance.setLeft(reader.readInt32());
        instance.setTop(reader.readInt32());
        instance.setLength(reader.readInt32());
        int flags = reader.readInt32();
        instance.setFlags(flags);
        instance.setExtra(reader.readInt32());
        instance.setScaleX(reader.readFloat());
        instance.setScaleY(reader.readFloat());

        // The rectangle is present only when bit 0x100 is clear, and process tests the same bit,
        // so a flags value of 0x100 reads and writes no bounds.
        if ((flags & 0x100) != 0x100) {
            instance.setBounds(RectCodec.readRect(reader));
        }

        String text;
        // With bit 0x200 set, length counts bytes. Otherwise each character takes two bytes, so a
        // length of 5 reads 10 bytes. The widening to long keeps the doubling from overflowing
        // int.
        if ((flags & 0x200) == 0x200) {
            byte[] data = readBlock(reader, instance.getLength());
            text = Encoding.getAscii().getString(data);
        } else {
            byte[] data = readBlock(reader, (long) instance.getLength() * 2);
            text = Encoding.getUnicodeEncoding().getString(data);
        }
        instance.setText(text);

        slots[0] = instance;
        return true;
    }

    /**
     * Reads up to count bytes in pieces of at most CHUNK_SIZE, so a large declared length does not
     * allocate its whole buffer up front; a count of 20000 asks for 8192, 8192 and then 3616
     * bytes. A short piece ends the loop, so the result is shorter than count when the input runs
     * out. A negative count throws.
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

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        TextNode node = Conversions.castNullable(object, TextNode.class);

        writer.writeInt32(node.getLeft());
        writer.writeInt32(node.getTop());
        writer.writeInt32(node.getLength());
        writer.writeInt32(node.getFlags());
        writer.writeInt32(node.getExtra());
        writer.writeFloat(node.getScaleX());
        writer.writeFloat(node.getScaleY());

        if ((node.getFlags() & 0x100) != 0x100) {
            RectCodec.writeRect(writer, node.getBounds());
        }

        Encoding encoding;
        if ((node.getFlags() & 0x200) == 0x200) {
            encoding = Encoding.getAscii();
        } else {
            encoding = Encoding.getUnicodeEncoding();
        }
        byte[] source = encoding.encodeString(node.getText());
        writer.writeBytes(source);
    }
}
