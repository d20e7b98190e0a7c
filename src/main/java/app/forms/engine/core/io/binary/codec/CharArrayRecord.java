/*
 * Reads and writes a record made of a fixed header followed by a name area and an item-position
 * area, both found through offsets measured from the base `offset`. The header holds a point, an
 * entry count, a name offset, a mode, a rectangle and an item offset. After parsing the header,
 * `readBody` seeks the reader's base stream to each area, so that stream must support `seek`. Mode
 * bit 0x10 picks numeric names over a decoded string, and mode bit 0x2000 doubles the item area.
 * `writeBody` computes both offsets from the writer's current position before writing anything,
 * then writes the name bytes and item positions on 4-byte boundaries.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.records.ArrayConfig;

public class CharArrayRecord {
    private long offset;
    private int charWidth;

    /**
     * `charWidth` is the number of bytes per name character; any value other than 1 or 2 throws.
     */
    public CharArrayRecord(long offset, int charWidth) {
        this.offset = offset;
        if (charWidth != 1 && charWidth != 2)
            throw new ArgumentOutOfRangeException("stringBufferCharLength");
        this.charWidth = charWidth;
    }

    public ArrayConfig readBody(BinaryReader r) {
        ArrayConfig desc = new ArrayConfig();
        desc.copyOutputBufferTo(PointCodec.readPoint(r));
        desc.setDepth(r.readInt32());
        // The cap keeps `depth << 3`, the largest area size, within int range; for example
        // 268435455 << 3 = 2147483640.
        if (desc.getDepth() < 0 || desc.getDepth() > (Integer.MAX_VALUE >> 3))
            throw new ArgumentOutOfRangeException("depth");
        int nameOffset = r.readInt32();
        desc.setMode(r.readInt32());
        desc.copyInputBufferTo(RectCodec.readRect(r));

        StreamUtils.alignReader(r, 4);

        int itemOffset = r.readInt32();
        r.getBaseStream().seek(offset + nameOffset, 0);
        // Always reads `depth * 2` bytes whatever the character width; for depth 5 that is 10
        // bytes, of which 1-byte names use only the first 5.
        byte[] ret = readExact(r, desc.getDepth() << 1);

        if ((desc.getMode() & 0x10) == 0x10) {
            // Numeric names.
            int[] names = new int[desc.getDepth()];
            desc.setPrimaryIndexes(names);
            if(this.charWidth == 1) {
                // ASCII names.
                for (int i = 0; i < names.length; i++)
                    names[i] = ret[i] & 0xff;
            }else{
                // Two-byte names are read as unsigned 16-bit values at byte offsets 0, 2, 4 and so
                // on.
                for (int i = 0; i < names.length; i++)
                    names[i] = ByteConverter.readUnsignedShort(ret, i << 1) & 0xffff;
            }
        } else {
            // String names.
            int ns = desc.getDepth();
            Encoding encoding;
            if (this.charWidth == 1) {
                encoding = Encoding.getAscii();
            } else {
                // Converts the character count to a byte count, so depth 5 decodes 10 bytes.
                ns <<= 1; // Unicode
                encoding = Encoding.getUnicodeEncoding();
            }
            desc.setName(encoding.decodeBytes(ret, 0, ns));
        }

        r.getBaseStream().seek(offset + itemOffset, 0);
        // Each item entry takes 8 bytes when mode bit 0x2000 is set and 4 otherwise, so depth 3
        // gives 24 or 12 bytes.
        int ns = (desc.getMode() & 0x2000) == 0x2000
                ? desc.getDepth() << 2 << 1 : desc.getDepth() << 2;
        ret = readExact(r, ns);
        int[] itemPositions = new int[desc.getDepth()];
        // Only the first four bytes per entry are read as little-endian positions, even when the area
        // is doubled.
        for (int i = 0; i < itemPositions.length; i++)
            itemPositions[i] = ByteConverter.readIntLittleEndian(ret, i << 2);
        desc.setSecondaryIndexes(itemPositions);
        return desc;
    }

    /**
     * Throws when the reader returns fewer bytes than requested, so a short stream fails instead
     * of giving a truncated array.
     */
    private static byte[] readExact(BinaryReader r, int count) {
        byte[] data = r.readBytes(count);
        if (data == null || data.length < count)
            throw new ArgumentOutOfRangeException("count");
        return data;
    }

    public void writeBody(BinaryWriter w, ArrayConfig desc) {
        // The stored depth is replaced by the name's length, and a null name gives depth 0.
        desc.setDepth(desc.getName() == null ? 0 : desc.getName().length());
        Encoding encoding;
        if (this.charWidth == 1) {
            encoding = Encoding.getAscii();
        } else {
            encoding = Encoding.getUnicodeEncoding();
        }
        byte[] conv = encoding.encodeString(desc.getName());
        byte[] itemAddrs = null;
        int ns = (desc.getMode() & 0x2000) == 0x2000 ?
                desc.getDepth() << 2 << 1 : desc.getDepth() << 2;
        int[] items = desc.getSecondaryIndexes();
        if(items != null && items.length > 0){
            // The buffer is sized as in `readBody`, but positions are written at 4-byte strides,
            // so with bit 0x2000 the rest of the area stays zero.
            itemAddrs = new byte[ns];
            for (int i = 0; i < items.length; i++)
                StringChecks.writeInt(items[i], itemAddrs, i << 2);
        }

        int streamPos = (int)w.getBaseStream().getPosition();

        // Adds the 48 header bytes so `streamPos` points just past the header, where the name area
        // will begin.
        streamPos += 8 + 8 + 4 + 4 + 4 + 16 + 4;
        streamPos += StreamUtils.alignPadding(w, streamPos, 4);
        PointCodec.writePoint(w, desc.getOutputBuffer());
        w.writeInt32(desc.getDepth());
        // The name offset written here is the absolute stream position computed above.
        w.writeInt32(streamPos);
        w.writeInt32(desc.getMode());
        RectCodec.writeRect(w, desc.getInputBuffer());
        if (itemAddrs != null) {
            // The item area follows the name bytes, padded to 4; for example, names starting at
            // 148 with 6 bytes put the items at 156.
            streamPos += conv.length;
            streamPos += StreamUtils.alignPadding(w, streamPos, 4);
            w.writeInt32(streamPos);
        } else {
            // A zero item offset marks a record with no item positions.
            w.writeInt32(0);
        }
        StreamUtils.alignWriter(w, 4);
        w.write(conv, 0, conv.length);
        if (itemAddrs != null) {
            StreamUtils.alignWriter(w, 4);
            w.write(itemAddrs, 0, itemAddrs.length);
        }
    }
}
