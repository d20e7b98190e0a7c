/*
 * Serves a JPEG byte stream one chunk at a time through the inherited reader buffer, driving a
 * ScanEncoder that is created and started in the constructor. Each fillBuffer call advances an
 * integer state from the start-of-image marker through up to twelve table segments, an optional
 * restart-interval segment, the frame and scan headers, then scan data interleaved with restart
 * markers, and finally the end-of-image marker. Header and marker chunks are built in the
 * encoder's shared output buffer, so such a chunk is only valid until the next fillBuffer call
 * rewrites it. Table chunks come straight from the encoder's table arrays.
 */
package app.forms.imaging.codec.impl.jpeg;

import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.core.diagnostics.Logger2;

public class ScanStreamEncoder extends JpegByteReader {
    /**
     * Position in the output sequence: 0 start marker, 1 to 12 table slots, 13 restart interval,
     * 14 frame header, 15 scan header, 16 scan data, 17 restart marker, 18 end marker, 19
     * finished.
     */
    private int state;
    /**
     * Supplies table bytes, header fields, pending scan data and restart bookkeeping, and owns the
     * output buffer that header and marker chunks are written into.
     */
    private final ScanEncoder encoder;

    public ScanStreamEncoder(PixelStreamWrapper stream, TiffDirectory directory, int width, int height, int quality, int mode, long[][] tables) {
        super(stream);
        encoder = new ScanEncoder(stream, directory, width, height, quality, mode, tables);
        // Started here, before any fillBuffer call asks the encoder for tables or pending data.
        encoder.start();
    }

    /**
     * Hands back the table in the unsigned slot through the one-element out-parameters, or null
     * with length 0 when the slot is empty; state advances either way, so fillBuffer's loop moves
     * on to the next slot. The three emit methods differ only in which table set they read.
     */
    private void emitPrimaryTable(byte index, byte[][] tableRef, long[] lengthRef) {
        tableRef[0] = null;
        lengthRef[0] = 0L;
        byte[][] tables = encoder.getPrimaryTables();
        int slot = index & 0xff;
        if (tables[slot] != null) {
            tableRef[0] = encoder.getPrimaryTables()[slot];
            lengthRef[0] = encoder.getPrimaryTables()[slot].length & 0xffffffffL;
        }
        state++;
    }

    /**
     * Reads the secondary set, which fillBuffer emits first, in states 1 to 4.
     */
    private void emitSecondaryTable(byte index, byte[][] tableRef, long[] lengthRef) {
        tableRef[0] = null;
        lengthRef[0] = 0L;
        byte[][] tables = encoder.getSecondaryTables();
        int slot = index & 0xff;
        if (tables[slot] != null) {
            tableRef[0] = encoder.getSecondaryTables()[slot];
            int len = encoder.getSecondaryTables()[slot].length;
            lengthRef[0] = len & 0xffffffffL;
        }
        state++;
    }

    /**
     * Reads the tertiary set, emitted last in states 9 to 12, just before the restart-interval
     * segment.
     */
    private void emitTertiaryTable(byte index, byte[][] tableRef, long[] lengthRef) {
        tableRef[0] = null;
        lengthRef[0] = 0L;
        byte[][] tables = encoder.getTertiaryTables();
        int slot = index & 0xff;
        if (tables[slot] != null) {
            tableRef[0] = encoder.getTertiaryTables()[slot];
            int len = encoder.getTertiaryTables()[slot].length;
            lengthRef[0] = len & 0xffffffffL;
        }
        state++;
    }

    // Produces the next chunk of the JPEG stream; the state walks through SOI, table segments,
    // DRI, the frame header, SOS, scan data with RST markers and finally EOI.
    @Override
    public boolean fillBuffer() {
        // One-element arrays act as out-parameters so the emit helpers can return both the chunk
        // and its length.
        byte[][] chunks = new byte[1][];
        long[] chunkLengths = new long[1];
        chunks[0] = null;
        chunkLengths[0] = 0L;
        fill:
        do {
            // State never legitimately passes 19, the finished state reached after the end marker.
            Logger2.check(state <= 19);
            switch (state) {
                case 0:
                    Logger2.check(true);
                    // Start-of-image marker, a two-byte chunk.
                    encoder.outputBuffer()[0] = (byte) 0xFF;
                    encoder.outputBuffer()[1] = (byte) 0xD8;
                    chunkLengths[0] = 2L;
                    chunks[0] = encoder.outputBuffer();
                    break;
                case 1:
                    // These cases end with continue, which skips the state++ at the bottom (the
                    // helper already advanced state) and jumps to the loop test, so an empty slot
                    // leaves length 0 and the loop tries the next slot.
                    emitSecondaryTable((byte) 0, chunks, chunkLengths);
                    continue;
                case 2:
                    emitSecondaryTable((byte) 1, chunks, chunkLengths);
                    continue;
                case 3:
                    emitSecondaryTable((byte) 2, chunks, chunkLengths);
                    continue;
                case 4:
                    emitSecondaryTable((byte) 3, chunks, chunkLengths);
                    continue;
                case 5:
                    emitPrimaryTable((byte) 0, chunks, chunkLengths);
                    continue;
                case 6:
                    emitPrimaryTable((byte) 1, chunks, chunkLengths);
                    continue;
                case 7:
                    emitPrimaryTable((byte) 2, chunks, chunkLengths);
                    continue;
                case 8:
                    emitPrimaryTable((byte) 3, chunks, chunkLengths);
                    continue;
                case 9:
                    emitTertiaryTable((byte) 0, chunks, chunkLengths);
                    continue;
                case 10:
                    emitTertiaryTable((byte) 1, chunks, chunkLengths);
                    continue;
                case 11:
                    emitTertiaryTable((byte) 2, chunks, chunkLengths);
                    continue;
                case 12:
                    emitTertiaryTable((byte) 3, chunks, chunkLengths);
                    continue;
                case 13:
                    chunks[0] = null;
                    chunkLengths[0] = 0;
                    // Written only for a non-zero interval; with zero, length stays 0 and the loop
                    // falls through to the frame header.
                    if (encoder.getRestartInterval() != 0) {
                        encoder.outputBuffer()[0] = (byte) 0xFF;
                        encoder.outputBuffer()[1] = (byte) 0xDD;
                        encoder.outputBuffer()[2] = 0;
                        encoder.outputBuffer()[3] = 4;
                        // Interval stored big-endian, e.g. 300 gives 0x01 then 0x2C; the length
                        // field 4 counts itself and these two bytes.
                        encoder.outputBuffer()[4] = (byte) (encoder.getRestartInterval() >> 8);
                        encoder.outputBuffer()[5] = (byte) encoder.getRestartInterval();
                        chunkLengths[0] = 2 + 4;
                        chunks[0] = encoder.outputBuffer();
                    }
                    break;
                case 14: {
                    byte index = 0;
                    // Byte 2 of the length is always 0, so the component count must keep the
                    // length at most 255, which allows at most 82 components (82*3+8 = 254).
                    Logger2.check(2048 >= (encoder.getComponentCount() & 0xff) * 3 + 8 + 2);
                    Logger2.check(255 >= (encoder.getComponentCount() & 0xff) * 3 + 6 + 2);
                    encoder.outputBuffer()[0] = (byte) 0xFF;
                    encoder.outputBuffer()[1] = encoder.getFrameMarker();
                    encoder.outputBuffer()[2] = 0;
                    // Length field: 8 fixed bytes (length, precision, height, width, count) plus 3
                    // per component; e.g. 3 components give 17.
                    encoder.outputBuffer()[3] = (byte) ((encoder.getComponentCount() & 0xff) * 3 + 6 + 2);
                    // Sample precision of 8 bits, followed by height and width, each big-endian.
                    encoder.outputBuffer()[4] = 8;
                    encoder.outputBuffer()[5] = (byte) (encoder.getImageHeight() >> 8);
                    encoder.outputBuffer()[6] = (byte) (encoder.getImageHeight());
                    encoder.outputBuffer()[7] = (byte) (encoder.getImageWidth() >> 8);
                    encoder.outputBuffer()[8] = (byte) (encoder.getImageWidth());
                    encoder.outputBuffer()[9] = encoder.getComponentCount();
                    while ((index & 0xff) < (encoder.getComponentCount() & 0xff)) {
                        // Component i's id, sampling factor and quantisation index land at offsets
                        // 10+3i, 11+3i and 12+3i, e.g. the second component fills bytes 13 to 15.
                        encoder.outputBuffer()[8 + 1 + (index & 0xff) * 3 + 1] = encoder.getComponentIds()[0 + (index & 0xff)];
                        encoder.outputBuffer()[8 + 1 + (index & 0xff) * 3 + 2] = encoder.getSamplingFactors()[0 + (index & 0xff)];
                        encoder.outputBuffer()[8 + 1 + (index & 0xff) * 3 + 3] = encoder.getQuantIndices()[0 + (index & 0xff)];

                        index++;
                        index = index;
                    }
                    // The + binds tighter than &, so the mask covers the whole sum: the length
                    // field plus the two marker bytes, 19 for 3 components.
                    chunkLengths[0] = (encoder.getComponentCount() & 0xff) * 3 + 6 + 2 + 2 & 0xffffffffL;
                    chunks[0] = encoder.outputBuffer();
                    break;
                }
                case 15: {
                    byte i = 0;
                    Logger2.check(2048 >= ((encoder.getComponentCount() & 0xff) * 2 + 6 + 2));
                    // Same single-byte length limit, here allowing at most 124 components (124*2+6
                    // = 254).
                    Logger2.check(255 >= ((encoder.getComponentCount() & 0xff) * 2 + 4 + 2));
                    encoder.outputBuffer()[0] = (byte) 0xFF;
                    encoder.outputBuffer()[1] = (byte) 0xDA;
                    encoder.outputBuffer()[2] = 0;
                    // Length field: 6 fixed bytes (length, count, three trailing bytes) plus 2 per
                    // component; 3 components give 12 and a 14-byte chunk.
                    encoder.outputBuffer()[3] = (byte) ((encoder.getComponentCount() & 0xff) * 2 + 4 + 2);
                    encoder.outputBuffer()[4] = encoder.getComponentCount();

                    while ((i & 0xff) < (encoder.getComponentCount() & 0xff)) {
                        // Component i's id and table selector byte sit at offsets 5+2i and 6+2i.
                        encoder.outputBuffer()[4 + 1 + (i & 0xff) * 2] = encoder.getScanComponentIds()[0 + (i & 0xff)];
                        encoder.outputBuffer()[4 + 1 + (i & 0xff) * 2 + 1] = encoder.getScanTableSelectors()[0 + (i & 0xff)];
                        i++;
                        i = i;
                    }
                    // Spectral selection 0 to 63 with successive approximation 0 marks a scan that
                    // carries every coefficient in one pass.
                    encoder.outputBuffer()[4 + 1 + (encoder.getComponentCount() & 0xff) * 2] = 0;
                    encoder.outputBuffer()[4 + 1 + (encoder.getComponentCount() & 0xff) * 2 + 1] = 63;
                    encoder.outputBuffer()[4 + 1 + (encoder.getComponentCount() & 0xff) * 2 + 2] = 0;

                    chunkLengths[0] = (encoder.getComponentCount() & 0xff) * 2 + 4 + 2 + 2 & 0xffffffffL;
                    chunks[0] = encoder.outputBuffer();
                    break;
                }
                // Passes pending scan data on. A non-zero offset forces a copy so the returned
                // chunk starts at index 0. The pending length is then cleared so the same bytes
                // are not handed out twice.
                case 16: {
                    chunks[0] = null;
                    chunkLengths[0] = 0;
                    boolean go;
                    // With nothing buffered, hasPending() is asked for more; a true answer must
                    // leave a positive pending length, so go means a non-empty chunk is ready.
                    if (encoder.getPendingLength() == 0) {
                        go = encoder.hasPending();
                        if (go) {
                            Logger2.check(encoder.getPendingLength() > 0);
                        }
                    } else {
                        go = true;
                    }
                    if (go) {
                        chunkLengths[0] = encoder.getPendingLength();

                        if (encoder.getPendingOffset() == 0) {
                            chunks[0] = encoder.getPendingBytes();
                        } else {
                            chunks[0] = new byte[(int) chunkLengths[0]];
                            System.arraycopy(encoder.getPendingBytes(), encoder.getPendingOffset(), chunks[0], 0, (int) chunkLengths[0]);
                        }
                        encoder.setPendingLength(0);

                        // The next marker is chosen only once the pending count is zero: type 2
                        // means a restart marker unless the marker index has reached its limit, in
                        // which case, as with type 3, the stream ends; any other type stays in
                        // scan data. State is set directly because continue skips the increment.
                        if (encoder.getPendingCount() == 0) {
                            switch (encoder.nextMarkerType()) {
                                case 2:
                                    if (encoder.getMarkerIndex() < encoder.getMarkerLimit()) {
                                        state = 17;
                                    } else {
                                        state = 18;
                                    }
                                    break;
                                case 3:
                                    state = 18;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // No data available: state stays 16 and the loop exits with length 0, so this
                    // call returns false and a later call resumes scan data.
                    if (!go) {
                        break fill;
                    }
                    // Skips state++; a non-empty chunk then ends the loop at the test.
                    continue;
                }
                case 17:
                    encoder.outputBuffer()[0] = (byte) 0xFF;
                    // Restart markers cycle 0xFFD0 to 0xFFD7; e.g. counter 7 writes 0xFFD7 and the
                    // counter wraps to 0.
                    encoder.outputBuffer()[1] = (byte) (0xD0 + (encoder.getRestartCounter() & 0xff));
                    encoder.setRestartCounter((byte) (encoder.getRestartCounter() + 1));
                    if (encoder.getRestartCounter() == 8) {
                        encoder.setRestartCounter((byte) 0);
                    }
                    chunkLengths[0] = 2;
                    chunks[0] = encoder.outputBuffer();
                    // Returns to scan data after the marker; continue keeps state at 16 instead of
                    // letting state++ run.
                    state = 16;
                    continue;
                case 18:
                    encoder.outputBuffer()[0] = (byte) 0xFF;
                    encoder.outputBuffer()[1] = (byte) 0xD9;
                    chunkLengths[0] = 2L;
                    chunks[0] = encoder.outputBuffer();
                    // The break lets state++ move to 19, so the next call hits default and reports
                    // no more data.
                    break;
                default:
                    break fill;
            }
            // Reached only by cases ending in break; every continue path has already set the state
            // it needs.
            state++;
        } while (chunkLengths[0] == 0);
        byte[] chunk = chunks[0];
        long length = chunkLengths[0];
        // Length 0 means the stream is finished or scan data is not available yet; both return
        // false with an empty buffer.
        if (length <= 0L) {
            bytesInBuffer = 0;
            return false;
        }
        // Points the inherited reader fields at the chunk; when it is the encoder's output buffer,
        // it must be consumed before the next call rewrites it.
        buffer = chunk;
        bytesInBuffer = (int) length;
        bufferPos = 0;
        return true;
    }
}
