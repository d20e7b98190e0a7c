package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.EndOfStreamException;

/**
 * Represents the embedded or open type font table binary data.
 */
public class FontTable {
    boolean completed;
    private Object lock = new Object();
    private boolean fromFont;
    private ParserFrame source;
    private TrueTypeFont context;
    private long offset;
    private long length;

    /**
     * Creates a new instance of {@link FontTable}.
     * 
     * @param source The source {@link ParserFrame}
     * @param dataOffset The offset of the table
     * @param dataLen The data length of the table
     */
    FontTable(ParserFrame source, long __, long dataOffset, long dataLen) {
        this.fromFont = false;
        this.source = source;
        this.context = source.getFrameKind();
        this.offset = dataOffset;
        this.length = dataLen;
    }

    /**
     * Creates a new instance of {@link FontTable}.
     */
    FontTable(TrueTypeFont context, TrueTypeSubsetFont subsetFont) {
        this.fromFont = true;
        this.context = context;
        this.source = new ParserFrame(null, subsetFont, context);
    }

    /**
     * Calculates the checksum value from the specified byte array
     */
    static long calcChecksum(byte[] buf) {
        // Trailing bytes after the last full four-byte group are ignored; a 7-byte buffer sums
        // only its first 4.
        final int count = buf.length / 4;
        int sum = 0;
        int d = 0;
        int c = 0;
        int b = 0;
        int pos = 0;
        for(int i = 0; i < count; i++) {
            d += buf[pos] & 0xff & 0xff;
            pos++;
            c += buf[pos] & 0xff & 0xff;
            pos++;
            b += buf[pos] & 0xff & 0xff;
            pos++;
            sum += buf[pos] & 0xff & 0xff;
            pos++;
        }
        // Column sums are shifted and combined in int arithmetic, and the final mask keeps the
        // 32-bit unsigned result.
        return ((long)(sum + (b << 8) + (c << 16) + (d << 24)) & 0xffFFffFFl);
    }

    /**
     * Pads the subsetted font and calculates checksum
     */
    static void padAndChecksum(BinaryWriter writer, ByteBuffer2 subFontData, byte[][] data, long[] offsets, long[] checksums) {
        // The offset is recorded before padding, so it marks where this table's data ends and the
        // zero padding starts.
        offsets[0] = writer.position();
        // Pads the output to a four-byte boundary with zeros.
        while ((writer.position() % 4) != 0) {
            writer.writeByte((byte)0x0);
        }
        data[0] = subFontData.toByteArray();
        // The shared buffer is reset after its bytes are copied, so the next table starts empty.
        subFontData.setLength(0);
        checksums[0] = calcChecksum(data[0]);
    }

    /**
     * Gets length of table
     */
    protected final long getLength() {
        return length;
    }

    /**
     * Does nothing by default
     */
    void prepare(FontDataInput source) {
    }

    /**
     * Gets associated font
     */
    public TrueTypeFont getContext() {
        return context;
    }

    /**
     * Gets offset from start of file
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Gets source font stream
     */
    final ParserFrame getSource() {
        return source;
    }

    /**
     * Writes the table; does nothing by default
     */
    void writeTable(FontDataInput writer) {
    }

    /**
     * Gets value indicating whether this table was created from a subset font
     */
    final boolean isFromFont() {
        return fromFont;
    }

    /**
     * Reads raw table data
     */
    void readTable(byte[][] data, long[] offsets, long[] checksums) {
        try {
            FontDataInput dc = new FontDataInput(source.getTokens());
            try {
                // The mask reads the offset as an unsigned 32-bit value.
                dc.seek(getOffset() & 0xffFFffFFl);
                ByteBuffer2 writer2 = new ByteBuffer2();
                try {
                    BinaryWriter writer = new BinaryWriter(writer2);
                    try {
                        writer.writeAll(dc.readBytes((int)getLength()));
                        padAndChecksum(writer, writer2, data, offsets, checksums);
                    } finally {
                        writer.dispose();                    }
                } finally {
                    writer2.dispose();                }
            } finally {
                dc.dispose();            }
        } catch(EndOfStreamException exception) {
            // At level 1 a truncated table becomes empty with zero offset instead of failing.
            if (ErrorPolicy.getInstance().getLevel() != 1) {
                throw exception;
            }
            // Special case
            data[0] = new byte[0];
            offsets[0] = 0L;
            checksums[0] = calcChecksum(data[0]);
        }
    }

    /**
     * Do writeTable safely
     */
    final void ensureWritten() {
        // Double-checked so writeTable runs at most once even with concurrent callers.
        if (!completed) {
            synchronized (lock) {
                if (!completed) {
                    try {
                        if (!fromFont) {
                            FontDataInput canvas = new FontDataInput(source.getTokens());
                            try {
                                writeTable(canvas);
                            } finally {
                                canvas.dispose();
                            }
                        } else {
                            writeTable(null);
                        }
                    } catch(EndOfStreamException exc) {
                        if (ErrorPolicy.getInstance().getLevel() != 1) {
                            throw exc;
                        }
                    } finally {
                        // The table is marked complete even when writing failed, so a failed write
                        // is never retried.
                        completed = true;
                    }
                }
            }
        }
    }
}
