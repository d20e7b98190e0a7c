/*
 * LZW encoder that emits variable-width codes through the abstract writeBits, with an optional
 * lossy mode that lets near-matching palette colours share dictionary entries. The dictionary is a
 * flat int array of nodes, each codeCount slots wide: slot 0 holds the node's output code, and
 * slot k + 1 holds the offset from that slot to the child for byte k, with 0 meaning no child.
 * start must run before encode. encode keeps the current node in currentCode, so input can arrive
 * over several calls, and writeCode emits that pending prefix. Code-width growth and the
 * clear-and-reset at 12 bits use members inherited from LzwCodeTable.
 */
package app.forms.core.internal.common.compression;

import app.forms.imaging.drawing.Segmented;
import app.forms.runtime.core.system.InvalidOperationException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.threading.ThreadFlag;
import java.util.Arrays;

public abstract class LzwEncoder2 extends LzwCodeTable {
    private int clearCode2;
    private int codeCount;
    private int currentCode;
    private int[] dictionary;
    private boolean started;
    private int tableEnd;
    /**
     * -1 means no palette index is treated as transparent.
     */
    private int transparentIndex = -1;
    /**
     * Stays -1 until resetDictionary runs, which is how encode detects a missing start call; after
     * that it counts the entries added since the last reset.
     */
    private int nextCode = -1;
    /**
     * Allowed colour distance, MaxDiff scaled by 10 to give 0 to 10000; 0 disables lossy matching.
     */
    private int maxDifference;
    private Segmented palette;

    protected LzwEncoder2(int i, int i2) {
        super(i, 2);
    }

    protected LzwEncoder2(int i, int i2, int i3, Segmented segmented, int i4) {
        super(i, i2);
        if (i3 < 0 || i3 > 1000) {
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        }
        this.maxDifference = i3 * 10;
        this.palette = segmented;
        this.transparentIndex = i4;
    }

    /**
     * Signed per-channel colour error carried down a matched path.
     */
    static final class RgbDelta {
        public short blue;
        public short green;
        public short red;

        RgbDelta() {
        }
    }

    /**
     * Result of a match search: the node offset reached, the index of the first input byte not
     * matched and the summed distance.
     */
    static final class Candidate {
        int code;
        int position;
        long distance;

        Candidate() {
        }
    }

    // Finds the longest dictionary path whose colours stay within the allowed difference.
    private Candidate findBestMatch(byte[] bArr, int i, int i2, int i3, long j, RgbDelta rgbDelta) {
        Candidate candidate = new Candidate();
        candidate.code = i3;
        candidate.position = i2;
        candidate.distance = j;
        // Once past the end of the input, the current node is the match.
        if (i2 > i - 1) {
            return candidate;
        }
        int i4 = bArr[i2] & 255;
        // The value from palette.getSize is read as packed RGB, with red in bits 16 to 23.
        int size = this.palette.getSize(i4);
        // Tries every child byte value i5 - 1 that has an entry.
        for (int i5 = 1; i5 < this.codeCount; i5++) {
            int i6 = this.dictionary[i3 + i5];
            if (i6 != 0) {
                int i7 = i3 + i5 + i6;
                int size2 = this.palette.getSize(i5 - 1);
                long j2 = 0;
                if (i4 != (i5 - 1)) {
                    boolean transparent = i4 == this.transparentIndex;
                    if (transparent != ((i5 - 1) == this.transparentIndex)) {
                        // only one of the two colours is transparent
                        j2 = 33554432;
                    } else if (!transparent) {
                        int red = ((size >> 16) & 255) - ((size2 >> 16) & 255);
                        int green = ((size >> 8) & 255) - ((size2 >> 8) & 255);
                        int blue = (size & 255) - (size2 & 255);
                        // The distance is the smaller of the squared RGB differences with the full
                        // or the half carried error added. Channel differences of 3, 0 and 4 with
                        // zero carried error give 9 + 16 = 25, which is accepted when MaxDiff is
                        // at least 3 (a limit of 30).
                        int fullRed = red + rgbDelta.red;
                        int fullGreen = green + rgbDelta.green;
                        int fullBlue = blue + rgbDelta.blue;
                        int halfRed = red + rgbDelta.red / 2;
                        int halfGreen = green + rgbDelta.green / 2;
                        int halfBlue = blue + rgbDelta.blue / 2;
                        long fullDistance = fullRed * fullRed + fullGreen * fullGreen + fullBlue * fullBlue & 4294967295L;
                        j2 = halfRed * halfRed + halfGreen * halfGreen + halfBlue * halfBlue & 4294967295L;
                        if (fullDistance < j2) {
                            j2 = fullDistance;
                        }
                    }
                }
                long j3 = j2 & 4294967295L;
                // An accepted child is searched deeper with the summed distance and with 3/4 of
                // the carried error plus this step's difference; the carried error stays 0 when
                // either colour is transparent.
                if (j3 <= this.maxDifference) {
                    RgbDelta nextDelta = new RgbDelta();
                    if (i4 != this.transparentIndex && (i5 - 1) != this.transparentIndex) {
                        nextDelta.red = (short) (((size >> 16) & 255) - ((size2 >> 16) & 255) + ((rgbDelta.red * 3) / 4));
                        nextDelta.green = (short) (((size >> 8) & 255) - ((size2 >> 8) & 255) + ((rgbDelta.green * 3) / 4));
                        nextDelta.blue = (short) ((size & 255) - (size2 & 255) + ((rgbDelta.blue * 3) / 4));
                    }
                    Candidate findBestMatch = findBestMatch(bArr, i, i2 + 1, i7, j + j3, nextDelta);
                    int i8 = findBestMatch.position;
                    int i9 = candidate.position;
                    // Prefers the match that reaches furthest into the input, and breaks ties by
                    // the lower total distance.
                    if (i8 > i9 || (i8 == i9 && findBestMatch.distance < candidate.distance)) {
                        candidate = findBestMatch;
                    }
                }
            }
        }
        return candidate;
    }

    /**
     * Clears every node and recreates root node i with code i for each byte value below
     * clearCode2; the array holds codeCount * 4095 ints, room for 4095 nodes.
     */
    private void resetDictionary() {
        int[] iArr = this.dictionary;
        if (iArr == null) {
            this.dictionary = new int[this.codeCount * 4095];
        } else {
            Arrays.fill(iArr, 0);
        }
        int i = 0;
        while (true) {
            int i2 = this.clearCode2;
            if (i >= i2) {
                this.nextCode = 0;
                // New nodes are placed after the clearCode2 root nodes.
                this.tableEnd = this.codeCount * i2;
                return;
            }
            this.dictionary[this.codeCount * i] = i;
            i++;
        }
    }

    /**
     * Emits the code in slot 0 of the node that currentCode points at, which is the prefix left
     * over from the last encode call.
     */
    public void writeCode(int i) {
        writeBits(this.dictionary[this.currentCode]);
    }

    /**
     * With a code size of 8, the code bits become 9, clearCode2 becomes 256 and each node is 257
     * slots wide; started = false makes the next encode write a clear code first.
     */
    public void start() {
        setCodeBits(getCodeSize() + 1);
        int codeSize = 1 << getCodeSize();
        this.clearCode2 = codeSize;
        this.codeCount = codeSize + 1;
        resetDictionary();
        updateMaxCode();
        this.started = false;
    }

    protected abstract void writeBits(int i);

    public void encode(byte[] bArr, int i) {
        if (bArr == null) {
            throw new ArgumentNullException("values");
        }
        if (this.nextCode == -1) {
            throw new InvalidOperationException("StartEncoding method was not called first.");
        }
        // A count of zero or less writes nothing.
        if (i > 0) {
            int i2 = 0;
            int i3;
            // The first call after start emits a clear code and uses byte 0 as the starting root,
            // so processing begins at index 1. Later calls resume from currentCode with every byte
            // still to process, and i2 = -1 makes the lossy search start at 0.
            if (!this.started) {
                writeBits(getClearCode());
                this.currentCode = (bArr[0] & 255) * this.codeCount;
                this.started = true;
                i3 = 1;
            } else {
                i3 = 0;
                i2 = -1;
            }
            ThreadFlag threadFlag = ThreadFlag.current();
            int[] iArr = this.dictionary;
            int code = this.currentCode;
            // Lossy matching runs only when getFixedBits() is 3 and maxDifference is above 0.
            if (getFixedBits() == 3 && this.maxDifference > 0) {
                // lossy matching within the colour tolerance
                RgbDelta rgbDelta = new RgbDelta();
                Candidate candidate;
                while (true) {
                    candidate = findBestMatch(bArr, i, i2 + 1, code, 0L, rgbDelta);
                    i2 = candidate.position;
                    // When the search reaches the end of the input, the matched node is left in
                    // code for the next call instead of being emitted.
                    if (i2 >= i) {
                        break;
                    }
                    int i4 = bArr[i2] & 255;
                    // Adds a child for the unmatched byte under the matched node, emits the
                    // matched node's code, then restarts from that byte's root; the search resumes
                    // one byte later because the root already covers that byte.
                    int i5 = candidate.code + i4 + 1;
                    int i6 = this.tableEnd;
                    iArr[i5] = i6 - i5;
                    int firstFreeCode = getFirstFreeCode();
                    int i7 = this.nextCode;
                    int i8 = this.nextCode = i7 + 1;
                    iArr[i6] = firstFreeCode + i7;
                    this.tableEnd = (this.clearCode2 + i8) * this.codeCount;
                    writeBits(iArr[candidate.code]);
                    // growCodeBits runs once nextCode passes getMaxCode; at 12 bits, reaching the
                    // maximum writes a clear code and resets both the bit width and the
                    // dictionary.
                    if (this.nextCode > getMaxCode()) {
                        growCodeBits();
                    }
                    if (getCodeBits() == 12 && this.nextCode == getMaxCode()) {
                        writeBits(getClearCode());
                        resetCodeBits();
                        resetDictionary();
                    }
                    code = i4 * this.codeCount;
                }
                code = candidate.code;
            } else {
                for (; i3 < i; i3++) {
                    // The exact path checks for interruption before each byte and throws if it is
                    // set.
                    if (threadFlag != null && threadFlag.isActive()) {
                        throw new InvalidOperationException("The operation has been interrupted.");
                    }
                    int i4 = bArr[i3] & 255;
                    int i5 = code + i4 + 1;
                    int i6 = iArr[i5];
                    // A known child extends the current prefix. Otherwise a new node is added at
                    // tableEnd with code firstFreeCode + nextCode, and the current prefix's code
                    // is emitted.
                    if (i6 != 0) {
                        code = i5 + i6;
                    } else {
                        int i7 = this.tableEnd;
                        iArr[i5] = i7 - i5;
                        int firstFreeCode = getFirstFreeCode();
                        int i8 = this.nextCode;
                        int i9 = this.nextCode = i8 + 1;
                        iArr[i7] = firstFreeCode + i8;
                        this.tableEnd = (this.clearCode2 + i9) * this.codeCount;
                        writeBits(iArr[code]);
                        if (this.nextCode > getMaxCode()) {
                            growCodeBits();
                        }
                        if (getCodeBits() == 12 && this.nextCode == getMaxCode()) {
                            writeBits(getClearCode());
                            resetCodeBits();
                            resetDictionary();
                        }
                        code = i4 * this.codeCount;
                    }
                }
            }
            // Saved so the next encode call continues the current prefix.
            this.currentCode = code;
        }
    }
}
