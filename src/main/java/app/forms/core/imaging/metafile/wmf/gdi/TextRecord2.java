/*
 * Reads and writes a text-output record: a 40-byte header (a point, the character count, the text
 * offset, flags, a bounding rectangle and the index-table offset), then the character bytes and an
 * optional table of per-character ints. readFrom resolves both stored offsets against the tag base
 * and range-checks them before copying. writeTo places the text and the table after the header,
 * with alignment padding. sizeOf repeats that layout arithmetic to give the record length.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.io.UnsupportedEncodingException;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

public final class TextRecord2 extends BaseRecord
{
    /**
     * Header fields are read from startIndex, but the stored offsets are relative to tag. When
     * wide1 is false, only the raw bytes go into data. The result is the final dataOffset minus
     * the original startIndex, so it ends after the index table when one is read.
     */
    public final int readFrom(byte[] buffer, int startIndex, int tag, boolean wide1) throws ImagingException
    {
        location = ByteCodec.readPointInt(buffer, startIndex);
        startIndex += 8;

        final int charCount = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        int dataOffset = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        flags = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        bounds = ByteCodec.readRectInt(buffer, startIndex);
        startIndex += 16;

        // Read without advancing, so startIndex ends 36 bytes past its start, which the return
        // expression relies on.
        int indexOffset = ByteCodec.readInt(buffer, startIndex);

        // Turns the stored relative offset into a buffer index, e.g. tag 100 and stored offset 40
        // give 140.
        dataOffset += tag;

        // The length is computed in long, so a huge charCount cannot wrap. Wide text takes two
        // bytes per character.
        checkRange(buffer, dataOffset, wide1 ? 2L * charCount : charCount);

        if (wide1)
        {
            final int data_size = charCount << 1;
            try
            {
                data = BaseRecord.copyRange(buffer, dataOffset, data_size);
                text = new String(buffer, dataOffset, data_size, "UTF-16LE");
                dataOffset += data_size;
            }

            catch (UnsupportedEncodingException ex) //fallback
            {
                // Reached only if the charset is unavailable: reads charCount two-byte chars one
                // at a time through ByteCodec.readChar.
                char[] chars = new char[charCount];
                for (int i = 0; i < charCount; i++)
                {
                    chars[i] = ByteCodec.readChar(buffer, dataOffset);
                    dataOffset += 2;
                }

                text = new String(chars);
            }
        }

        else
        {
            data = BaseRecord.copyRange(buffer, dataOffset, charCount);
        }

        // Zero or a negative value means no table. The table starts at tag plus its own stored
        // offset, not where the text ended. With flag bit 0x2000 set it holds two ints per
        // character, e.g. 5 characters give 10 ints, or 40 bytes.
        if (indexOffset > 0)
        {
            dataOffset = tag + indexOffset;

            int count = (flags & 0x2000) != 0 ? charCount * 2 : charCount;
            checkRange(buffer, dataOffset, 4L * count);
            indices = new int[count];
            for (int i = 0; i < indices.length; i++)
            {
                indices[i] = ByteCodec.readInt(buffer, dataOffset);
                dataOffset += 4;
            }
        }

        // startIndex has moved past the first 36 header bytes
        return dataOffset - startIndex + 36;
    }

    /**
     * Rejects negative offsets or lengths and any span ending past buffer.length, e.g. offset 90
     * with length 20 on a 100-byte buffer.
     */
    private static void checkRange(byte[] buffer, long offset, long length)
    {
        if (offset < 0 || length < 0 || offset + length > buffer.length)
        {
            throw new IndexOutOfBoundsException("Text record data lies outside the record buffer");
        }
    }

    /**
     * baseIndex is the record base against which the written offsets are computed. The return
     * value is the index just past the last byte written.
     */
    public final int writeTo(byte[] buffer, int startIndex, int baseIndex, boolean wide1)
    {
        ByteCodec.putPointInt(buffer, startIndex, location);
        startIndex += 8;

        ByteCodec.putInt(buffer, startIndex, text.length());
        startIndex += 4;

        int indexOffset = 0; //no indices by default
        byte[] utf16;

        // Text would start right after the 40-byte header. In wide mode alignEven may move it up,
        // and that shift is skipped as padding below.
        int dataOffset = baseIndex + 40;

        if (wide1)
        {
            utf16 = null;
            try
            {
                utf16 = text.getBytes("UTF-16LE");
                dataOffset = ByteCodec.alignEven(dataOffset);
            }

            catch (Exception x)
            {
            }
        }

        else
        {
            // Narrow mode writes the stored raw bytes, while the character count written above
            // comes from text.
            utf16 = data;
        }

        if (indices != null)
        {
            // The index table follows the text, rounded up by align4.
            indexOffset = ByteCodec.align4(dataOffset + utf16.length);
        }

        ByteCodec.putInt(buffer, startIndex, dataOffset);
        startIndex += 4;

        ByteCodec.putInt(buffer, startIndex, flags);
        startIndex += 4;

        ByteCodec.putRectInts(buffer, startIndex, bounds);
        startIndex += 16;

        ByteCodec.putInt(buffer, startIndex, indexOffset);
        startIndex += 4;

        // Skips the alignment padding, so the text lands dataOffset - baseIndex bytes after the
        // header start.
        startIndex += dataOffset - baseIndex - 40;
        System.arraycopy(utf16, 0, buffer, startIndex, utf16.length);
        startIndex += utf16.length;

        if (indexOffset > 0)
        {
            // back to the text start, then forward to the index table
            startIndex = indexOffset - dataOffset + (startIndex - utf16.length);

            for (int i = 0; i < indices.length; i++)
            {
                ByteCodec.putInt(buffer, startIndex, indices[i]);
                startIndex += 4;
            }
        }

        return startIndex;
    }

    /**
     * Header of 40 bytes, plus the alignEven shift of startIndex in unicode mode, plus one or two
     * bytes per character. With indices, the total is rounded by align4 and gets four bytes per
     * index. For example, 5 narrow characters without indices give 45.
     */
    public final int sizeOf(boolean unicode, int startIndex)
    {
        int dataOffset = 40; //0x28

        if (unicode)
        {
            dataOffset = ByteCodec.alignEven(startIndex) + 40 - startIndex;
        }

        if (indices != null)
        {
            int result = text.length() * (unicode ? 2 : 1);
            result = ByteCodec.align4(dataOffset + result);

            return result + (indices.length << 2);
        }

        return dataOffset + text.length() * (unicode ? 2 : 1);
    }
}
