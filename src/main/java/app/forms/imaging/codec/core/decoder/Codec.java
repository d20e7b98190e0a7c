package app.forms.imaging.codec.core.decoder;

/**
 * Reader of the boxes of a JP2 file (ISO/IEC 15444-1, annex I) into a TileComponentParams: the
 * signature and file type boxes, then the JP2 header box with its image header, bits per
 * component, colour specification, palette, component mapping, channel definition and resolution
 * boxes, up to the contiguous codestream box. Each box body goes to the reader of its type through
 * that type's adapter; a reader returns false when the body is malformed or out of order.
 *
 * Where the values land in TileComponentParams: image header height, width, component count, bit
 * depth, compression type, colourspace-unknown and intellectual-property flags in precinctHeight,
 * precinctWidth, sopInterval, codeBlockWidth, codeBlockHeight, codeBlockStyle and totalBytes; the
 * colour method, approximation and enumerated colour space in numResolutions, numLayers and
 * numBands, the precedence in bitDepth; the brand, minor version, compatibility count and list in
 * maxBitPlanes, bodyLength, dataLength and quantSteps; the per-component depths in subbands; the
 * ICC profile, palette, component mapping and channel definitions in packetHeader; the box-order
 * state bits in precisionBits and the codestream's offset in offsetInTile.
 */
public class Codec {
    /** Box types. */
    static final long SIGNATURE_BOX = 0x6A502020L;
    static final long FILE_TYPE_BOX = 0x66747970L;
    static final long HEADER_BOX = 0x6A703268L;
    static final long CODESTREAM_BOX = 0x6A703263L;
    static final long IMAGE_HEADER_BOX = 0x69686472L;
    static final long BITS_PER_COMPONENT_BOX = 0x62706363L;
    static final long COLOUR_BOX = 0x636F6C72L;
    static final long PALETTE_BOX = 0x70636C72L;
    static final long COMPONENT_MAPPING_BOX = 0x636D6170L;
    static final long CHANNEL_DEFINITION_BOX = 0x63646566L;
    static final long RESOLUTION_BOX = 0x72657320L;
    static final long CAPTURE_RESOLUTION_BOX = 0x72657363L;
    static final long DISPLAY_RESOLUTION_BOX = 0x72657364L;

    /** Box-order state bits kept in precisionBits. */
    static final long STATE_SIGNATURE = 1L;
    static final long STATE_FILE_TYPE = 2L;
    static final long STATE_HEADER = 4L;
    static final long STATE_CODESTREAM = 8L;

    /** The 4-byte content of the signature box. */
    private static final long SIGNATURE = 0x0D0A870AL;

    /**
     * Reads the boxes of a JP2 file from data[offset, offset + length) up to the contiguous
     * codestream box; false when a box is malformed, out of order or the codestream box is
     * missing.
     */
    public boolean readBoxes(TileComponentParams jp2, byte[] data, long offset, long length) {
        long end = offset + length;
        long pos = offset;
        // Each box needs at least its 8-byte header (length and type) before end; fewer bytes left
        // ends the walk.
        while (pos + 8L <= end) {
            long[] box = readBoxHeader(data, pos, end);
            if (box == null) {
                return false;
            }
            long type = box[0];
            long body = box[1];
            long boxEnd = box[2];
            // The codestream box ends the walk. Its body is not read; only its start is kept, and
            // only once the JP2 header box has been read.
            if (type == CODESTREAM_BOX) {
                if ((jp2.getPrecisionBits() & STATE_HEADER) == 0L) {
                    return false;
                }
                // body is an index into data, not a position relative to offset.
                jp2.setOffsetInTile(body);
                jp2.setPrecisionBits(jp2.getPrecisionBits() | STATE_CODESTREAM);
                return true;
            }
            // A new adapter is made for every box. A known box's reader sees only its body,
            // data[body, boxEnd).
            AbstractRangeReader handler = findHandler(type);
            if (handler == null) {
                // Boxes this reader does not know (XML, UUID, IPR ...) are skipped, but not before
                // the signature and file type boxes.
                if ((jp2.getPrecisionBits() & STATE_FILE_TYPE) == 0L) {
                    return false;
                }
            } else if (!handler.readRange(jp2, data, body, boxEnd - body)) {
                return false;
            }
            // A box is never shorter than its header, so pos moves on by at least 8 each pass and
            // the loop always ends.
            pos = boxEnd;
        }
        // Running out of boxes before a codestream box is a failure.
        return false;
    }

    /** The adapter reading a top-level box of the given type, or null when there is none. */
    AbstractRangeReader findHandler(long type) {
        // Only these three types are read at the top level. Any other type falls under the
        // unknown-box rule in readBoxes.
        if (type == SIGNATURE_BOX) {
            return new AlphaInfo(this, this);
        } else if (type == FILE_TYPE_BOX) {
            return new ElementContext(this, this);
        } else if (type == HEADER_BOX) {
            return new RawFilter(this, this);
        }
        return null;
    }

    /** The adapter reading a box of the given type inside the JP2 header box, or null. */
    AbstractRangeReader findHeaderHandler(long type) {
        if (type == IMAGE_HEADER_BOX) {
            return new BlockReaderAdapter(this, this);
        } else if (type == BITS_PER_COMPONENT_BOX) {
            return new LengthReaderAdapter(this, this);
        } else if (type == COLOUR_BOX) {
            return new OwnerReaderAdapter(this, this);
        } else if (type == PALETTE_BOX) {
            return new SeekReaderAdapter(this, this);
        } else if (type == COMPONENT_MAPPING_BOX) {
            return new StreamReaderAdapter(this, this);
        } else if (type == CHANNEL_DEFINITION_BOX) {
            return new SubbandDecodeStep(this, this);
        } else if (type == RESOLUTION_BOX) {
            // The resolution box is itself a super box; readResolution walks its inner boxes
            // through findResolutionHandler.
            return new LongRangeCopierA(this, this);
        }
        return null;
    }

    /** The adapter reading a box of the given type inside the resolution box, or null. */
    AbstractRangeReader findResolutionHandler(long type) {
        if (type == CAPTURE_RESOLUTION_BOX) {
            return new LongRangeCopierB(this, this);
        } else if (type == DISPLAY_RESOLUTION_BOX) {
            return new LongReader(this, this);
        }
        return null;
    }

    /** Signature box: 0x0D0A870A, and the first box of the file. */
    static boolean readSignature(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        // precisionBits must still be 0, so the signature box has to be the first box read, and a
        // second one fails.
        if (jp2.getPrecisionBits() != 0L || length != 4L) {
            return false;
        }
        if (readUnsigned(data, offset, 4L) != SIGNATURE) {
            return false;
        }
        jp2.setPrecisionBits(jp2.getPrecisionBits() | STATE_SIGNATURE);
        return true;
    }

    /** File type box: brand, minor version and the list of compatible brands. */
    static boolean readFileType(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        // Exactly the signature bit must be set, so this box must come right after the signature
        // box, and only once. The body is 8 bytes plus 4 per brand: 20 bytes gives 3 brands.
        if (jp2.getPrecisionBits() != STATE_SIGNATURE || length < 8L || (length - 8L) % 4L != 0L) {
            return false;
        }
        jp2.setMaxBitPlanes(readUnsigned(data, offset, 4L));
        jp2.setBodyLength(readUnsigned(data, offset + 4L, 4L));
        int count = (int) ((length - 8L) / 4L);
        long[] brands = new long[count];
        for (int i = 0; i < count; i++) {
            brands[i] = readUnsigned(data, offset + 8L + 4L * i, 4L);
        }
        // An 8-byte body gives a count of 0 and an empty brand array.
        jp2.setDataLength(count);
        jp2.setQuantSteps(brands);
        jp2.setPrecisionBits(jp2.getPrecisionBits() | STATE_FILE_TYPE);
        return true;
    }

    /** JP2 header super box: reads the boxes it holds; the image header box must be among them. */
    static boolean readHeader(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        // Only the file type bit is checked here.
        if ((jp2.getPrecisionBits() & STATE_FILE_TYPE) == 0L) {
            return false;
        }
        long end = offset + length;
        long pos = offset;
        // Inner boxes are bounded by this box's end, so none can run past the header box. Unknown
        // inner boxes are skipped.
        while (pos + 8L <= end) {
            long[] box = readBoxHeader(data, pos, end);
            if (box == null) {
                return false;
            }
            AbstractRangeReader handler = owner.findHeaderHandler(box[0]);
            if (handler != null && !handler.readRange(jp2, data, box[1], box[2] - box[1])) {
                return false;
            }
            pos = box[2];
        }
        // subbands is set only by readImageHeader, so a header box without an image header box
        // fails.
        if (jp2.getSubbands() == null) {
            return false;
        }
        jp2.setPrecisionBits(jp2.getPrecisionBits() | STATE_HEADER);
        return true;
    }

    /** Image header box: height, width, component count, bit depth and three flags; given once. */
    static boolean readImageHeader(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        // The body is exactly 14 bytes: 4 height, 4 width, 2 component count, then four 1-byte
        // fields. A set subbands means a second image header box, which fails.
        if (length != 14L || jp2.getSubbands() != null) {
            return false;
        }
        jp2.setPrecinctHeight(readUnsigned(data, offset, 4L));
        jp2.setPrecinctWidth(readUnsigned(data, offset + 4L, 4L));
        jp2.setSopInterval(readUnsigned(data, offset + 8L, 2L));
        // The component count must be 1 to 16384, which also bounds the array made below.
        if (jp2.getSopInterval() == 0L || jp2.getSopInterval() > 16384L) {
            return false;
        }
        // One holder per component, in component order, as readBitsPerComponent fills them.
        CountHolder[] components = new CountHolder[(int) jp2.getSopInterval()];
        for (int i = 0; i < components.length; i++) {
            components[i] = new CountHolder();
        }
        jp2.setSubbands(components);
        jp2.setCodeBlockWidth(readUnsigned(data, offset + 10L, 1L));
        jp2.setCodeBlockHeight(readUnsigned(data, offset + 11L, 1L));
        jp2.setCodeBlockStyle(readUnsigned(data, offset + 12L, 1L));
        jp2.setTotalBytes(readUnsigned(data, offset + 13L, 1L));
        return true;
    }

    /**
     * Bits per component box: one byte for each component (bit 7 the sign, the low seven bits
     * the depth minus one); only allowed when the image header's bit depth is 255.
     */
    static boolean readBitsPerComponent(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        CountHolder[] components = jp2.getSubbands();
        // This needs the image header first, its bit depth byte equal to 255, and exactly one byte
        // per component.
        if (components == null || jp2.getCodeBlockWidth() != 255L || length != components.length) {
            return false;
        }
        for (int i = 0; i < components.length; i++) {
            long value = readUnsigned(data, offset + i, 1L);
            // A byte 0x87 gives depth 7 + 1 = 8, signed.
            components[i].setDepth((value & 0x7FL) + 1L);
            components[i].setSigned((value & 0x80L) != 0L);
        }
        return true;
    }

    /**
     * Colour specification box: method, precedence and approximation, then the enumerated colour
     * space (method 1) or an ICC profile (method 2). Only the first one counts; later ones are
     * skipped.
     */
    static boolean readColourSpec(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        // The length is checked before the already-read flag, so a later colour box shorter than 3
        // bytes still fails.
        if (length < 3L) {
            return false;
        }
        ComponentState colour = jp2.getPacketHeader();
        // A non-zero flag means a colour box was already read. Later ones return true and change
        // nothing.
        if (colour.getFlag() != 0) {
            return true;
        }
        jp2.setNumResolutions(readUnsigned(data, offset, 1L));
        jp2.setBitDepth(readUnsigned(data, offset + 1L, 1L));
        jp2.setNumLayers(readUnsigned(data, offset + 2L, 1L));
        if (jp2.getNumResolutions() == 1L) {
            // Method 1 needs the 4-byte enumerated colour space after the 3 leading bytes, so at
            // least 7 bytes.
            if (length < 7L) {
                return false;
            }
            jp2.setNumBands(readUnsigned(data, offset + 3L, 4L));
        } else if (jp2.getNumResolutions() == 2L) {
            // The profile is everything after the 3 leading bytes; a 3-byte body gives an empty
            // profile.
            int size = (int) (length - 3L);
            byte[] profile = new byte[size];
            System.arraycopy(data, (int) (offset + 3L), profile, 0, size);
            colour.setBytes(profile);
            colour.setSize(size);
        }
        // The flag is set for any method, so a box with an unknown method also makes later colour
        // boxes be skipped.
        colour.setFlag((byte) 1);
        return true;
    }

    /**
     * Palette box: entry and column counts, each column's depth and sign, then the entries, each
     * value in as many bytes as its column's depth needs.
     */
    static boolean readPalette(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        ComponentState colour = jp2.getPacketHeader();
        // A palette that is already present makes a second palette box fail.
        if (colour.getSegments() != null || length < 3L) {
            return false;
        }
        int entries = (int) readUnsigned(data, offset, 2L);
        int columns = (int) readUnsigned(data, offset + 2L, 1L);
        // The box allows 1 to 1024 entries, at least one column, and one depth byte per column.
        if (entries == 0 || entries > 1024 || columns == 0 || length < 3L + columns) {
            return false;
        }
        byte[] depths = new byte[columns];
        byte[] signs = new byte[columns];
        long need = 3L + columns;
        for (int i = 0; i < columns; i++) {
            long value = readUnsigned(data, offset + 3L + i, 1L);
            depths[i] = (byte) ((value & 0x7FL) + 1L);
            signs[i] = (byte) ((value & 0x80L) != 0L ? 1 : 0);
            // Each value takes ceil(depth / 8) bytes. Depth 12 takes 2 bytes, so 256 entries add
            // 512 bytes for that column.
            need += (long) entries * ((depths[i] + 7) >> 3);
        }
        // The whole palette must fit in the body before any value is read.
        if (length < need) {
            return false;
        }
        long[] values = new long[entries * columns];
        long pos = offset + 3L + columns;
        for (int j = 0; j < entries; j++) {
            for (int i = 0; i < columns; i++) {
                // At most the first 4 bytes of a value are read, but pos still moves by its full
                // byte count.
                long bytes = Math.min(4, (depths[i] + 7) >> 3);
                // Values are stored entry by entry: value j of column i is at j * columns + i.
                values[j * columns + i] = readUnsigned(data, pos, bytes);
                pos += (depths[i] + 7) >> 3;
            }
        }
        TableData palette = new TableData();
        palette.setCount((short) entries);
        // The column count can reach 255 and turns negative as a byte. readComponentMapping
        // restores it with & 0xFF.
        palette.setKind((byte) columns);
        palette.setValues(depths);
        palette.setKeys(signs);
        palette.setOffsets(values);
        colour.setSegments(new TableData[] {palette});
        return true;
    }

    /**
     * Component mapping box: for each palette column, the component it comes from, the mapping
     * type (0 direct, 1 through the palette) and the palette column; needs the palette first.
     */
    static boolean readComponentMapping(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        TableData[] palettes = jp2.getPacketHeader().getSegments();
        // This needs the palette box first, and fails when a mapping is already attached.
        if (palettes == null || palettes[0].getEntries() != null) {
            return false;
        }
        int columns = palettes[0].getKind() & 0xFF;
        // Exactly 4 bytes per palette column: 3 columns need a 12-byte body.
        if (length != 4L * columns) {
            return false;
        }
        FrameHeader[] mapping = new FrameHeader[columns];
        for (int i = 0; i < columns; i++) {
            long pos = offset + 4L * i;
            FrameHeader entry = new FrameHeader();
            // Each entry holds a 2-byte component index in size, the mapping type in kind, and the
            // palette column in flags.
            entry.setSize((int) readUnsigned(data, pos, 2L));
            entry.setKind((byte) readUnsigned(data, pos + 2L, 1L));
            entry.setFlags((byte) readUnsigned(data, pos + 3L, 1L));
            mapping[i] = entry;
        }
        palettes[0].setEntries(mapping);
        return true;
    }

    /**
     * Channel definition box: a count, then for each channel its index, type (0 colour, 1 opacity,
     * 2 premultiplied opacity) and the colour it is associated with; given once.
     */
    static boolean readChannelDefinition(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        ComponentState colour = jp2.getPacketHeader();
        // A second channel definition box fails.
        if (colour.getHeader() != null || length < 2L) {
            return false;
        }
        int count = (int) readUnsigned(data, offset, 2L);
        // The body is 2 bytes plus 6 per channel: 3 channels need 20 bytes. A count of 0 fails.
        if (count == 0 || length != 2L + 6L * count) {
            return false;
        }
        ShortTriple[] channels = new ShortTriple[count];
        for (int i = 0; i < count; i++) {
            long pos = offset + 2L + 6L * i;
            ShortTriple channel = new ShortTriple();
            // Each value is read as unsigned 16-bit and narrowed to short, so values above 32767
            // are stored negative.
            channel.setFirst((short) readUnsigned(data, pos, 2L));
            channel.setSecond((short) readUnsigned(data, pos + 2L, 2L));
            channel.setThird((short) readUnsigned(data, pos + 4L, 2L));
            channels[i] = channel;
        }
        ChunkTable definitions = new ChunkTable();
        definitions.setChunks(channels);
        // flags keeps the channel count.
        definitions.setFlags((short) count);
        colour.setHeader(definitions);
        return true;
    }

    /** Resolution super box: reads the capture and display resolution boxes it holds. */
    static boolean readResolution(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        long end = offset + length;
        long pos = offset;
        // Same walk as readHeader: bounded by this box's end, with unknown inner boxes skipped.
        while (pos + 8L <= end) {
            long[] box = readBoxHeader(data, pos, end);
            if (box == null) {
                return false;
            }
            AbstractRangeReader handler = owner.findResolutionHandler(box[0]);
            if (handler != null && !handler.readRange(jp2, data, box[1], box[2] - box[1])) {
                return false;
            }
            pos = box[2];
        }
        // This is set even when the resolution box holds no known inner box.
        jp2.setHasHeader(true);
        return true;
    }

    /** Capture resolution box: the resolution the image was scanned at. */
    static boolean readCaptureResolution(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        DistanceConverter resolution = readResolutionValues(data, offset, length);
        if (resolution == null) {
            return false;
        }
        // A later capture resolution box replaces the earlier one.
        jp2.setPredecessor(resolution);
        return true;
    }

    /** Display resolution box: the resolution the image should be shown at. */
    static boolean readDisplayResolution(Codec owner, TileComponentParams jp2, byte[] data, long offset, long length) {
        DistanceConverter resolution = readResolutionValues(data, offset, length);
        if (resolution == null) {
            return false;
        }
        jp2.setSuccessor(resolution);
        return true;
    }

    /**
     * Vertical and horizontal numerators and denominators (grid points per metre), then their
     * decimal exponents; null when the body is not 10 bytes long.
     */
    private static DistanceConverter readResolutionValues(byte[] data, long offset, long length) {
        // The body is exactly 10 bytes: four 2-byte values, then two 1-byte exponents.
        if (length != 10L) {
            return null;
        }
        DistanceConverter resolution = new DistanceConverter();
        resolution.setValueA((int) readUnsigned(data, offset, 2L));
        resolution.setResolutionA((int) readUnsigned(data, offset + 2L, 2L));
        resolution.setValueB((int) readUnsigned(data, offset + 4L, 2L));
        resolution.setResolutionB((int) readUnsigned(data, offset + 6L, 2L));
        // Narrowed to byte, so the exponents read back signed: 0xFE gives -2.
        resolution.setExponentA((byte) readUnsigned(data, offset + 8L, 1L));
        resolution.setExponentB((byte) readUnsigned(data, offset + 9L, 1L));
        return resolution;
    }

    /**
     * Reads the box header at pos: {type, body start, box end}, or null when the box does not fit
     * before end. A length of 0 runs the box to end; 1 means a 64-bit length follows the type.
     */
    private static long[] readBoxHeader(byte[] data, long pos, long end) {
        // The box header is a 4-byte length (header included) followed by a 4-byte type.
        long size = readUnsigned(data, pos, 4L);
        long type = readUnsigned(data, pos + 4L, 4L);
        long body = pos + 8L;
        // Length 1 means an 8-byte length follows the type, making the header 16 bytes, and that
        // header must fit before end.
        if (size == 1L) {
            if (pos + 16L > end) {
                return null;
            }
            // The two 4-byte halves form the 64-bit length. A high half with its top bit set gives
            // a negative size, which the check below rejects.
            size = readUnsigned(data, pos + 8L, 4L) << 32 | readUnsigned(data, pos + 12L, 4L);
            body = pos + 16L;
        } else if (size == 0L) {
            // Length 0 runs the box to end, so it can only be the last box of its range.
            size = end - pos;
        }
        // The size must cover its own header (8, or 16 with the extended length) and must not pass
        // end. Lengths 2 to 7 fail here.
        if (size < body - pos || size > end - pos) {
            return null;
        }
        // The box end is exclusive.
        return new long[] {type, body, pos + size};
    }

    private static long readUnsigned(byte[] data, long pos, long bytes) {
        // The one-element array only receives the result and is dropped.
        return StreamHelper.readUnsigned(data, pos, new long[1], bytes);
    }
}
