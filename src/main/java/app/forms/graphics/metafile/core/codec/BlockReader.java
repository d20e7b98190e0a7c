/*
 * Converts an embedded bitmap between a metafile record and a standalone BMP image. For writing,
 * computeOffsets lays out a Texture's header, palette and pixels, and write emits them with zero
 * filling up to the chosen positions. For reading, an instance holds one object's stream position,
 * length and inner offsets. read checks how many bytes of the object remain, then either rebuilds
 * a BMP file from the header and pixel regions or skips the rest.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.core.records.ExtendedRecord;
import app.forms.core.records.ShortRange;
import app.forms.core.records.Texture;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.impl.bitmap.BmpFileHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.exceptions.FieldException;

public class BlockReader {

    /**
     * Absolute stream position where the object starts; innerOffset and dataOffset count from
     * here, and offset plus size marks its end.
     */
    private long offset;
    private int size;
    private int innerOffset;
    private int headerSize;
    private int dataOffset;
    private int dataSize;

    public BlockReader (long offset, int size, int innerOffset, int headerSize, int dataOffset, int dataSize, int id) {
        this.offset = offset;
        this.size = size;
        this.innerOffset = innerOffset;
        this.headerSize = headerSize;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
    }

    /**
     * Writes the header, palette and pixels at the positions produced by computeOffsets; a null
     * block writes nothing.
     */
    public static void write (BinaryWriter writer, Texture block, int offset, int size) {
        if (null == block)
            return;

        // HEADER
        StreamUtils.writeZeros(writer, offset - ((int)writer.getBaseStream().getPosition() + 8));
        // An ExtendedRecord source gets the long header; any other source must be a ShortRange, or
        // an ArgumentException is thrown.
        ExtendedRecord dibHeader = Conversions.castNullable(block.getSource(), ExtendedRecord.class);
        if (null != dibHeader) {
            //+++++++++++ DIB HEADER
            writer.writeInt32(dibHeader.getExtra());
            writer.writeInt32(dibHeader.getWidthB());
            writer.writeInt32(dibHeader.getWidthC());
            writer.writeInt16Raw(dibHeader.getVersion());
            writer.writeInt16Raw(dibHeader.getReserved());
            writer.writeInt32(dibHeader.getSizeA());
            // The pixel array length fills this slot instead of a value from the record.
            writer.writeInt32(block.getPixels().length);
            writer.writeInt32(dibHeader.getSizeB());
            writer.writeInt32(dibHeader.getCodeA());
            writer.writeInt32(dibHeader.getCodeB());
            writer.writeInt32(dibHeader.getCodeC());
            //----------- END DIB HEADER
        } else {
            //+++++++++++ WMF HEADER
            ShortRange wmfHeader = Conversions.castNullable(block.getSource(), ShortRange.class);
            if (null == wmfHeader)
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            writer.writeInt32(wmfHeader.getExtra());
            writer.writeInt16Raw(wmfHeader.getStart());
            writer.writeInt16Raw(wmfHeader.getEnd());
            writer.writeInt16Raw(wmfHeader.getVersion());
            writer.writeInt16Raw(wmfHeader.getReserved());
            //----------- END WMF HEADER
        }

        // COLOR TABLE
        if (null != block.getPalette())
            writer.write(block.getPalette(), 0, block.getPalette().length);

        // PIXELS
        StreamUtils.writeZeros(writer, size - ((int)writer.getBaseStream().getPosition() + 8));
        if (null != block.getPixels())
            writer.write(block.getPixels(), 0, block.getPixels().length);
    }

    /**
     * Results come back in element 0 of each array; a null block yields zeros, matching write,
     * which writes nothing for it.
     */
    public static void computeOffsets (int offset, Texture block, int[] headerOffset, int[] headerSize, int[] dataOffset, int[] dataSize) {

        if (block == null) {
            headerOffset[0] = 0;
            headerSize[0] = 0;
            dataOffset[0] = 0;
            dataSize[0] = 0;
        } else {
            if (null == block.getLayout())
                throw new NotImplementedException();

            FontTableWriter.populateMetrics(block);

            // HEADER
            headerOffset[0] = offset + StreamUtils.padding(offset, 4);
            // The header size includes the palette because write places the palette directly after
            // the header fields.
            headerSize[0] = block.getSource().getExtra();
            if (null != block.getPalette())
                headerSize[0] += block.getPalette().length;

            // DATA
            dataOffset[0] = headerOffset[0] + headerSize[0] + StreamUtils.padding(headerOffset[0] + headerSize[0],4);
            dataSize[0] = block.getPixels().length;

        }

    }

    /**
     * Builds a complete BMP file in memory: a 14-byte file header, then headerSize bytes from
     * offset plus innerOffset, then dataSize bytes from offset plus dataOffset.
     */
    private Texture readTexture (BinaryReader sInput) {
        AbstractStream stream = sInput.getBaseStream();
        // origin 0: from the start of the stream
        stream.seek(this.offset + this.innerOffset, 0);

        // Both regions must lie inside the object and the total must fit an int array, checked in
        // long arithmetic so large values cannot wrap.
        if (headerSize < 0 || dataSize < 0 || innerOffset < 0 || dataOffset < 0
                || (long) innerOffset + headerSize > size
                || (long) dataOffset + dataSize > size
                || 14L + headerSize + dataSize > Integer.MAX_VALUE)
            throw new FieldException("Bitmap data lies outside the object.");

        // 14 bytes of BMP file header precede the bitmap header and the pixels
        int totalSize = 14 + headerSize + dataSize;
        byte[] data = new byte[totalSize];

        BmpFileHeader file_header = new BmpFileHeader();
        file_header.setFileSize(totalSize);
        file_header.setDataOffset(14 + headerSize);

        BinaryWriter writer = new BinaryWriter(new ByteArraySource(data));
        try {
            file_header.writeTo(writer);
        } finally {
            writer.dispose();
        }

        stream.read(data, 14, headerSize);
        // The pixel region is located by its own seek, since it need not follow the header
        // directly in the stream.
        stream.seek(this.offset + this.dataOffset, 0);
        stream.read(data, 14 + headerSize, dataSize);

        Texture result = new Texture();
        result.setLayout(new ByteArraySource(data, 0, totalSize, false, true));
        return result;
    }

    public Texture read (BinaryReader sInput) {
        // Bytes of the object still unread; an object ending at 120 that has been read up to 100
        // leaves 20.
        int extraSize = (int) (this.offset + this.size - sInput.getBaseStream().getPosition());
        if (extraSize > 0) {
            // A texture is built only when bytes remain and a header exists; otherwise the
            // leftover bytes are skipped and null is returned.
            if (0 < this.headerSize)
                return this.readTexture(sInput);
            else
                // origin 1: relative to the current position
                sInput.getBaseStream().seek(extraSize, 1);
        } else if (extraSize < 0)
            throw new FieldException("Readed more bytes than the object size.");
        return null;
    }
    
}
