/*
 * Decodes chunked transfer framing incrementally: feed runs a four-state parser that copies chunk
 * payloads into queued Chunk objects, and drainChunks later copies them into caller buffers.
 * Partial size lines, a pending CR and partial trailer matches are kept in fields, so input may be
 * split at any byte. Trailer lines go to the DocumentCatalog.
 */
package app.forms.core.runtime.system.net;

import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.StringInput;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ChunkedDecoder {

    /**
     * position counts the bytes of data that drainChunks has already copied out.
     */
    static final class Chunk {
        public int  position;
        public byte[] data;

        public Chunk(byte[] paramArrayOfByte) {
            this.data = paramArrayOfByte;
        }
    }

    private DocumentCatalog                                      trailerListener;
    /**
     * Holds the size line or trailer text across feed calls until the line or trailer completes.
     */
    private TextBuilder                                           lineBuffer;
    /**
     * Chunk queue in arrival order; drained entries become null and are never removed.
     */
    private ObjectArrayList                                      chunks;
    private int                                                  bytesRead;
    private int                                                  state;
    private int                                                  chunkSize;
    /**
     * Characters of the closing CR LF CR LF matched so far, kept across feeds; a zero-size chunk
     * sets it to 2, counting its own size line's CR LF.
     */
    private int                                                  trailerState;
    private int                                                  bytesAvailable;
    private boolean                                              sawCarriageReturn;
    private boolean                                              inExtension;

    /**
     * paramInt2 is an exclusive end index, not a length; those bytes are parsed immediately.
     */
    public ChunkedDecoder(byte[] paramArrayOfByte, int paramInt1, int paramInt2, DocumentCatalog paramTrailerListener) {
        this(paramTrailerListener);
        feed(paramArrayOfByte, paramInt1, paramInt2);
    }

    public ChunkedDecoder(DocumentCatalog paramTrailerListener) {
        trailerListener = paramTrailerListener;
        lineBuffer = new TextBuilder();
        chunks = new ObjectArrayList();
        this.chunkSize = -1;
        this.bytesAvailable = 0;
    }

    /**
     * "10;ext" yields "10"; text without ';' is returned unchanged.
     */
    private static String stripExtension(String paramString) {
        int i = StringUtils2.indexOfChar(paramString, ';');
        if (i == -1)
            return paramString;
        return StringUtils2.substringRange(paramString, 0, i);
    }

    // States: 0 = chunk-size line, 1 = chunk data, 2 = CRLF after data, 3 = trailer
    private void process(byte[] chunksBuffer, int[] offsetHolder, int totalLength) {
        // A state lacking input breaks out with state kept, so the next feed resumes mid-line or
        // mid-chunk.
        do {
            if (state == 0) {
                // Zero means the size line is incomplete; buffered text and CR flag carry over.
                if (0 == (state = readChunkSizeLine(chunksBuffer, offsetHolder, totalLength))) {
                    break;
                }
                lineBuffer.setLength(0);
                sawCarriageReturn = false;
                inExtension = false;
            }
            if (state == 1
                    && offsetHolder[0] < totalLength) {
                int i = 1;
                byte[] data = null;
                if (chunkSize != 0) {
                    // Copies what is available up to the chunk end: chunkSize 10, bytesRead 4 and
                    // 8 bytes left give i = 6, completing the chunk.
                    i = totalLength - offsetHolder[0];
                    if (i + bytesRead > chunkSize) {
                        i = chunkSize - bytesRead;
                    }

                    data = new byte[i];
                    ArrayCopier.copyArray(ArrayBase.asArray(chunksBuffer), offsetHolder[0], ArrayBase.asArray(data), 0, i);
                    chunks.add(new Chunk(data));
                    offsetHolder[0] += i;
                    bytesRead += i;
                    bytesAvailable += i;
                    // Stays in state 1 if the input ran out first, else moves on to the trailing
                    // CR LF.
                    if (bytesRead != chunkSize) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                } else {
                    i = 2;
                }
                state = i;
                if (i == 1) {
                    break;
                }
            }
            if (state == 2
                    && offsetHolder[0] < totalLength) {
                int b1;
                crlf: {
                    // A CR read at the end of the previous feed skips straight to the LF check.
                    if (!sawCarriageReturn) {
                        if (Conversions.toChar(Byte.valueOf(chunksBuffer[(offsetHolder[0]++)]), 6) != '\r') {
                            fail("Expecting \\r");
                        }
                        sawCarriageReturn = true;
                        if (offsetHolder[0] == totalLength) {
                            b1 = 2;
                            break crlf;
                        }
                    }
                    if ((sawCarriageReturn)
                            && (Conversions.toChar(Byte.valueOf(chunksBuffer[(offsetHolder[0]++)]), 6) != '\n')) {
                        fail("Expecting \\n");
                    }
                    b1 = 0;
                }

                state = b1;
                if (b1 == 2) {
                    break;
                }
                sawCarriageReturn = false;
            }
            if (state == 3
                    && offsetHolder[0] < totalLength) {
                int j;
                trailer: {
                    // An empty trailer ends directly with CRLF
                    if ((trailerState == 2)
                            && (Conversions.toChar(Byte.valueOf(chunksBuffer[offsetHolder[0]]), 6) == '\r')
                            && (lineBuffer.length() == 0)) {
                        // If the input ends here or something other than LF follows, the CR is put
                        // back for the general matcher below.
                        offsetHolder[0] += 1;
                        if ((offsetHolder[0] >= totalLength) || (Conversions.toChar(Byte.valueOf(chunksBuffer[offsetHolder[0]]), 6) != '\n')) {
                            offsetHolder[0] -= 1;
                        } else {
                            offsetHolder[0] += 1;
                            j = 0;
                            break trailer;
                        }
                    }
                    // j counts the characters matched of the closing "\r\n\r\n"
                    j = trailerState;
                    while (offsetHolder[0] < totalLength && j < 4) {
                        char c = Conversions.toChar(chunksBuffer[(offsetHolder[0]++)], 6);
                        // CR at positions 0 and 2 or LF at 1 and 3 advance the match.
                        if (((j != 0) && (j != 2)) || (c != '\r')) {
                            if (((j != 1) && (j != 3)) || (c != '\n')) {
                                if (j <= 0) {
                                    continue;
                                }
                                TextBuilder sb = lineBuffer;
                                // With an empty buffer, the matched CR LF is the one that ended
                                // the size line and is not written back, so j drops by 2.
                                if (sb.length() == 0) {
                                    j -= 2;
                                }
                                // The partial match prefix is restored into the buffer and
                                // matching restarts at 0; beyond 4196 buffered characters it
                                // fails.
                                sb.appendString(StringUtils2.substringRange("\r\n\r", 0, j));
                                if (lineBuffer.length() <= 4196) {
                                    j = 0;
                                } else {
                                    fail("Error reading trailer (too long).");
                                }
                                continue;
                            }
                        }

                        j++;
                    }
                    // Input ran out mid-match; the count is saved and the parser waits in state 3.
                    if (j < 4) {
                        trailerState = j;
                        if (offsetHolder[0] < totalLength) {
                            fail("Error reading trailer.");
                        }

                        j = 3;
                    } else {
                        // Passes each buffered trailer line to the listener, stopping at the first
                        // empty line.
                        StringInput rdr = new StringInput(lineBuffer.toString());
                        String line = "";

                        while ((line = rdr.readLine()) != null && !"".equals(line)) {
                            trailerListener.addTrailerLine(line);
                        }

                        j = 0;
                    }
                }

                state = j;

                if (j == 0) {
                    lineBuffer.setLength(0);
                    sawCarriageReturn = false;
                    inExtension = false;
                } else {
                    break;
                }
            }
        } while (offsetHolder[0] < totalLength);

        return;
    }

    private static void fail(String msg) {
        throw new ResponseException(msg, null, 11, null);
    }

    // Reads the chunk-size line; anything after a space is skipped as an extension
    private int readChunkSizeLine(byte[] chunksBuffer, int[] offsetHolder, int totalLength) {
        char c = 0;
        // Both are zeroed on every call, so a resumed partial line recomputes chunkSize from all
        // buffered text.
        bytesRead = 0;
        chunkSize = 0;
        while (offsetHolder[0] < totalLength) {
            c = Conversions.toChar(chunksBuffer[(offsetHolder[0]++)], 6);
            if (c == '\r') {
                // A second CR before the LF fails; an LF without a CR is buffered as text.
                if (sawCarriageReturn) {
                    fail("2 CR found");
                }
                sawCarriageReturn = true;
            } else {
                if ((sawCarriageReturn) && (c == '\n'))
                    break;
                if (c == ' ') {
                    inExtension = true;
                }
                if (inExtension == false) {
                    lineBuffer.appendObject(c);
                }
                if (lineBuffer.length() > 20) {
                    fail("chunk size too long.");
                }
            }
        }
        if ((sawCarriageReturn) && (c == '\n')) {
            bytesRead = 0;
            try {
                chunkSize = IntConversions.parseInt(stripExtension(lineBuffer.toString()), 515);
            } catch (RuntimeException localRuntimeException) {
                fail("Cannot parse chunk size.");
            }
            if (chunkSize == 0) {
                trailerState = 2;
                return 3;
            }
            return 1;
        }

        if (offsetHolder[0] < totalLength) {
            fail("Missing \\n");
        }
        // Line still incomplete: chunkSize takes the value of the digits buffered so far, and 0
        // tells process to wait.
        try {
            if (lineBuffer.length() > 0)
                this.chunkSize = IntConversions.parseInt(stripExtension(lineBuffer.toString()), 515);
        } catch (RuntimeException localRuntimeException) {
            fail("Cannot parse chunk size.");
        }

        return 0;
    }

    /**
     * state, trailerState and lineBuffer are left as they are.
     */
    public final void reset() {
        this.chunkSize = -1;
        this.bytesRead = 0;
        this.bytesAvailable = 0;

        this.chunks.clear();
    }

    /**
     * Copies up to bytesToDecode queued bytes to chunksBuffer at offset, in chunk order, and
     * returns the count. With 3 and 5 unread bytes queued and a request for 4, it takes 3 then 1
     * and returns 4.
     */
    public final int drainChunks(byte[] chunksBuffer, int offset, int bytesToDecode) {
        int bytesDecoded = 0;

        for (int i = 0; i < chunks.size(); i++) {
            Chunk chunksBuffer2 = (Chunk) chunks.get(i);
            if (chunksBuffer2 != null) {

                int currentPosition = chunksBuffer2.position;
                byte[] chunkDataBuffer = chunksBuffer2.data;
                int chuckDataLength = chunkDataBuffer.length;
                // A chunk emptied by an earlier call is nulled on this later pass.
                if (currentPosition == chuckDataLength) {

                    chunks.set(i, null);
                } else {

                    int newOffset = offset + bytesDecoded;
                    int j = bytesToDecode - bytesDecoded;
                    int bytesLeft = chuckDataLength - currentPosition;
                    if (j > bytesLeft) {
                        j = bytesLeft;
                    }

                    System.arraycopy(chunkDataBuffer, currentPosition, chunksBuffer, newOffset, j);
                    chunksBuffer2.position += j;
                    bytesDecoded += j;

                    if (bytesDecoded == bytesToDecode) {
                        break;
                    }
                }
            }
        }

        return bytesDecoded;
    }

    public final int remainingInChunk() {
        return this.chunkSize - this.bytesRead;
    }

    /**
     * paramArrayOfInt[0] is the count of new bytes at offset on entry and of decoded bytes on
     * return. Draining into the same buffer works because feed has already copied the payload out
     * into Chunk objects.
     */
    public final void decodeInto(byte[] chunksBuffer, int offset, int paramInt2, int[] paramArrayOfInt) {
        int i = paramArrayOfInt[0];
        if (i + offset > 0) {
            feed(chunksBuffer, offset, i + offset);
        }
        paramArrayOfInt[0] = drainChunks(chunksBuffer, offset, paramInt2);
    }

    /**
     * feed(buf, 5, 12) parses bytes 5 to 11; an empty range does nothing.
     */
    public final void feed(byte[] chunksBuffer, int offset, int totalLength) {
        if (offset < totalLength) {
            process(chunksBuffer, new int[]{offset}, totalLength);
        }
    }

    /**
     * False only for bytesRead 0, chunkSize 0 and state 0, as after the zero-size chunk and its
     * trailer; a fresh decoder has chunkSize -1 and returns true.
     */
    public final boolean hasPartialChunk() {
        return !((this.bytesRead == 0) && (this.chunkSize == 0) && (this.state == 0));
    }

    /**
     * True when unread data is queued, except in state 1 while chunk data is still arriving.
     */
    public final boolean hasMoreOutput() {
        for (int i = 0; i < chunks.size(); i++) {
            Chunk localChunk = (Chunk) chunks.get(i);
            if (localChunk != null) {

                byte[] const1 = localChunk.data;
                if ((const1 != null)
                        && (const1.length > 0)
                        && (localChunk.position < const1.length)) {

                    return !(state == 1);
                }
            }
        }

        return false;
    }
}
