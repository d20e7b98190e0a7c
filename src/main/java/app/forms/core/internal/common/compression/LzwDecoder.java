/*
 * Decodes an LZW code stream into caller-sized output buffers, taking codes from the subclass's
 * readCode and code widths from the LzwCodeTable base. Each table entry stores a string as a
 * chain: its last byte, its length minus one, its first byte, and a backward distance to its
 * prefix entry. Strings are therefore written from their end toward their start. A string that
 * does not fit the requested length has its tail kept pending, and that tail is emitted first on
 * the next decode call.
 */
package app.forms.core.internal.common.compression;

import imaging.sdk.core.framework.internal.shared.processing.CidFont;

public abstract class LzwDecoder extends LzwCodeTable {
    /**
     * Indexed by code minus getFirstFreeCode(). The array is created on the first clear code with
     * 4096 minus that many entries.
     */
    private PrefixEntry[] table;
    // Bytes of the last string that did not fit into the previous output buffer.
    private int pendingLength;
    /**
     * Table index of the string whose tail is pending. The pending bytes are the last
     * pendingLength bytes of that string.
     */
    private int pendingIndex;
    private int nextCode;
    private int codeLimit;
    /**
     * Values of codeLimit and above mean table index plus codeLimit, and lower values are literal
     * bytes. The value -1 means there is no previous code since a clear code.
     */
    private int lastCode;
    private boolean firstRead = true;

    protected LzwDecoder(int codeBitLength, int clearCode) {
        super(codeBitLength, clearCode);
    }

    /**
     * Writes the string of entry start at position[0], stopping before maxWriteIndex, and returns
     * its first byte. Example: a 5-byte string at position 10 with limit 12 would end at 14.
     * pendingLength becomes 3, the walk skips three links, bytes land at 11 and 10, and
     * position[0] becomes 12.
     */
    private byte writeString(int start, byte[] output, int[] position, int maxWriteIndex) {
        PrefixEntry head = this.table[start].duplicate();
        int startPosition = position[0];
        int stringSize = head.offset;
        int currentPosition = startPosition + stringSize;
        int maxStringLength = stringSize + 1;
        if (currentPosition >= maxWriteIndex) {
            maxStringLength -= this.pendingLength = currentPosition - maxWriteIndex + 1;
            this.pendingIndex = start;
            while (currentPosition >= maxWriteIndex) {
                --currentPosition;
                start -= head.length;
                if (start < 0) {
                    break;
                }
                this.table[start].copyInto(head);
            }
        } else {
            this.pendingLength = 0;
            output[currentPosition] = head.subType;
            start -= head.length;
            --currentPosition;
        }
        while (start >= 0) {
            this.table[start].copyInto(head);
            output[currentPosition] = head.subType;
            start -= head.length;
            --currentPosition;
        }
        // After the walk, head is the chain's two-byte root, whose type is the string's first
        // byte, so the first output slot is filled from it separately.
        byte first = output[position[0]] = head.type;
        position[0] += maxStringLength;
        return first;
    }

    /**
     * Appends previous's string plus tail at nextCode[0] and advances nextCode[0]. Nothing is
     * added when the table is full or previous is negative. A table previous links back by the
     * index distance and keeps that entry's first byte. A literal previous gives a two-byte entry
     * whose distance leads below zero, so chains end there.
     */
    private static void addEntry(byte tail, PrefixEntry[] table, int[] nextCode, int previous, int codeStartIndex) {
        if (nextCode[0] < table.length) {
            if (previous >= codeStartIndex) {
                int previousInTable = previous - codeStartIndex;
                PrefixEntry previousEntry = table[previousInTable].duplicate();
                PrefixEntry current = new PrefixEntry();
                current.subType = tail;
                current.offset = previousEntry.offset + 1;
                current.length = nextCode[0] - previousInTable;
                current.type = previousEntry.type;
                current.copyInto(table[nextCode[0]++]);
                return;
            }
            if (previous >= 0) {
                PrefixEntry current = new PrefixEntry();
                current.subType = tail;
                current.length = nextCode[0] + previous + 1;
                current.offset = 1;
                current.type = (byte)previous;
                current.copyInto(table[nextCode[0]++]);
            }
        }
    }

    /**
     * Returns the byte count as index, success as enabled and any error as label. A failed read
     * still reports the bytes written so far.
     */
    public CidFont decode(byte[] output, int requestedLength) {
        boolean success = false;
        String compressionError = null;
        boolean initialized;
        int bytesWritten;
        // Only the first call reads the leading code, then falls through to the same decoding
        // loop. An end code there sets requestedLength to 0, so the call succeeds with no bytes.
        if (this.firstRead) {
            CidFont readResult = this.readCode();
            if (!readResult.enabled) {
                compressionError = readResult.label;
                initialized = false;
            } else {
                int firstCode = readResult.index;
                if (firstCode == this.getClearCode()) {
                    this.resetCodeBits();
                    this.table = new PrefixEntry[4096 - this.getFirstFreeCode()];
                    for (int i = 0; i < this.table.length; ++i) {
                        this.table[i] = new PrefixEntry();
                    }
                    this.nextCode = 0;
                    this.lastCode = -1;
                    this.codeLimit = 1 << this.getCodeSize();
                    initialized = true;
                } else if (firstCode == this.getEndCode()) {
                    initialized = true;
                    requestedLength = 0;
                } else {
                    compressionError = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                    initialized = false;
                }
            }
            this.firstRead = false;
            bytesWritten = 0;
        } else {
            int[] remaining = new int[]{0};
            // If more bytes are pending than requested, the extra last bytes are skipped and stay
            // pending as leftOver. The rest fill output from index 0.
            if (this.pendingLength > 0) {
                PrefixEntry entry = this.table[this.pendingIndex].duplicate();
                int writePosition = this.pendingIndex;
                int leftOver = 0;
                while (this.pendingLength > requestedLength) {
                    --this.pendingLength;
                    writePosition -= entry.length;
                    ++leftOver;
                    if (writePosition < 0) {
                        break;
                    }
                    this.table[writePosition].copyInto(entry);
                }
                remaining[0] = this.pendingLength - 1;
                while (remaining[0] >= 0) {
                    output[remaining[0]--] = entry.subType;
                    writePosition -= entry.length;
                    if (writePosition < 0) {
                        break;
                    }
                    this.table[writePosition].copyInto(entry);
                }
                remaining[0] = this.pendingLength;
                this.pendingLength = leftOver;
            }
            bytesWritten = remaining[0];
            initialized = true;
        }
        decoding:
        {
            if (initialized) {
                while (bytesWritten < requestedLength) {
                    // growCodeBits is called before readCode, so any width change it makes applies
                    // to the code read next.
                    if (this.nextCode >= this.getMaxCode()) {
                        this.growCodeBits();
                    }
                    CidFont current = this.readCode();
                    if (!current.enabled) {
                        compressionError = current.label;
                        break decoding;
                    }
                    int code = current.index;
                    if (code == this.getClearCode()) {
                        this.resetCodeBits();
                        this.lastCode = -1;
                        this.nextCode = 0;
                        continue;
                    }
                    if (code == this.getEndCode()) break;
                    // Codes below the clear code are literal bytes, and each one also extends the
                    // previous string by that byte.
                    if (code < this.getClearCode()) {
                        byte character = (byte)code;
                        output[bytesWritten] = character;
                        int[] nArray = new int[]{this.nextCode};
                        LzwDecoder.addEntry(character, this.table, nArray, this.lastCode, this.codeLimit);
                        this.nextCode = nArray[0];
                        this.lastCode = code;
                        ++bytesWritten;
                        continue;
                    }
                    int currentCode = code - this.getFirstFreeCode();
                    int tableSize = this.nextCode;
                    if (currentCode < tableSize) {
                        int[] nArray = new int[]{bytesWritten};
                        byte character = this.writeString(currentCode, output, nArray, requestedLength);
                        bytesWritten = nArray[0];
                        int[] nArray2 = new int[]{this.nextCode};
                        LzwDecoder.addEntry(character, this.table, nArray2, this.lastCode, this.codeLimit);
                        this.nextCode = nArray2[0];
                    } else {
                        int entries;
                        if (this.lastCode >= this.codeLimit) {
                            PrefixEntry lastEntry = this.table[this.lastCode - this.codeLimit].duplicate();
                            int[] nArray3 = new int[]{this.nextCode};
                            LzwDecoder.addEntry(lastEntry.type, this.table, nArray3, this.lastCode, this.codeLimit);
                            entries = nArray3[0];
                        } else {
                            if (this.lastCode < 0) {
                                compressionError = "The first compressed code is incorrect. String table is not created yet.";
                                break decoding;
                            }
                            int[] nArray4 = new int[]{tableSize};
                            LzwDecoder.addEntry((byte)this.lastCode, this.table, nArray4, this.lastCode, this.codeLimit);
                            entries = nArray4[0];
                        }
                        this.nextCode = entries;
                        int[] nArray = new int[]{bytesWritten};
                        this.writeString(this.nextCode - 1, output, nArray, requestedLength);
                        bytesWritten = nArray[0];
                        currentCode = tableSize;
                    }
                    // The else branch rebases currentCode to the new entry, so the next entry
                    // links to this string.
                    this.lastCode = this.codeLimit + currentCode;
                }
            }
            success = initialized;
        }
        CidFont state = new CidFont();
        state.enabled = success;
        state.index = bytesWritten;
        state.label = compressionError;
        return state;
    }

    protected abstract CidFont readCode();

    public void reset() {
    }
}
