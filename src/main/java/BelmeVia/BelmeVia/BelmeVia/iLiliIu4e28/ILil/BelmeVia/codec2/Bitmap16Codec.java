/*
 * Reads and writes a 16-bit bitmap record held in a PacketHeader: four shorts, a planes byte that
 * must be 1, a byte used as bits per pixel, then the pixel bytes. readBitmap16 sizes the pixel
 * data from width, height and that bit count, or takes a fixed four bytes when only bit data is
 * wanted; writeBitmap16 emits the fields in the same order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.PacketHeader;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.core.lib.engine.exceptions.PdfFormatException;

public final class Bitmap16Codec
{


    public static void readBitmap16(PacketHeader bitmap16, RecordReader reader, boolean bitDataOnly)
    {
        bitmap16.setType(reader.readShort());
        bitmap16.setOffset(reader.readShort());
        bitmap16.setCode(reader.readShort());
        bitmap16.setSpan(reader.readShort());
        bitmap16.setMode(reader.readByte());
        // Only the low byte is compared, so any planes value other than 1 stops the read before
        // more bytes are consumed.
        if ((bitmap16.getMode() & 255) != 1)
        {
            throw new PdfFormatException("WmfBitmap16.Planes must be 0x01");
        }
        bitmap16.setChecksum((reader.readByte()));
        if (!bitDataOnly)
        {
            long width = bitmap16.getOffset();
            long height = bitmap16.getCode();
            if (width < 0 || height < 0)
            {
                throw new PdfFormatException("WmfBitmap16 dimensions must not be negative");
            }
            // Bits per row are rounded up to whole 16-bit words and doubled into bytes; e.g. width
            // 5 at 4 bits is 20 bits, (20+15)>>4 is 2 words, <<1 is 4 bytes, then times height.
            long nBmp = width * (bitmap16.getChecksum() & 255);
            nBmp = (nBmp + 15) >> 4 << 1;
            nBmp *= height;
            // Keeps the int cast and the read length in range.
            if (nBmp > Integer.MAX_VALUE)
            {
                throw new PdfFormatException("WmfBitmap16 bitmap data size is too large");
            }
            bitmap16.setData(reader.readBytes((int) nBmp));
        }
        else
        {
            bitmap16.setData(reader.readBytes(4));
        }
    }


    public static void writeBitmap16(PacketHeader bitmap16, RecordWriter writer)
    {
        writer.writeShort(bitmap16.getType());
        writer.writeShort(bitmap16.getOffset());
        writer.writeShort(bitmap16.getCode());
        writer.writeShort(bitmap16.getSpan());
        writer.writeByte((byte) 1); // planes, always 1
        writer.writeByte((bitmap16.getChecksum()));
        // Data is written as stored, not checked against the size readBitmap16 would compute.
        if (bitmap16.getData() != null)
        {
            writer.writeBytes(bitmap16.getData());
        }
        else
        {
            writer.writeBytes(new byte[4]);
        }
    }


}
