/*
 * Walks a RIFF/RIFX chunk tree and fills the shared context with a CMX drawing's header, index
 * data and embedded bitmaps. parse starts parseChunks with no length bound, and parseChunks
 * recurses into container chunks. The header chunk sets the reader's precision, unit and scale,
 * then sends the index offset to sectionTable. That table calls back through EventForwarder12 into
 * readImageList, which re-enters parseChunks for nested image lists. Bitmap chunks read their mode
 * from that precision, so the header chunk must be parsed before them. Every bitmap lands in the
 * record returned by context.getBuffer().getFillTable().
 */
package app.forms.lib.imaging.codec.formats.cmx;

import app.forms.core.media.model.DataRecord;
import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.core.internal.common.helpers.BufferUtil;
import app.forms.core.internal.common.helpers.UnitAwareReader;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.engine.document.format.reader.BitmapTableReader;
import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.forms.common.runtime.interop.system.core.IntConversions;

/**
 * Decodes CMX drawings stored in RIFF/RIFX containers: walks the chunk tree, reads the
 * 'cont' header, the index section and embedded bitmaps found in 'data' chunks.
 */
public class CatalogChangeListener extends FrameDecoder implements DecodeCallback<DataRecord> {

    /**
     * Reader for the index section referenced by the 'cont' chunk.
     */
    private final BitmapTableReader sectionTable;

    /** Constructs and wires the section table with a typed forwarding adapter. */
    public CatalogChangeListener() {
        // The forwarder keeps a reference to this decoder, so each callback from the table reaches
        // readImageList with this instance.
        this.sectionTable = new BitmapTableReader(new EventForwarder12(this));
    }

    /**
     * Reads one chunk header; for a LIST chunk of form type "imag" the contained chunks are
     * parsed and the stream is moved to the end of the list.
     */
    static void readImageList(CatalogChangeListener decoder, TypeContext context)
    {
        // Nothing is read unless skipPadding returns true; otherwise the stream is left untouched.
        if (FrameDecoder.skipPadding(context))
        {
            long tag = context.getFactory().readUInt32();
            long chunkSize = context.getFactory().readUInt32();
            long remaining = BufferUtil.remaining(context.getHandle());
            // The declared size is capped to the bytes left in the stream, so a truncated file
            // cannot set end past the stream's length.
            long length = (chunkSize & 0xffffffffL) > remaining ? remaining & 0xffffffffL : chunkSize;
            long start = context.getHandle().getPosition();
            long unsignedLength = length & 0xffffffffL;
            long end = start + unsignedLength;
            // Because of short-circuit evaluation, the form type is read only when the tag
            // matches. That read takes 4 bytes of the chunk, which is why 4 is taken off the
            // length passed to parseChunks.
            if ((tag & 0xffffffffL) == 1414744396L && (context.getFactory().readUInt32() & 0xffffffffL) == 1734438249L
                    && decoder.parseChunks(context, unsignedLength - 4L & 0xffffffffL)
                    && context.getHandle().getPosition() < end)
            {
                // The stream is moved to the list's end only after a successful parse that stopped
                // short of it. On failure or overrun the position is left where parsing ended.
                context.getHandle().seek(end, 0);
            }
        }
    }

    /**
     * Reads the four record header fields from the stream.
     */
    private static void copyHeaderFields(TypeContext context, DataRecord rec)
    {
        // The field order and widths are fixed: two 16-bit values, then two 32-bit offsets, 12
        // bytes in all.
        rec.setType(context.getFactory().readUInt16());
        rec.setFlags(context.getFactory().readUInt16());
        rec.setStartOffset(context.getFactory().readUInt32());
        rec.setEndOffset(context.getFactory().readUInt32());
    }

    /**
     * Reads an embedded bitmap, either a "BM" block or an "RI" block with an optional palette,
     * into the current record.
     */
    private void parseSubBlock(TypeContext context)
    {
        byte first = context.getFactory().readRawByte();
        byte second = context.getFactory().readRawByte();
        int firstValue = first & 0xff;
        // The BM block layout: its 32-bit file size counts from the block start, and the 40-byte
        // header size check limits this path to that one header form.
        if (firstValue == 66 && (second & 0xff) == 77)
        {
            long fileSize = context.getFactory().readUInt32();
            context.getHandle().seek(8L, 1);
            // Payload size is the file size less the 14 bytes of the block prefix, kept unsigned
            // through masking.
            long payloadSize = (fileSize & 0xffffffffL) - 14L & 0xffffffffL;
            if ((context.getFactory().readUInt32() & 0xffffffffL) == 40L)
            {
                DataRecord record = context.getBuffer().getFillTable();
                record.setSize(context.getFactory().readUInt32());
                record.setMark(context.getFactory().readUInt32());
                context.getHandle().seek(2L, 1);
                if ((context.getFactory().readUInt16() & 0xffff) == 1)
                {
                    context.getHandle().seek(4L, 1);
                    long dataSize = context.getFactory().readUInt32();
                    long unsignedSize = dataSize & 0xffffffffL;
                    if (unsignedSize != 0L)
                    {
                        // The cursor is now 38 bytes past the block start (14 + 24), so this
                        // relative seek lands fileSize − dataSize bytes from the start. The pixel
                        // data is therefore taken as the block's last dataSize bytes. Example:
                        // fileSize 1078 and dataSize 1000 give a seek of 40, landing at offset 78.
                        context.getHandle().seek(((payloadSize & 0xffffffffL) - unsignedSize & 0xffffffffL) - 24L & 0xffffffffL, 1);
                        if (isReadableLength(context, unsignedSize))
                        {
                            record.setData(context.getFactory().readBytes((int) dataSize));
                        }
                    }
                }
            }
            return;
        }
        // The RI block: fields are read at fixed offsets with skips between them, and size and
        // mark go into the same fill record as in the BM path.
        if (firstValue == 82 && (second & 0xff) == 73)
        {
            context.getHandle().seek(12L, 1);
            DataRecord record = context.getBuffer().getFillTable();
            UnitAwareReader reader = context.getFactory();
            long format = reader.readUInt32();
            context.getHandle().seek(4L, 1);
            record.setSize(reader.readUInt32());
            record.setMark(reader.readUInt32());
            context.getHandle().seek(4L, 1);
            long bitsPerPixel = reader.readUInt32();
            context.getHandle().seek(4L, 1);
            long dataSize = reader.readUInt32();
            context.getHandle().seek(32L, 1);
            // A palette is read only for fewer than 24 bits per pixel and for formats other than 5
            // and 6. Otherwise record ints stay as they were.
            if ((bitsPerPixel & 0xffffffffL) < 24L)
            {
                long unsignedFormat = format & 0xffffffffL;
                if (unsignedFormat != 5L && unsignedFormat != 6L)
                {
                    context.getHandle().seek(2L, 1);
                    int count = reader.readUInt16();
                    // The count goes through a one-element array so clampCount can change it in
                    // place before the palette is allocated.
                    int[] countHolder = new int[1];
                    int index = 0;
                    countHolder[0] = count;
                    FrameDecoder.clampCount(context, countHolder, 3);
                    int entries = countHolder[0] & 0xffff;
                    int[] palette = new int[entries];
                    record.setInts(palette);
                    while (true)
                    {
                        int slot = index & 0xffff;
                        if (slot >= entries)
                        {
                            break;
                        }
                        // Palette entries are stored as blue, green, red; alpha is forced opaque.
                        byte blue = reader.readRawByte();
                        byte green = reader.readRawByte();
                        // Each entry is built as 0xAARRGGBB. Example: bytes 0x10, 0x20, 0x30 give
                        // 0xFF302010.
                        palette[slot] = (int) (((reader.readRawByte() & 0xff) << 16 | 0xff000000L | (green & 0xff) << 8)
                                & 0xffffffffL | blue & 0xff);
                        index++;
                    }
                }
            }
            // A zero size reads nothing. isReadableLength keeps the int cast non-negative and
            // within the bytes left.
            if ((dataSize & 0xffffffffL) != 0L && isReadableLength(context, dataSize & 0xffffffffL))
            {
                record.setData(reader.readBytes((int) dataSize));
            }
        }
    }

    /**
     * Whether a payload of the given length fits in the bytes left in the stream.
     */
    private static boolean isReadableLength(TypeContext context, long length)
    {
        // Both limits must hold: the Integer.MAX_VALUE bound lets callers cast to int, and the
        // remaining check stops reads past the stream end.
        return length <= Integer.MAX_VALUE && length <= BufferUtil.remaining(context.getHandle());
    }

    /**
     * Parses the whole stream as a chunk tree.
     */
    public final boolean parse(TypeContext context)
    {
        // The -1 makes parseChunks treat the whole rest of the stream as its range.
        return parseChunks(context, -1L);
    }

    /**
     * Runs when decodeWithCallback starts a record and fills the record's header fields from the
     * stream.
     */
    @Override
    public final void onBegin(TypeContext context, DataRecord rec)
    {
        copyHeaderFields(context, rec);
    }

    /**
     * Reads the record header fields when the record kind is 1.
     */
    @Override
    public final void onRepeat(TypeContext context, DataRecord rec, byte actualRecords, int blockType)
    {
        // Records of any other kind leave the record untouched.
        if (actualRecords == 1)
        {
            copyHeaderFields(context, rec);
        }
    }

    /** No-op. */
    @Override
    public final void onComplete(TypeContext context, DataRecord rec, int blockType)
    {
    }

    /**
     * Detects whether the stream contains a CMX drawing: a RIFF or RIFX tag followed,
     * after the size field, by the form type "CMX" in either case.
     */
    public final boolean isCmxHeader(BinaryReader reader)
    {
        // Twelve bytes are required up front. On success the reader is left 11 bytes further on;
        // on failure it stops just after the field that failed. The position is not restored
        // either way.
        if (reader.getBaseStream().getLength() - reader.getBaseStream().getPosition() < 12L)
        {
            return false;
        }
        long tag = reader.readUInt32() & 0xffffffffL;
        if (tag != 1179011410L && tag != 1481001298L)
        {
            return false;
        }
        // The 32-bit size field is skipped unchecked; only the form type's first three characters
        // are compared.
        reader.getBaseStream().seek(4L, 1);
        char first = ByteStream.toCharFromByte(reader.readRawByte());
        if (first != 'C' && first != 'c')
        {
            return false;
        }
        char second = ByteStream.toCharFromByte(reader.readRawByte());
        if (second != 'M' && second != 'm')
        {
            return false;
        }
        char third = ByteStream.toCharFromByte(reader.readRawByte());
        // The fourth form-type byte is never read, so any value there is accepted.
        return third == 'X' || third == 'x';
    }

    /**
     * Core parser. Iterates tag-length-data chunks: RIFF, RIFX and LIST containers are
     * descended into, 'data' chunks hold embedded bitmaps, 'info' chunks are handed to the
     * callback decoder and the 'cont' chunk holds the file header and the index offsets.
     *
     * @param blkSize      the byte length to parse; zero or a negative value parses up to
     *                        the end of the stream
     */
    public final boolean parseChunks(TypeContext context, long blkSize)
    {
        long endPosition;

        // blkSize is a byte count from the current position, so the bound becomes an absolute end
        // position.
        if (blkSize > 0L)
        {
            endPosition = context.getHandle().getPosition() + blkSize;
        }
        else
        {
            // A negative end position disables the bound test below, leaving only stream
            // exhaustion to stop the loop.
            endPosition = -1L;
        }

        boolean ok = true;

        while (ok)
        {
            if (BufferUtil.isExhausted(context.getHandle()))
            {
                return true;
            }

            // Nested calls return here once their container's children are consumed, and control
            // goes back to the parent's loop.
            if (endPosition >= 0L && context.getHandle().getPosition() >= endPosition)
            {
                // consumed requested blkSize — stop
                return true;
            }

            // When skipPadding returns false no chunk is read and the loop tests the stop
            // conditions again.
            if (FrameDecoder.skipPadding(context))
            {
                // Tag-length-data chunk layout: 4-byte ASCII tag, 4-byte payload length.
                long tag = context.getFactory().readUInt32();
                long chunkSize = context.getFactory().readUInt32() & 0xffffffffL;

                long remaining = BufferUtil.remaining(context.getHandle());

                // Constrain chunk to remaining stream bytes to prevent reads past the end on truncated files.
                if (chunkSize > remaining)
                {
                    chunkSize = remaining;
                }

                // Position immediately after this chunk's data.
                long chunkEnd = context.getHandle().getPosition() + chunkSize;

                // Containers (RIFF, RIFX, LIST): skip the 4-byte form type, then parse the children.
                if (tag == 1179011410L || tag == 1481001298L || tag == 1414744396L)
                {
                    // A container too short to hold its 4-byte form type makes the whole parse
                    // return false.
                    if (chunkSize < 4L)
                    {
                        ok = false;
                        continue;
                    }
                    context.getHandle().seek(4L, 1);

                    // A failed child parse sets ok to false, and that false travels up every
                    // enclosing recursion level.
                    if (!parseChunks(context, chunkSize - 4L))
                    {
                        ok = false;
                        continue;
                    }
                }
                else
                {
                    long dataEnd = chunkSize + context.getHandle().getPosition();
                    int id = (int) tag;
                    // This branch reads embedded bitmaps into the current fill record and does
                    // nothing when there is none.
                    if (id == 1635017060)
                    {
                        DataRecord record = context.getBuffer().getFillTable();
                        if (record != null)
                        {
                            // With precision type 2, a type-16 record holds a chain of blocks. The
                            // header chunk must already have set this precision.
                            if (context.getFactory().getPrecisionType() == 2 && (record.getType() & 0xffff) == 16)
                            {
                                // Sequence of blocks: 1-byte kind, 4-byte length; kind -1 ends it.
                                byte kind;
                                do
                                {
                                    long blockStart = context.getHandle().getPosition();
                                    kind = context.getFactory().readRawByte();
                                    if (kind == -1)
                                    {
                                        break;
                                    }
                                    // The block length counts from the block start, including the
                                    // kind byte and the length field itself.
                                    long blockLength = context.getFactory().readUInt32();
                                    if (kind == 2)
                                    {
                                        parseSubBlock(context);
                                    }
                                    // The next block is found from the declared length, whatever
                                    // parseSubBlock actually consumed.
                                    context.getHandle().seek(blockStart + (blockLength & 0xffffffffL), 0);
                                }
                                while (kind != -1);
                            }
                            else if (context.getFactory().getPrecisionType() == 1 || (record.getType() & 0xffff) != 16)
                            {
                                // Reached with precision 1, or with any precision when the record
                                // type is not 16. Type-16 records under precision 0 therefore read
                                // no bitmap.
                                parseSubBlock(context);
                            }
                        }
                    }
                    else if (id == 1868983913)
                    {
                        // The fill record is decoded through this object's DecodeCallback methods,
                        // so onBegin and onRepeat read its header fields.
                        decodeWithCallback(context, context.getBuffer().getFillTable(), this, 0);
                    }
                    else if (id == 1953394531)
                    {
                        // This branch reads the drawing header as a fixed sequence of fields whose
                        // widths are 32, 16, 4, 2, 4 and 4.
                        context.getBuffer().setTitle(context.getFactory().lookupName(32));
                        context.getBuffer().setLabel(context.getFactory().lookupName(16));
                        if (IntConversions.parseInt(context.getFactory().lookupName(4)) == 4)
                        {
                            context.getFactory().enableBuffering(true);
                        }
                        // Coordinate size 2 selects precision 1, size 4 selects precision 2, and
                        // anything else selects 0. The data branch above depends on this setting.
                        int coordSize = IntConversions.parseInt(context.getFactory().lookupName(2));
                        if (coordSize == 2)
                        {
                            context.getFactory().setPrecisionType(1);
                        }
                        else if (coordSize == 4)
                        {
                            context.getFactory().setPrecisionType(2);
                        }
                        else
                        {
                            context.getFactory().setPrecisionType(0);
                        }
                        context.getBuffer().setVersion(IntConversions.parseInt(context.getFactory().lookupName(4)));
                        context.getBuffer().setMinorVersion(IntConversions.parseInt(context.getFactory().lookupName(4)));
                        // Unit becomes 1 only when this 16-bit field equals 35.
                        int unit = (context.getFactory().readUInt16() & 0xffff) == 35 ? 1 : 0;
                        float factor = (float) context.getFactory().readDouble();
                        context.getFactory().setUnit(unit);
                        context.getFactory().setScale(factor);
                        context.getHandle().seek(12L, 1);
                        long indexOffset = context.getFactory().readUInt32();
                        context.getFactory().readUInt32();
                        long tableOffset = context.getFactory().readUInt32();
                        context.getBuffer().setBounds(context.getFactory().readMargins());
                        long tableAddress = tableOffset & 0xffffffffL;
                        if (tableAddress != 4294967295L)
                        {
                            long position = context.getHandle().getPosition();
                            context.getHandle().seek(tableAddress, 0);
                            context.getHandle().seek(position, 0);
                        }
                        long indexAddress = indexOffset & 0xffffffffL;
                        // An all-ones offset means no index. Otherwise the table is read at that
                        // absolute offset and the position is restored, so the chunk walk carries
                        // on from the header.
                        if (indexAddress != 4294967295L)
                        {
                            long position = context.getHandle().getPosition();
                            context.getHandle().seek(indexAddress, 0);
                            sectionTable.readChunk(context);
                            context.getHandle().seek(position, 0);
                        }
                    }
                    // Leaf chunks are moved to their data end even when their branch read less or
                    // nothing.
                    BufferUtil.ensureAvailable(context.getHandle(), dataEnd);
                }

                // Move to the byte position immediately after the chunk's data.
                BufferUtil.ensureAvailable(context.getHandle(), chunkEnd);
            }
        }

        // Reached only after ok was set to false by a short or failed container.
        return false;
    }

    /**
     * The section table's pipeline: reads an embedded image list at the table's current entry.
     */
    static final class EventForwarder12 extends ValueCallback<TypeContext> {
        /**
         * The decoder whose parseChunks the nested list is parsed with.
         */
        private final CatalogChangeListener decoder;

        EventForwarder12(CatalogChangeListener decoder) {
            this.decoder = decoder;
        }

        @Override
        public void accept(Object context) {
            // The context arrives untyped and is cast to TypeContext; any other type fails with a
            // ClassCastException.
            readImageList(this.decoder, (TypeContext) context);
        }
    }
}
