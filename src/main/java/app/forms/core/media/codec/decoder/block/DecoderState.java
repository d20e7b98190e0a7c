/*
 * Decodes one compressed frame per decodeFrame call into a PixelBuffer. It first parses a short
 * tag and, for frames whose low tag bit is clear (the lossless path), a start code and 14-bit
 * dimensions. A BoolDecoder over the header partition then reads segmentation, loop-filter,
 * quantizer and probability updates into codecCtx, streamHeader, segBuffers and composer.
 * Macroblocks are then walked row by row: decodeMacroblock reads modes and motion vectors,
 * readCoefficients and readToken read residual tokens from that row's partition decoder,
 * MacroblockReconstructor predicts, BlockCodec adds residuals, and finished rows are optionally
 * loop-filtered. Probability tables, reference frames, the frame pool and lastFrame persist
 * between calls, while the static colorSpace is replaced on every call and so is shared by all
 * instances.
 */
package app.forms.core.media.codec.decoder.block;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import app.core.lib.engine.exceptions.PdfArgumentException;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.core.threading.ThreadFlag;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.imaging.formats.webp.codec.BitReader;
import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.forms.imaging.formats.webp.codec.LosslessHeader;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.core.media.video.render.pipeline.image.PredictionTables;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import java.util.Arrays;

/**
 * Instances come only from create. The private constructor allocates every context, quantizer and
 * frame-pool buffer once, and each decodeFrame call reuses them.
 */
public class DecoderState implements Disposable2 {
    /**
     * Replaced by a fresh CodecState at each decodeFrame. Holds the current row position, the left
     * nonzero context, coefficient levels, per-block nonzero counts and one filter Slot per
     * macroblock column.
     */
    private static CodecState colorSpace;
    /**
     * Shared by every instance; used for the full 4x4 inverse transform when a block has more than
     * a DC coefficient.
     */
    public static final BlockCodec subpixel = new BlockCodec();
    /**
     * Taken from plane 0 of the allocated frame; each macroblock row advances luma offsets by 16
     * of these strides.
     */
    private int yStride;
    /**
     * Above-row sub-block mode context for the compact layout, four bytes per macroblock column.
     * It is filled with 2 at the start of each lossless frame.
     */
    private byte[] borderBuf;
    private int uvStride;
    /**
     * mbCols+1 rows of 32 bytes. loadEdge saves 16 luma bytes and 8 U and 8 V bytes per column
     * here, and the same array is handed to the reconstructor.
     */
    private byte[][] borderRows;
    /**
     * 1 on the lossless path or when the header flag is set. When 1, refSlots[1] points at the
     * frame being decoded and the filter limit cannot be 8.
     */
    private int skipFlag;
    /**
     * Above nonzero context per macroblock column, nine bytes each: 0-3 for luma block columns,
     * 4-7 for chroma, 8 for the second-order block.
     */
    private byte[][] rowCtx;
    /**
     * (width+15)/16, so a partial macroblock at the right edge still gets a column.
     */
    private short mbCols;
    private BitReader bitReader;
    /**
     * When the header bit is 0, codecCtx[1] becomes the same object as codecCtx[0], so updates to
     * one show through the other.
     */
    private int splitMode;
    private byte colorSpaceId;
    private byte profile;
    /**
     * Chooses the bordered allMbs layout with a mode pre-pass (true) or the compact mbInfos layout
     * with modes decoded inline (false).
     */
    private boolean multiPartition;
    private int height;
    private LosslessHeader header;
    /**
     * Result of getVp8Mode for the golden-index field; -1 leaves refSlots[3] on refFrames[3], and
     * other values index refFrames.
     */
    private int goldenIndex;
    /**
     * Set to the refFrames[0] that existed before the current frame took that slot. The pre-pass
     * reads its segment map to carry ids over.
     */
    private PixelBuffer lastFrame;
    private boolean hasSkipMode;
    private boolean filterEnabled;
    private MacroblockReconstructor reconstructor;
    /**
     * Copy of allMbs shifted left by one element. arraycopy copies references, so mbInfos[i] and
     * allMbs[i+1] are the same MacroblockState.
     */
    private MacroblockState[] mbInfos;
    private int width;
    private BoolDecoder boolDecoder;
    private boolean lossless;
    private MacroblockState[] allMbs;
    /**
     * One of 1, 2, 4 or 8. Row mbY reads tokens from partitions[mbY & (partitionCount-1)], and
     * dispose releases only this many.
     */
    private int partitionCount;
    private short mbRows;
    private int altIndex;
    /**
     * Eight slots, the largest count the 2-bit partition field can give.
     */
    private final BoolDecoder[] partitions = new BoolDecoder[8];
    private final ComposableFont composer = new ComposableFont();
    /**
     * Slot 0 receives the frame being decoded when decodeFrame picks one from the pool.
     */
    private final PixelBuffer[] refFrames = new PixelBuffer[4];
    /**
     * Output candidates: a pool buffer is free only when no refFrames slot refers to it.
     */
    private final PixelBuffer[] framePool = new PixelBuffer[5];
    /**
     * Left sub-block mode context for the current row, four bytes. It is reset to 2 at each row
     * start.
     */
    private final byte[] tmpRow = new byte[4];
    private final ByteBuffers segBuffers = new ByteBuffers();
    private final PixelBuffer[] refSlots = new PixelBuffer[4];
    /**
     * Slot 0 holds the adaptive mode, motion-vector and coefficient probabilities; slot 1 may
     * alias it through splitMode.
     */
    private final CodecContext[] codecCtx = new CodecContext[2];
    /**
     * One quantizer set per segment id: bufferA holds the luma DC/AC pair, bufferB the
     * second-order pair and bufferC the chroma pair.
     */
    private final ShortBuffers[] shortBufs = new ShortBuffers[4];
    /**
     * Incremented at index yMode-1 each time an inter macroblock chooses reference 1, 2 or 3.
     */
    private final int[] acEobFlags = new int[3];
    private final StreamHeader streamHeader = new StreamHeader();
    /**
     * Entries 2 and 3 are set from header flags on the non-lossless path; decodeMacroblock indexes
     * this array by yMode.
     */
    private final byte[] subModeProbs = new byte[4];
    private PixelBuffer curFrame = new PixelBuffer();
    /**
     * Horizontal and vertical clamp limits for motion vectors, 64 units per macroblock relative to
     * the current one. With mbCols 10, maxBound.first starts at 9*64+64 = 640, and both limits
     * drop by 64 per macroblock, so at mbX 3 the upper limit is 448.
     */
    private IntPair maxBound = IntPair.createZero();
    private IntPair minBound = IntPair.createZero();

    private DecoderState(BitReader input, LosslessHeader losslessHeader) {
        init(losslessHeader, input);
    }

    /**
     * Reads one signed motion-vector component with probability row ctx of codecCtx[0]'s grid.
     * Callers pass 0 for the second component and 1 for the first. p[0] selects between a short
     * 3-bit tree and a long bitwise form whose bit probabilities sit at p[9+i]; p[1] is the sign.
     */
    private int readMv(int ctx) {
        byte[] p = codecCtx[0].getGrid()[ctx];
        int value;
        if (boolDecoder.decodeBool(p[0] & 0xFF) != 0) {
            // long form: low 3 bits, then the high bits downwards
            value = 0;
            for (int i = 0; i < 3; i++)
                value += (boolDecoder.decodeByte(p[i + 9] & 0xFF) & 0xFF) << i;
            for (int i = 9; i > 3; i--)
                value += (boolDecoder.decodeByte(p[i + 9] & 0xFF) & 0xFF) << i;
            // bit 3 is only coded when a higher bit is set
            if ((value & 0xFFF0) == 0 || (boolDecoder.decodeByte(p[12] & 0xFF) & 0xFF) != 0)
                value += 8;
        } else {
            // short form: value is a 3-bit tree
            int bit2 = boolDecoder.decodeByte(p[2] & 0xFF) & 0xFF;
            // pos is 3 or 6, so the middle bit uses p[3] or p[6] and the last bit p[pos+1+bit1].
            // For example, bit2=1 and bit1=0 read the last bit from p[7], giving 4 or 5.
            int pos = bit2 * 3 + 1 + 2;
            int bit1 = boolDecoder.decodeByte(p[pos] & 0xFF) & 0xFF;
            value = bit2 * 4 + bit1 * 2 + (boolDecoder.decodeByte(p[pos + (bit1 + 1)] & 0xFF) & 0xFF);
        }

        // A sign is read only for a nonzero magnitude, so zero never consumes a sign bit.
        if (value != 0 && (boolDecoder.decodeByte(p[1] & 0xFF) & 0xFF) != 0)
            return -value;
        return value;
    }

    /**
     * Allocates every per-stream buffer before any frame is decoded. The scan order is a clone, so
     * later changes to it never reach the shared PredictionTables array.
     */
    private void init(LosslessHeader header, BitReader input) {
        this.header = header;
        this.bitReader = input;
        for (int i = 0; i < 2; i++)
            codecCtx[i] = new CodecContext();
        for (int i = 0; i < 4; i++)
            shortBufs[i] = new ShortBuffers();
        for (int i = 0; i < 4; i++) {
            refFrames[i] = new PixelBuffer();
            refSlots[i] = new PixelBuffer();
        }
        for (int i = 0; i < 5; i++)
            framePool[i] = new PixelBuffer();
        codecCtx[0].setScanOrder(PredictionTables.defaultProbs.clone());
    }

    /**
     * Inverse of packPair. The short cast sign-extends the low half and the arithmetic shift keeps
     * the sign of the high half, so 0xFFFE0003 gives first 3 and second -2.
     */
    private static void unpackPair(IntPair pair, int value) {
        pair.first = (short) value;
        pair.second = value >> 16;
    }

    /**
     * Returns one past the last coded coefficient position, or 0 when the first end-of-block check
     * says the block is empty. start is 1 when DC comes from the second-order block. Probability
     * rows are chosen by position and by the 0-2 neighbour context idx. For example, nonzero
     * tokens at 0 and 2 followed by an end flag return 3.
     */
    private int readCoefficients(BoolDecoder d, short[] dc_dq, byte[][][] pars, int start, int idx, short[] quant) {
        byte[] p = pars[start][idx];
        if (d.decodeBool(p[0] & 0xFF) == 0)
            return 0;
        byte[] zigzag = PredictionTables.defaultProbs.clone();
        boolean first = true;
        do {
            // after the first token an end-of-block flag precedes each coefficient
            if (!first && d.decodeBool(p[0] & 0xFF) == 0)
                return start;
            // One-element arrays let readToken hand back the advanced position and next
            // probability row along with its boolean result.
            int[] pos = {start};
            byte[][] probs = {p};
            boolean more = readToken(d, dc_dq, pars, pos, probs, quant, zigzag);
            start = pos[0];
            p = probs[0];
            // readToken returns false when a run of zeros reaches position 16, so no end-of-block
            // flag follows.
            if (!more)
                return start;
            first = false;
            start++;
        } while (start < 16);
        return start;
    }

    /**
     * The only way to obtain an instance; nothing is read from input until decodeFrame.
     */
    public static DecoderState create(BitReader input,
                                      LosslessHeader losslessHeader) {
        return new DecoderState(input, losslessHeader);
    }

    /**
     * Copies the bottom pixel row of a macroblock: luma row 15 into bytes 0-15, and row 7 of U and
     * V into 16-23 and 24-31. When lumaOnly is set, the chroma offsets are never used, so callers
     * pass -1.
     */
    private void loadEdge(byte[] into, int yoff, int uoff, int voff,
                          boolean lumaOnly) {
        System.arraycopy(curFrame.getPlanes()[0], yoff + yStride * 15, into, 0, 16);
        if (lumaOnly)
            return;
        System.arraycopy(curFrame.getPlanes()[1], uoff + uvStride * 7, into, 16, 8);
        System.arraycopy(curFrame.getPlanes()[2], voff + uvStride * 7, into, 24, 8);
    }

    /**
     * Decodes sixteen sub-block modes for a mode-4 macroblock into its Ycoeffs. mode is the layout
     * selector: 1 first copies the above macroblock's context buffer (frame[off-mbCols-1] in the
     * bordered layout) into this one's.
     */
    private void predictIntra(MacroblockState[] frame, int off, int boffMbPos, int mode) {
        int idx = 0;
        if (mode == 1) {
            MacroblockState above = frame[off - mbCols - 1];
            System.arraycopy(above.getCoeffBuf(), 0, frame[off].getCoeffBuf(), 0, above.getCoeffBuf().length);
        }

        // On the lossless path, each mode's probabilities depend on the above mode (a1) and left
        // mode (a0). Writing the decoded mode back into both lets the next sub-block right and
        // below see it.
        if (lossless) {
            byte[] a0 = tmpRow;
            byte[] a1;
            int boff;
            if (mode == 1) {
                a1 = frame[off].getCoeffBuf();
                boff = 0;
            } else {
                a1 = borderBuf;
                // The four bytes of borderBuf that belong to this macroblock column.
                boff = boffMbPos * 4;
            }
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    byte[] odm = PredictionTables.modeTable[a1[boff + x] & 0xFF][a0[y] & 0xFF].clone();
                    byte dym = (byte) boolDecoder.decodeTree(PredictionTables.coeffTree, odm);
                    a0[y] = a1[boff + x] = frame[off].getYcoeffs()[idx] = dym;
                    idx++;
                }
            }
            return;
        }
        // Outside the lossless path, modes use the fixed zeroRow probabilities without neighbour
        // context.
        for (; idx < 16; idx++)
            frame[off].getYcoeffs()[idx] = (byte) boolDecoder.decodeTree(PredictionTables.coeffTree, PredictionTables.zeroRow);
    }

    /**
     * Reads one macroblock header: segment id, skip flag, then intra modes or an inter reference
     * with motion vectors. The segment map is frame's buffer at mbBMxlPos, and mbPtaPos indexes
     * lastFrame's map or is -1. mbBMxlPos2 selects the neighbour layout: 0 compact, 1 bordered. It
     * relies on minBound and maxBound having been set by the caller for this macroblock.
     */
    private void decodeMacroblock(PixelBuffer frame, MacroblockState[] frame1, int mbPos, int mbX, int mbY,
                                  int mbBMxlPos, int mbPtaPos, int mbBMxlPos2) {
        if (streamHeader.getFlagB()) {
            // The segment id is a two-level tree: the first bit picks triplets[1] or [2] for the
            // second bit, and id = second + 2*first. For example, 1 then 0 gives 2.
            int bit = boolDecoder.decodeByte(codecCtx[0].getTriplets()[0] & 0xFF) & 0xFF;
            byte[] map = frame.getBuffer();
            map[mbBMxlPos] = (byte) ((boolDecoder.decodeByte(codecCtx[0].getTriplets()[bit + 1] & 0xFF) & 0xFF) + bit * 2);
        } else if (streamHeader.isFlagA()) {
            byte[] map = frame.getBuffer();
            // With segmentation enabled but no map update, the id is taken from the previous
            // frame's map at the same place, or kept as is.
            map[mbBMxlPos] = mbPtaPos != -1
                    ? lastFrame.getBuffer()[mbPtaPos]
                    : frame.getBuffer()[mbBMxlPos];
        }
        frame1[mbPos].setSegmentCtx(frame.getBuffer()[mbBMxlPos]);
        // The skip flag is coded only when hasSkipMode is set; otherwise every macroblock reads
        // its coefficients.
        frame1[mbPos].setDirty(((hasSkipMode ? boolDecoder.decodeByte(codecCtx[0].getLevel() & 0xFF) : (byte) 0)
                & 0xFF) != 0);

        // The lossless path uses fixed mode probabilities and never reads motion vectors.
        if (lossless) {
            frame1[mbPos].setMode(boolDecoder.decodeTree(PredictionTables.yModeTree,
                    PredictionTables.keyYModeProbs));
            if (frame1[mbPos].getMode() == 4) {
                predictIntra(frame1, mbPos, mbX, mbBMxlPos2);
            } else {
                // replicate the implied sub-block mode into all four context bytes
                int mav = (PredictionTables.modeMap[frame1[mbPos].getMode()] & 0xFF) * 0x01010101;
                // The bordered layout keeps the above context inside each macroblock's coeffBuf,
                // while the compact layout keeps it in borderBuf by column.
                if (multiPartition)
                    ByteUtils.writeBe32At(frame1[mbPos].getCoeffBuf(), mav, 0);
                else
                    ByteUtils.writeBe32At(borderBuf, mav, mbX * 4);
                ByteUtils.writeBe32At(tmpRow, mav, 0);
            }
            frame1[mbPos].setUvMode((byte) boolDecoder.decodeTree(PredictionTables.sbTree,
                    PredictionTables.sbProbs));
            // yMode 0 marks an intra macroblock; fixupMv skips such neighbours.
            frame1[mbPos].setYMode((byte) 0);
            return;
        }

        // The first bit decides inter (nonzero) or intra, using codecCtx[0]'s kind probability.
        if (boolDecoder.decodeBool(codecCtx[0].getKind() & 0xFF) != 0) {
            if (boolDecoder.decodeBool(codecCtx[0].getMark() & 0xFF) != 0) {
                // The reference choice is 1, 2 or 3, taken from one or two further bits.
                frame1[mbPos].setYMode((boolDecoder.decodeByte(codecCtx[0].getPhase() & 0xFF) & 0xFF) != 0
                        ? (byte) 3 : (byte) 2);
            } else {
                frame1[mbPos].setYMode((byte) 1);
            }
            acEobFlags[(frame1[mbPos].getYMode() & 0xFF) - 1]++;

            MacroblockState[] near = new MacroblockState[3];
            near[0] = null;
            int leftPos = mbPos - 1;
            near[1] = frame1[leftPos];
            near[2] = null;
            byte mvNear = subModeProbs[frame1[mbPos].getYMode() & 0xFF];
            IntPair[] mvNearAndBest = (IntPair[]) ArrayBase.getInnerArray(
                    ArrayBase.newInstance(Conversions.getTypeInfo(IntPair.class), 4));
            byte[] mvCounter = new byte[4];
            for (int k = 0; k < mvNearAndBest.length; k++)
                mvNearAndBest[k] = IntPair.createZero();
            // The compact layout keeps the above and above-left neighbours at mbPos+2 and mbPos+1;
            // the bordered layout uses one row back at stride mbCols+1.
            if (mbBMxlPos2 == 0) {
                near[0] = frame1[mbPos + 2];
                near[2] = frame1[mbPos + 1];
            } else {
                near[0] = frame1[mbPos - mbCols - 1];
                near[2] = frame1[mbPos - mbCols - 2];
            }

            mvNearAndBest[0].reset();
            mvNearAndBest[1].reset();
            mvNearAndBest[2].reset();
            // Order matters. Above goes first with ctx 0 so it always takes candidate slot 1, left
            // and above-left join only if they match, and above-left adds weight 1 instead of 2.
            fixupMv(0, near, mvNear, subModeProbs, mvNearAndBest, 0, mvCounter);
            fixupMv(1, near, mvNear, subModeProbs, mvNearAndBest, 0, mvCounter);
            fixupMv(2, near, mvNear, subModeProbs, mvNearAndBest, 0, mvCounter);
            // Partition id 4 stands for an unsplit macroblock in the partition tables that split
            // neighbours read.
            frame1[mbPos].setPartitionId(4);

            int[][] mvTree = PredictionTables.mvTree;
            // The first mode bit uses the weight of zero vectors as context; 0 selects mode 5 with
            // a zero vector copied into subblock 0.
            if (boolDecoder.decodeBool(mvTree[mvCounter[0] & 0xFF][0]) == 0) {
                frame1[mbPos].setMode(5);
                frame1[mbPos].setLeftCtx(IntPair.createZero());
                frame1[mbPos].getLeftCtx().copyTo(frame1[mbPos].getSubblocks()[0]);
                return;
            }
            frame1[mbPos].setMode(6);
            if ((mvCounter[3] & 0xFF) != 0 && IntPair.areEqual(mvNearAndBest[1], mvNearAndBest[3]))
                mvCounter[1] = (byte) ((mvCounter[1] & 0xFF) + 1);

            // Keeps the candidate with the larger weight in slot 1, swapping both the weights and
            // the vectors together.
            if ((mvCounter[2] & 0xFF) > (mvCounter[1] & 0xFF)) {
                byte[] swapMe1 = {mvCounter[1]};
                byte[] swapMe2 = {mvCounter[2]};
                Primitives.swapFirstByte(swapMe1, swapMe2);
                mvCounter[1] = swapMe1[0];
                mvCounter[2] = swapMe2[0];
                IntPair[] swapMe11 = {mvNearAndBest[1]};
                IntPair[] swapMe22 = {mvNearAndBest[2]};
                Primitives.swapFirstElement(swapMe11, swapMe22);
                mvNearAndBest[1] = swapMe11[0];
                mvNearAndBest[2] = swapMe22[0];
            }

            IntPair mv;
            IntPair firstMv;
            if (boolDecoder.decodeBool(mvTree[mvCounter[1] & 0xFF][1]) != 0) {
                if (boolDecoder.decodeBool(mvTree[mvCounter[2] & 0xFF][2]) != 0) {
                    // Clamps the best candidate into the bounds and stores it as the base for new
                    // vectors. The index is 1 when the nearest weight is at least the zero weight,
                    // else 0.
                    clampPair(frame1[mbPos].getLeftCtx(),
                            mvNearAndBest[ByteStream.toInt32FromBoolean((mvCounter[1] & 0xFF) >= (mvCounter[0] & 0xFF)) + 0]);
                    // Because + binds tighter than <<, the context is ((left split + above split)
                    // << 1) + above-left split. Left and above split with above-left unsplit gives
                    // 4.
                    mvCounter[3] = (byte) ((ByteStream.toInt32FromBoolean(near[1].getMode() == 7)
                            + ByteStream.toInt32FromBoolean(near[0].getMode() == 7) << 1)
                            + ByteStream.toInt32FromBoolean(near[2].getMode() == 7));
                    if (boolDecoder.decodeBool(mvTree[mvCounter[3] & 0xFF][3]) != 0) {
                        // split macroblock: one motion vector per partition
                        frame1[mbPos].setMode(7);
                        MacroblockState mb = frame1[mbPos];
                        IntPair[] mbMvs = frame1[mbPos].getSubblocks();
                        MacroblockState leftMb = frame1[leftPos];
                        byte[][] partitionTable = PredictionTables.modeTable2;
                        // Each neighbour's partition map turns a 0-15 block index into the index
                        // of the vector that covers it.
                        byte[] leftMap = partitionTable[leftMb.getPartitionId()].clone();
                        IntPair[] leftMvs = leftMb.getSubblocks();
                        IntPair[] curMvs = frame1[mbPos].getSubblocks();
                        MacroblockState aboveMb;
                        if (mbBMxlPos2 == 0) {
                            aboveMb = frame1[mbPos + 2];
                        } else {
                            aboveMb = frame1[mbPos - mbCols - 1];
                        }
                        byte[] aboveMap = partitionTable[aboveMb.getPartitionId()].clone();
                        IntPair[] aboveMvs = aboveMb.getSubblocks();
                        byte[] tail = PredictionTables.splitTail;
                        int partitioning;
                        // Partitioning tree: a first bit of 0 gives 3, a second bit of 0 gives 2,
                        // otherwise a third bit gives 0 or 1.
                        if (boolDecoder.decodeBool(tail[0] & 0xFF) != 0) {
                            if (boolDecoder.decodeBool(tail[1] & 0xFF) != 0) {
                                partitioning = (boolDecoder.decodeByte(tail[2] & 0xFF) & 0xFF) + 0;
                            } else {
                                partitioning = 2;
                            }
                        } else {
                            partitioning = 3;
                        }
                        int count = PredictionTables.splitCounts[partitioning] & 0xFF;
                        byte[] map = partitionTable[partitioning];
                        byte[] firstBlocks = PredictionTables.subBlockIdx[partitioning];
                        frame1[mbPos].setPartitionId(partitioning);
                        for (int n = 0; n < count; n++) {
                            int block = firstBlocks[n] & 0xFF;
                            // Blocks in column 0 take their left vector from the left macroblock's
                            // block+3 (its right column); others use the current block-1.
                            int leftMv = packPair((block & 3) == 0 ? leftMvs[leftMap[block + 3] & 0xFF]
                                    : curMvs[map[block - 1] & 0xFF]);
                            IntPair above;
                            // Top-row blocks take the above macroblock's block+12 (its bottom
                            // row); others use the current block-4.
                            if (block <= 3) {
                                block += 12;
                                above = aboveMvs[aboveMap[block] & 0xFF];
                            } else {
                                block -= 4;
                                above = curMvs[map[block] & 0xFF];
                            }
                            int aboveMv = packPair(above);
                            // Context from packed neighbours: equal and zero gives 3, equal and
                            // nonzero gives 4, above zero gives 2, otherwise 0 when left is zero
                            // and 1 when it is not.
                            int ctx = leftMv == aboveMv
                                    ? 4 - ByteStream.toInt32FromBoolean(Boolean.valueOf(leftMv == 0))
                                    : aboveMv == 0 ? 2
                                    : 1 - ByteStream.toInt32FromBoolean(Boolean.valueOf(leftMv == 0));
                            byte[] probs = PredictionTables.splitProbs[ctx].clone();
                            // Each partition's vector is left, above, zero, or the clamped base
                            // plus a coded delta.
                            if (boolDecoder.decodeBool(probs[0] & 0xFF) != 0) {
                                if (boolDecoder.decodeBool(probs[1] & 0xFF) != 0) {
                                    if (boolDecoder.decodeBool(probs[2] & 0xFF) != 0) {
                                        IntPair base = frame1[mbPos].getLeftCtx();
                                        curMvs[n].second = base.second + readMv(0);
                                        curMvs[n].first = base.first + readMv(1);
                                    } else {
                                        curMvs[n].reset();
                                    }
                                } else {
                                    unpackPair(curMvs[n], aboveMv);
                                }
                            } else {
                                unpackPair(curMvs[n], leftMv);
                            }
                        }
                        // Exposes the last partition's vector as the macroblock vector for later
                        // neighbours. It refers to the same IntPair as that subblock.
                        mb.setLeftCtx(mbMvs[count - 1]);
                        return;
                    }
                    // A new vector is the clamped base plus a delta per component. The result is
                    // not clamped again.
                    int second = frame1[mbPos].getLeftCtx().second + readMv(0);
                    int first = frame1[mbPos].getLeftCtx().first + readMv(1);
                    frame1[mbPos].setLeftCtx(new IntPair(first, second));
                    mv = frame1[mbPos].getLeftCtx();
                    firstMv = frame1[mbPos].getSubblocks()[0];
                } else {
                    clampPair(frame1[mbPos].getLeftCtx(), mvNearAndBest[2].copy());
                    mv = frame1[mbPos].getLeftCtx();
                    firstMv = frame1[mbPos].getSubblocks()[0];
                }
            } else {
                clampPair(frame1[mbPos].getLeftCtx(), mvNearAndBest[1].copy());
                mv = frame1[mbPos].getLeftCtx();
                firstMv = frame1[mbPos].getSubblocks()[0];
            }
            // Copies the chosen vector into subblock 0 so split neighbours that read subblocks see
            // it.
            mv.copyTo(firstMv);
        } else {
            // Intra modes in inter frames use the adaptive quads and trios probabilities instead
            // of the fixed tables.
            frame1[mbPos].setMode(boolDecoder.decodeTree(PredictionTables.uvTree, codecCtx[0].getQuads()));
            if (frame1[mbPos].getMode() == 4) {
                predictIntra(frame1, mbPos, mbX, mbBMxlPos2);
            }
            frame1[mbPos].setUvMode((byte) boolDecoder.decodeTree(PredictionTables.sbTree, codecCtx[0].getTrios()));
            frame1[mbPos].setYMode((byte) 0);
            frame1[mbPos].setPartitionId(4);
            // Intra macroblocks get a zero subblock vector, so split neighbours read them as zero.
            frame1[mbPos].getSubblocks()[0].reset();
        }
    }

    public static CodecState getColorSpace() {
        return colorSpace;
    }

    /**
     * Clamps each component separately into the current macroblock's [minBound, maxBound] window.
     */
    private void clampPair(IntPair dest, IntPair src) {
        dest.first = Primitives.clamp(src.first, minBound.first, maxBound.first);
        dest.second = Primitives.clamp(src.second, minBound.second, maxBound.second);
    }

    public static void setColorSpace(CodecState colorSpace) {
        DecoderState.colorSpace = colorSpace;
    }

    /**
     * Skips zero tokens, decodes one nonzero magnitude, and writes its signed, dequantized value
     * at the zigzag-mapped index. It then moves probs to the next position with context 1 after a
     * 1, or 2 after a larger value. It returns false only when the zero run reaches 16.
     */
    private static boolean readToken(BoolDecoder d, short[] coeffs, byte[][][] pars, int[] pos, byte[][] probs,
                                     short[] quant, byte[] zigzag) {
        // skip zero tokens
        while (d.decodeBool(probs[0][1] & 0xFF) == 0) {
            if (++pos[0] == 16)
                return false;
            // After a zero, the next position uses context 0.
            probs[0] = pars[pos[0]][0];
        }
        int value;
        if (d.decodeBool(probs[0][2] & 0xFF) == 0) {
            // The guard keeps the last position from indexing past the probability rows.
            if (pos[0] < pars.length - 1)
                probs[0] = pars[pos[0] + 1][1];
            value = 1;
        } else {
            if (d.decodeBool(probs[0][3] & 0xFF) == 0) {
                int bit = d.decodeBool(probs[0][4] & 0xFF);
                // Gives 2, or 3 or 4 when the extra bit path is taken.
                value = (bit != 0 ? bit + (d.decodeByte(probs[0][5] & 0xFF) & 0xFF) : bit) + 2;
            } else if (d.decodeBool(probs[0][6] & 0xFF) == 0) {
                if (d.decodeBool(probs[0][7] & 0xFF) == 0) {
                    // Gives 5 or 6 from one extra bit.
                    value = (d.decodeByte(PredictionTables.extraProbs[0] & 0xFF) & 0xFF) + 5;
                } else {
                    byte[] extra = PredictionTables.extraProbs2;
                    // Gives 7 to 10 from two extra bits.
                    int high = ((d.decodeByte(extra[0] & 0xFF) & 0xFF) << 1) + 7;
                    int low = d.decodeByte(extra[1] & 0xFF) & 0xFF;
                    value = low + high;
                }
            } else {
                int bit = d.decodeByte(probs[0][8] & 0xFF) & 0xFF;
                int category = (bit << 1) + (d.decodeByte(probs[0][bit + 9] & 0xFF) & 0xFF);
                // Two bits choose category 0-3 with bases 11, 19, 35 and 67, and decodeExtra adds
                // that category's extra bits. Category 2 starts from 35.
                int base = (8 << category) + 3;
                value = d.decodeExtra(PredictionTables.cat3Probs[category]) + base;
            }
            if (pos[0] < pars.length - 1)
                probs[0] = pars[pos[0] + 1][2];
        }
        // Position 0 uses quant[0] and all others quant[1]. For example, magnitude 3 at position 5
        // with quant[1] 10 and sign set stores -30.
        coeffs[zigzag[pos[0]] & 0xFF] = (short) (((d.readFlag() & 0xFF) != 0 ? -value : value)
                * quant[ByteStream.toInt16FromBoolean(pos[0] != 0)]);
        return true;
    }

    private void lookupBlockCache(MacroblockState[] frame, int mbPos, int mbX, int mbY, int mapPos, int stage) {
        if (acEobFlags[stage - 1] > mapPos >> 5) {
            int mvX = frame[mbPos].getLeftCtx().first;
            int mvY = frame[mbPos].getLeftCtx().second;
            refFrames[stage].getPlanes();
        }
    }

    /**
     * Packs first into the low 16 bits and second into the high 16, so first -2 and second 3 give
     * 0x0003FFFE. Two vectors pack equal exactly when both 16-bit halves match.
     */
    public static int packPair(IntPair intPair) {
        return intPair.first & 0xFFFF | (intPair.second & 0xFFFF) << 16;
    }

    /**
     * Adds one neighbour's vote to the candidate weights. Intra neighbours (yMode 0) add nothing,
     * and a zero vector adds to cnt[0]. A nonzero vector from ctx 0, or one equal to nearMv[0], is
     * copied to nearMv[1] and added to cnt[1]. bi is a local copy, so each call starts from the
     * caller's 0.
     */
    private static void fixupMv(int ctx, MacroblockState[] mb, int bestMv, byte[] nearest, IntPair[] nearMv,
                                int bi, byte[] cnt) {
        MacroblockState neighbour = mb[ctx];
        if ((neighbour.getYMode() & 0xFF) != 0) {
            IntPair mv = neighbour.getLeftCtx();
            if (IntPair.notEqual(mv, IntPair.createZero())) {
                if (ctx == 0 || IntPair.areEqual(mv, nearMv[0])) {
                    bi++;
                    mv.copyTo(nearMv[1]);
                }
                // Weight is 2 for above and left (ctx 0 and 1) and 1 for above-left (ctx 2).
                cnt[bi] = (byte) ((cnt[bi] & 0xFF)
                        + ((ByteStream.toByteFromBoolean(ctx != 2) & 0xFF) + 1 & 0xFF));
                return;
            }
            cnt[0] = (byte) ((cnt[0] & 0xFF)
                    + ((ByteStream.toByteFromBoolean(ctx != 2) & 0xFF) + 1 & 0xFF));
        }
    }

    /**
     * Returns 0 when the update flag is set. Otherwise two bits give 1 for 1, and for 2 give 3 if
     * count is 2, else 2; 0 and 3 give -1, which keeps the default slot.
     */
    public int getVp8Mode(int rbsp, int count) {
        if (rbsp != 0)
            return 0;
        switch (boolDecoder.readUnsigned(2)) {
            case 1:
                return 1;
            case 2:
                return count == 2 ? 3 : 2;
            default:
                return -1;
        }
    }

    @Override
    public void dispose() {
        // boolDecoder exists only after decodeFrame has run, and only the first partitionCount
        // partition decoders are released.
        boolDecoder.dispose();
        for (int i = 0; i < partitionCount; i++)
            partitions[i].dispose();
    }

    /**
     * size 0 means the frame runs to the end of the input. With a null outFrame, a free pool
     * buffer is used and becomes refFrames[0]. Returns curFrame, which is also left in place as
     * the next call's reference.
     */
    public PixelBuffer decodeFrame(long size, PixelBuffer outFrame) {
        long end = bitReader.getInput().getLength();
        if (size != 0L)
            end = bitReader.getInput().getPosition() + size;
        // A clear low tag bit selects the lossless path, which reads a start code and new
        // dimensions and resets probabilities.
        lossless = (bitReader.readBitsIntFlag(8, true) & 1) == 0;
        profile = (byte) (bitReader.readBitsIntFlag(8, true) >> 1 & 0x07);
        bitReader.readBitsIntFlag(8, true);
        int w = (short) header.getWidth();
        int h = (short) header.getHeight();
        // The header partition size is the 24-bit little-endian value shifted right by 5.
        int headerSize = ByteUtils.readLe24(bitReader.readBytes(3)) >> 5;
        if ((profile & 0xFF) > 3)
            throw new PdfArgumentException(
                    StringUtils2.concat("Unknown profile ", String.valueOf(profile & 0xFF)));
        // Rejects a header partition longer than the bytes left before end.
        if (headerSize > end - bitReader.getInput().getPosition())
            throw new PdfArgumentException("Header size larger than data provided");

        if (lossless) {
            int c = ByteUtils.readLe24(bitReader.readBytes(3));
            if (c != 0x2A019D)
                throw new PdfArgumentException(
                        StringUtils2.concat("Invalid start code: ", Integer.toHexString(c)));

            byte[] rows = bitReader.readBytes(4);
            // Only the low 14 bits carry a dimension; the top two bits are masked off.
            short newWidth = (short) (ByteUtils.readLe16(new byte[]{rows[0], rows[1]}) & 0x3FFF);
            short newHeight = (short) (ByteUtils.readLe16(new byte[]{rows[2], rows[3]}) & 0x3FFF);
            // altIndex becomes 1 when goldenIndex is 0, otherwise 0.
            altIndex = ByteStream.toInt32FromBoolean(goldenIndex == 0);

            // reset probabilities to their defaults
            byte[][][][] probs = codecCtx[0].getCubes();
            // Coefficient probabilities are stored per position, not per band: rowMap maps each of
            // 16 positions to its band row, and each copy is a separate clone.
            for (int i1 = 0; i1 < 4; i1++) {
                for (int i2 = 0; i2 < 16; i2++) {
                    for (int i = 0; i < 3; i++) {
                        probs[i1][i2][i] = PredictionTables.headerProbs[i1][PredictionTables.rowMap[i2] & 0xFF][i].clone();
                    }
                }
            }
            // Clones keep header updates from changing the shared default tables.
            codecCtx[0].setQuads(PredictionTables.header.clone());
            codecCtx[0].setTrios(PredictionTables.segmentTable.clone());
            codecCtx[0].setGrid(new byte[PredictionTables.segmentProbs.length][]);
            for (int i = 0; i < PredictionTables.segmentProbs.length; i++) {
                codecCtx[0].getGrid()[i] = PredictionTables.segmentProbs[i].clone();
            }
            // On this path segmentation, map updates and filter deltas start cleared until the
            // header says otherwise.
            streamHeader.setFlagB(false);
            streamHeader.setFlagC(false);
            segBuffers.setFlag(false);
            h = newHeight;
            w = newWidth;
        }

        byte[] rb = bitReader.readBytes(headerSize);
        // m and boolDecoder are the same decoder; the header is read through both names.
        BoolDecoder m = boolDecoder = new BoolDecoder(rb);
        if (lossless) {
            // A nonzero colour-space flag is rejected. The following flag is read and not used.
            if (((colorSpaceId = m.readFlag()) & 0xFF) != 0)
                throw new PdfArgumentException("Unspecified colorspace");
            boolDecoder.readFlag();
        }
        streamHeader.setFlagA((boolDecoder.readFlag() & 0xFF) != 0);

        if (streamHeader.isFlagA()) {
            // Segmentation: FlagB enables map updates. When data follows, FlagC marks values as
            // absolute rather than deltas, bufferA holds 7-bit quantizer values and bufferB 6-bit
            // filter levels per segment.
            streamHeader.setFlagB((m.readFlag() & 0xFF) != 0);
            if ((m.readFlag() & 0xFF) != 0) {
                streamHeader.setFlagC((m.readFlag() & 0xFF) != 0);
                for (int i = 0; i < 4; i++)
                    streamHeader.getBufferA()[i] = (byte) m.readLiteral(7);
                for (int i = 0; i < 4; i++)
                    streamHeader.getBufferB()[i] = (byte) m.readLiteral(6);
            }
            if (streamHeader.getFlagB()) {
                for (int i = 0; i < 3; i++)
                    codecCtx[0].getTriplets()[i] = (byte) ((m.readFlag() & 0xFF) != 0 ? m.readUnsigned(8) : 255);
            }
        } else
            streamHeader.setFlagB(false);
        // flagA later selects the simple luma-only filter, valueA is the base filter level and
        // valueB feeds the interior limit.
        composer.setFlagA((m.readFlag() & 0xFF) != 0);
        composer.setValueA((byte) m.readUnsigned(6));
        composer.setValueB((byte) m.readUnsigned(3));
        segBuffers.setFlag((m.readFlag() & 0xFF) != 0);
        // Filter deltas: bufferB[0-3] are added by yMode and bufferA[4-7] by mode, each a 6-bit
        // magnitude that the next flag negates, so 5 with the flag set becomes -5.
        if (segBuffers.isFlag() && (m.readFlag() & 0xFF) != 0) {
            for (int i = 0; i < 4; i++) {
                if ((m.readFlag() & 0xFF) != 0) {
                    segBuffers.getBufferB()[i] = (byte) m.readUnsigned(6);
                    if ((m.readFlag() & 0xFF) != 0)
                        segBuffers.getBufferB()[i] = (byte) -(segBuffers.getBufferB()[i] & 0xFF);
                }
            }
            for (int i = 4; i <= 7; i++) {
                if ((m.readFlag() & 0xFF) != 0) {
                    segBuffers.getBufferA()[i] = (byte) m.readUnsigned(6);
                    if ((m.readFlag() & 0xFF) != 0)
                        segBuffers.getBufferA()[i] = (byte) -(segBuffers.getBufferA()[i] & 0xFF);
                }
            }
        }
        // Two bits give 1, 2, 4 or 8 token partitions.
        partitionCount = 1 << m.readUnsigned(2);
        int partition;
        int[] partitionSizes = new int[partitionCount];
        // All sizes but the last are stored as consecutive 3-byte values before any partition
        // data.
        for (partition = 0; partition < partitionCount - 1; partition++)
            partitionSizes[partition] = ByteUtils.readLe24(bitReader.readBytes(3));
        for (partition = 0; partition < partitionCount - 1; partition++) {
            int partitionSize = partitionSizes[partition];
            // Each size is checked against the bytes left before end before it is read.
            if (partitionSize < 0 || partitionSize > end - bitReader.getInput().getPosition())
                throw new PdfArgumentException("Partition size larger than data provided");
            byte[] partitionData = bitReader.readBytes(partitionSize);
            partitions[partition] = new BoolDecoder(partitionData);
        }
        // After the loop partition equals partitionCount-1; the last partition takes every
        // remaining byte up to end.
        partitions[partition] = new BoolDecoder(bitReader
                .readBytes((int) (end - bitReader.getInput().getPosition())));

        if (w != this.width || h != this.height) {
            this.width = w;
            this.height = h;
        }
        // Rounds up to whole macroblocks: width 100 gives 115/16 = 7 columns.
        w += 15;
        mbCols = (short) (w / 16);
        h += 15;
        mbRows = (short) (h / 16);
        multiPartition = Primitives.min(partitionCount, 1) > 1;
        if (!multiPartition) {
            // The compact layout holds mbCols + 2*mbRows + 1 entries and the bordered one
            // (mbCols+2)*(mbRows+2); for 7x4 macroblocks that is 16 against 54.
            allMbs = new MacroblockState[mbCols + (mbRows << 1) + 1];
            borderBuf = new byte[mbCols * 4];
        } else
            allMbs = new MacroblockState[(mbCols + 2) * (mbRows + 2)];
        Primitives.fill(allMbs, null, true);
        rowCtx = new byte[mbCols][];
        for (int i = 0; i < rowCtx.length; i++)
            rowCtx[i] = new byte[9];
        borderRows = new byte[mbCols + 1][];
        for (int i = 0; i < borderRows.length; i++)
            borderRows[i] = new byte[32];
        // A new static CodecState per frame, with one filter Slot per macroblock column.
        setColorSpace(new CodecState());
        getColorSpace().setSegments(new Slot[mbCols]);
        Primitives.fill(getColorSpace().getSegments(), null, true);
        MacroblockState[] all = allMbs;
        System.arraycopy(all, 1, mbInfos = new MacroblockState[all.length - 1], 0, all.length - 1);

        // A 7-bit base quantizer followed by five 4-bit deltas for luma DC, second-order DC and
        // AC, and chroma DC and AC.
        int baseQ = m.readUnsigned(7);
        int dc_dq = m.readLiteral(4);
        int y2dc_dq = m.readLiteral(4);
        int y2ac_dq = m.readLiteral(4);
        int chdc_dq = m.readLiteral(4);
        int chac_dq = m.readLiteral(4);
        for (int i = 0; i < 4; i++) {
            int qi;
            // With segmentation, a segment's value replaces baseQ when FlagC is set, or is added
            // to it otherwise.
            if (streamHeader.isFlagA()) {
                qi = streamHeader.getBufferA()[i];
                if (!streamHeader.isFlagC())
                    qi += baseQ;
            } else {
                qi = baseQ;
            }
            // Every table index is clamped to 7 bits, 0-127, before lookup. The second-order DC is
            // doubled and the second-order AC is scaled, then floored at 8 on the next lines; the
            // chroma DC is capped at 132.
            shortBufs[i].getBufferA()[0] = (short) (PredictionTables.clipTable[(int) ByteUtils
                    .clampUnsigned(qi + dc_dq, 7)] & 0xFF);
            shortBufs[i].getBufferA()[1] = PredictionTables.shortClip[(int) ByteUtils
                    .clampUnsigned(qi, 7)];
            shortBufs[i].getBufferB()[0] = (short) ((PredictionTables.clipTable[(int) ByteUtils
                    .clampUnsigned(qi + y2dc_dq, 7)] & 0xFF) << 1);
            shortBufs[i].getBufferB()[1] = (short) (PredictionTables.shortClip[(int) ByteUtils
                    .clampUnsigned(qi + y2ac_dq, 7)] * 101581 >> 16);
            shortBufs[i].getBufferC()[0] = (short) (PredictionTables.clipTable[(int) ByteUtils
                    .clampUnsigned(qi + chdc_dq, 7)] & 0xFF);
            shortBufs[i].getBufferC()[1] = PredictionTables.shortClip[(int) ByteUtils
                    .clampUnsigned(qi + chac_dq, 7)];
            shortBufs[i].getBufferB()[1] = (short) Primitives.max(shortBufs[i].getBufferB()[1], 8);
            shortBufs[i].getBufferC()[0] = (short) Primitives.min(shortBufs[i].getBufferC()[0], 132);
        }
        if (!lossless) {
            // The two flags go to getVp8Mode as its first argument, so a set flag gives index 0
            // without reading more bits.
            int updateAlt = m.readFlag() & 0xFF;
            int updateGolden = m.readFlag() & 0xFF;
            altIndex = getVp8Mode(updateAlt, 2);
            goldenIndex = getVp8Mode(updateGolden, 3);
            subModeProbs[2] = m.readFlag();
            subModeProbs[3] = m.readFlag();
        }
        // splitMode is assigned and tested in one step.
        if ((splitMode = m.readFlag() & 0xFF) == 0)
            codecCtx[1] = codecCtx[0];
        // Always 1 on the lossless path, where the flag is not read.
        skipFlag = ByteStream.toInt32FromBoolean(lossless || (m.readFlag() & 0xFF) != 0);
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 8; j++)
                for (int k = 0; k < 3; k++)
                    for (int l = 0; l < 11; l++) {
                        // Each of the 4x8x3x11 probabilities has its own update flag; a new 8-bit
                        // value is written to every position listed in band j.
                        if (m.decodeBool(PredictionTables.coeffDefaults[i][j][k][l] & 0xFF) != 0) {
                            int prob = m.readUnsigned(8);
                            // the band table lists its coefficient positions, terminated by a negative entry
                            byte[][] bands = PredictionTables.bandIndices;
                            for (int n = 0; bands[j][n] >= 0; n++)
                                codecCtx[0].getCubes()[i][bands[j][n]][k][l] = (byte) prob;
                        }
                    }

        hasSkipMode = (m.readFlag() & 0xFF) != 0;
        // The skip probability is read only when skip flags are coded per macroblock.
        if (hasSkipMode)
            codecCtx[0].setLevel((byte) m.readUnsigned(8));

        if (!lossless) {
            // Inter-frame probabilities for the intra/inter bit and the two reference-choice bits.
            codecCtx[0].setKind((byte) m.readUnsigned(8));
            codecCtx[0].setMark((byte) m.readUnsigned(8));
            codecCtx[0].setPhase((byte) m.readUnsigned(8));
            if ((m.readFlag() & 0xFF) != 0) {
                for (int i = 0; i < 4; i++)
                    codecCtx[0].getQuads()[i] = (byte) m.readUnsigned(8);
            }
            if ((m.readFlag() & 0xFF) != 0) {
                for (int i = 0; i < 3; i++)
                    codecCtx[0].getTrios()[i] = (byte) m.readUnsigned(8);
            }
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < 19; j++) {
                    if (m.decodeBool(PredictionTables.mvProbs[i][j] & 0xFF) != 0) {
                        byte[] row = codecCtx[0].getGrid()[i];
                        // A 7-bit value is doubled and 0 becomes 1, so a motion-vector probability
                        // is never zero: 0 gives 1 and 5 gives 10.
                        int prob = m.readUnsigned(7) << 1;
                        row[j] = (byte) (prob + ByteStream.toInt32FromBoolean(prob == 0));
                    }
                }
        }

        // Saved before refFrames[0] may be replaced, so lastFrame can later point at this frame's
        // predecessor.
        PixelBuffer previous = refFrames[0];
        // The limit is 8 when skipFlag is 0 and both indices are nonzero; otherwise it is 32 off
        // the lossless path and 48 on it.
        int filterLimit = (skipFlag == 0 && altIndex != 0 && goldenIndex != 0 ? 0 : 1) == 0
                ? 8 : !lossless ? 32 : 48;
        // Filtering also needs a nonzero base filter level.
        filterEnabled = (composer.getValueA() & 0xFF) != 0 && 1 < filterLimit;
        reconstructor = new MacroblockReconstructor(mbCols, mbRows, filterEnabled,
                refFrames, composer, profile & 0xFF, borderRows);

        for (int i = 0; i < 5; i++) {
            if (framePool[i].getPlanes()[0] != null && framePool[i] != lastFrame
                    && framePool[i] != refFrames[1]) {
            }
        }

        PixelBuffer frame;
        if (outFrame == null) {
            // Takes the first pool buffer not held by any reference slot; five held buffers raise
            // an exception.
            int i = 0;
            while (true) {
                if (i >= 5) {
                    frame = null;
                    break;
                }
                PixelBuffer candidate = framePool[i];
                if (candidate != refFrames[0] && candidate != refFrames[1]
                        && candidate != refFrames[2] && candidate != refFrames[3]) {
                    frame = candidate;
                    break;
                }
                i++;
            }
            if (i == 5)
                throw new PdfArgumentException("Ran out of free frames!");
            refFrames[0] = frame;
        } else {
            frame = outFrame;
        }
        // Dimensions come from the stored width and height, which the lossless path may have just
        // updated.
        frame.allocate(width, height, 1);
        yStride = frame.stride()[0];
        uvStride = frame.stride()[1];
        // Inter frames need references 1 to 3 from an earlier lossless frame.
        if (!lossless) {
            if (refFrames[1] == null || refFrames[2] == null || refFrames[3] == null)
                throw new PdfArgumentException("Discarding interframe without a prior keyframe!");
        }
        // A new segment map with one byte per macroblock, so the previous frame's map survives on
        // lastFrame.
        frame.setBuffer(new byte[mbCols * mbRows]);

        // -1 from getVp8Mode keeps each slot on the reference of the same index.
        if (goldenIndex != -1) {
            refSlots[3] = refFrames[goldenIndex];
        } else {
            refSlots[3] = refFrames[3];
        }
        if (altIndex != -1) {
            refSlots[2] = refFrames[altIndex];
        } else {
            refSlots[2] = refFrames[2];
        }
        if (skipFlag != 0) {
            refSlots[1] = curFrame;
        } else {
            refSlots[1] = refFrames[1];
        }
        refSlots[0] = curFrame;

        if (!multiPartition)
            Primitives.fillRange(mbInfos, null, true, (mbRows << 1) - 1, mbCols + 1);
        // Mode contexts above the first row start at 2 on the lossless compact path.
        if (!multiPartition && lossless)
            Arrays.fill(borderBuf, (byte) 2);

        if (multiPartition && lastFrame != null && streamHeader.isFlagA() && !streamHeader.getFlagB()) {
            // the segment map carries over from the previous frame: decode all modes up front
            PixelBuffer prevFrame = this.lastFrame;
            ThreadFlag threadFlag = ThreadFlag.current();
            minBound.second = -64;
            maxBound.second = (short) ((mbRows - 1 << 6) + 64);
            MacroblockState[] mbs = allMbs;
            for (int mbY = 0; mbY < mbRows; mbY++) {
                if (threadFlag != null && threadFlag.isActive())
                    throw new PdfSyntaxException("The operation has been interrupted.");
                // The left mode context resets to 2 at each row start.
                ByteUtils.writeBe32At(tmpRow, 0x02020202, 0);
                minBound.first = -64;
                maxBound.first = (mbCols - 1 << 6) + 64;
                int mbBMxlPos = mbCols * mbY;
                // Bordered index with stride mbCols+1, skipping one row and one column: mbCols 7
                // and mbY 0 give 9.
                int mbPos = (mbCols + 1) * (mbY + 1) + 1;
                for (int mbX = 0; mbX < mbCols; mbX++) {
                    if (mbY == 0)
                        ByteUtils.writeBe32(mbs[mbPos - mbCols - 1].getCoeffBuf(), 0x02020202);
                    decodeMacroblock(frame, mbs, mbPos, mbX, mbY, mbBMxlPos,
                            prevFrame != null ? mbBMxlPos : -1, 1);
                    // Bounds slide by one macroblock, 64 units, so clamping stays relative to the
                    // next macroblock.
                    minBound.first -= 64;
                    maxBound.first -= 64;
                    mbBMxlPos++;
                    mbPos++;
                }
                minBound.second -= 64;
                maxBound.second -= 64;
            }
        }

        curFrame = frame;
        lastFrame = previous;
        minBound.second = -64;
        maxBound.second = (mbRows - 1 << 6) + 64;
        ThreadFlag threadFlag = ThreadFlag.current();
        for (int row = 0; row < mbRows; row++) {
            if (threadFlag != null && threadFlag.isActive())
                throw new PdfSyntaxException("The operation has been interrupted.");
            // The row is stored shifted into the high half and read back, so mbY equals row.
            getColorSpace().setPosition(row << 16);
            CodecState state = getColorSpace();
            int mbY = state.getPosition() >> 16;
            int mbBMxlPos = mbY * mbCols;
            // Rows cycle through the partitions: with four partitions, row 5 uses partition 1.
            BoolDecoder partitionDecoder = partitions[mbY & partitionCount - 1];
            int[] planeBufferOffsets = new int[3];
            // Each macroblock row spans 16 luma and 8 chroma pixel rows.
            planeBufferOffsets[0] = mbY * 16 * yStride;
            planeBufferOffsets[1] = mbY * 8 * uvStride;
            planeBufferOffsets[2] = mbY * 8 * uvStride;
            MacroblockState[] mbs;
            int mbPos;
            if (multiPartition) {
                mbs = allMbs;
                mbPos = (mbCols + 1) * (mbY + 1) + 1;
            } else {
                mbs = mbInfos;
                // The compact index is (mbRows-mbY-1)*2, so mbRows 4 and mbY 1 give 4, and a fresh
                // MacroblockState is placed just before it.
                mbPos = mbRows - mbY - 1 << 1;
                if (mbPos > 0)
                    mbs[mbPos - 1] = new MacroblockState();
                tmpRow[0] = 2;
                tmpRow[1] = 2;
                tmpRow[2] = 2;
                tmpRow[3] = 2;
            }
            // The left nonzero context starts each row at 0.
            byte[] leftCtx = state.getHeader();
            Arrays.fill(leftCtx, (byte) 0);
            minBound.first = -64;
            maxBound.first = (mbCols - 1 << 6) + 64;

            for (int mbX = 0; mbX < mbCols; mbX++) {
                curFrame.getPlanes();
                // The compact layout decodes modes inline; the bordered layout relies on the
                // pre-pass.
                if (!multiPartition)
                    decodeMacroblock(curFrame, mbs, mbPos, mbX, mbY, mbBMxlPos, mbBMxlPos, 0);
                lookupBlockCache(mbs, mbPos, mbX, mbY, mbBMxlPos, 1);

                // Macroblocks flagged as skipped read no coefficients.
                if (!mbs[mbPos].isDirty()) {
                    byte[] aboveCtx = rowCtx[mbX];
                    // The segment id picks the quantizer set.
                    int plane_id = mbs[mbPos].getSegmentCtx() & 0xFF;
                    int hasDc;
                    int cubeToUse;
                    int startingCoeffIndex;
                    int nonZero;
                    // Modes other than 4 and 7 carry a second-order block, read first with cube 1
                    // and context slot 8. Its luma blocks then start at position 1 with cube 0;
                    // modes 4 and 7 start at 0 with cube 3.
                    if (mbs[mbPos].getMode() != 4 && mbs[mbPos].getMode() != 7) {
                        // second-order (DC) block first
                        int context = (aboveCtx[8] & 0xFF) + (leftCtx[8] & 0xFF);
                        short[] weights = getColorSpace().getWeights();
                        byte[][][] probs = codecCtx[0].getCubes()[1];
                        short[] quant = shortBufs[plane_id].getBufferB();
                        PredictionTables.defaultProbs.clone();
                        int nz = readCoefficients(partitionDecoder, weights, probs, 0, context, quant);
                        leftCtx[8] = aboveCtx[8] = ByteStream.toByteFromBoolean(nz != 0);
                        if (nz != 0) {
                            nonZero = nz + 0;
                            // A single coefficient takes the DC-only inverse, anything more the
                            // full inverse Walsh; both write into the luma levels.
                            if (nz == 1)
                                BlockTransform.inverseDcOnly(getColorSpace().getLevels(), getColorSpace().getWeights());
                            else
                                BlockTransform.inverseWalsh(getColorSpace().getLevels(), getColorSpace().getWeights());
                            // hasDc adds 1 to every luma block's count, so a block with no own
                            // coefficients still gets the DC from the second-order block added.
                            hasDc = 1;
                        } else {
                            hasDc = 0;
                            nonZero = 0;
                        }
                        cubeToUse = 0;
                        startingCoeffIndex = 1;
                    } else {
                        nonZero = 0;
                        cubeToUse = 3;
                        startingCoeffIndex = 0;
                        hasDc = 0;
                    }

                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 4; x++) {
                            // Context is 0, 1 or 2: how many of the left and above neighbours had
                            // coefficients.
                            int ctxIdx = (leftCtx[y] & 0xFF) + (aboveCtx[x] & 0xFF);
                            short[] ss = getColorSpace().getLevels()[y][x];
                            byte[][][] bytes = codecCtx[0].getCubes()[cubeToUse];
                            short[] ss1 = shortBufs[plane_id].getBufferA();
                            codecCtx[0].getScanOrder();
                            int nz = readCoefficients(partitionDecoder, ss, bytes, startingCoeffIndex, ctxIdx, ss1);
                            getColorSpace().getTables()[y][x] = (byte) (nz + hasDc);
                            leftCtx[y] = ByteStream.toByteFromBoolean(nz != 0);
                            aboveCtx[x] = ByteStream.toByteFromBoolean(nz != 0);
                            nonZero += nz;
                        }
                    }
                    for (int plane = 4; plane < 6; plane++) {
                        for (int y = 0; y < 2; y++) {
                            for (int x = 0; x < 2; x++) {
                                // U uses context slots 4 and 6, V uses 5 and 7. For plane 5 and y
                                // 1, the left slot is 7.
                                int leftIdx = plane + y * 2;
                                int aboveIdx = plane + x * 2;
                                int ctxIdx = (leftCtx[leftIdx] & 0xFF) + (aboveCtx[aboveIdx] & 0xFF);
                                int block = (y << 1) + x;
                                short[] ss = getColorSpace().getLevels()[plane][block];
                                byte[][][] bytes = codecCtx[0].getCubes()[2];
                                short[] ss1 = shortBufs[plane_id].getBufferC();
                                codecCtx[0].getScanOrder();
                                int nz = readCoefficients(partitionDecoder, ss, bytes, 0, ctxIdx, ss1);
                                getColorSpace().getTables()[plane][block] = (byte) nz;
                                aboveCtx[aboveIdx] = ByteStream.toByteFromBoolean(nz != 0);
                                leftCtx[leftIdx] = ByteStream.toByteFromBoolean(nz != 0);
                                nonZero += nz;
                            }
                        }
                    }
                    // A macroblock whose blocks all came out empty is marked skipped: residual
                    // addition is bypassed and the inner-filter choice changes.
                    if (nonZero == 0)
                        mbs[mbPos].setDirty(true);
                }

                // Modes 0-4 are intra and are predicted from the frame itself; higher modes are
                // motion-compensated.
                if (mbs[mbPos].getMode() <= 4) {
                    reconstructor.reconstructIntra(curFrame, planeBufferOffsets, mbs, mbPos, mbX, mbY);
                } else {
                    reconstructor.reconstructMacroblock(curFrame, planeBufferOffsets, mbs, mbPos, mbX, mbY);
                }
                lookupBlockCache(mbs, mbPos, mbX, mbY, mbBMxlPos, 2);

                if (!mbs[mbPos].isDirty()) {
                    if (mbs[mbPos].getMode() != 4) {
                        int yOff2 = planeBufferOffsets[0];
                        for (int y = 0; y < 4; y++) {
                            // Byte x of this little-endian word is block x's count. For
                            // 0x00000301, block 0 gets a DC add, block 1 the full transform, then
                            // the loop stops once the word shifts to 0.
                            int tableEntry = ByteUtils.readLe32(getColorSpace().getTables()[y]);
                            if (tableEntry != 0) {
                                // If no count exceeds 1, all four blocks take the cheaper DC-only
                                // add.
                                if ((tableEntry & 0xFEFEFEFE) != 0) {
                                    for (int x = 0; x < 4; x++) {
                                        int nz = tableEntry & 0xFF;
                                        if (nz == 1)
                                            BlockCodec.addDcResidual(curFrame.getPlanes()[0], x * 4 + yOff2,
                                                    getColorSpace().getLevels()[y][x], yStride);
                                        else if (nz > 1)
                                            subpixel.inverseTransform4x4(curFrame.getPlanes()[0], x * 4 + yOff2,
                                                    getColorSpace().getLevels()[y][x], yStride);
                                        tableEntry >>= 8;
                                        if (tableEntry == 0)
                                            break;
                                    }
                                } else {
                                    // only DC coefficients in this row of blocks
                                    byte[] plane = curFrame.getPlanes()[0];
                                    short[][] levels = getColorSpace().getLevels()[y];
                                    BlockCodec.addDcResidual(plane, yOff2, levels[0], yStride);
                                    BlockCodec.addDcResidual(plane, yOff2 + 4, levels[1], yStride);
                                    BlockCodec.addDcResidual(plane, yOff2 + 8, levels[2], yStride);
                                    BlockCodec.addDcResidual(plane, yOff2 + 12, levels[3], yStride);
                                }
                            }
                            yOff2 += yStride * 4;
                        }
                    }

                    for (int j = 0; j < 2; j++) {
                        int planeIdx = j + 4;
                        int tableEntry = ByteUtils.readLe32(getColorSpace().getTables()[planeIdx]);
                        if (tableEntry == 0)
                            continue;
                        int target = j + 1;
                        int off = planeBufferOffsets[target];
                        // Chroma follows the luma logic over a 2x2 grid, with off advancing four
                        // pixel rows after each block row.
                        if ((tableEntry & 0xFEFEFEFE) != 0) {
                            done:
                            for (int y = 0; y < 2; y++) {
                                for (int x = 0; x < 2; x++) {
                                    int nz = tableEntry & 0xFF;
                                    if (nz == 1)
                                        BlockCodec.addDcResidual(curFrame.getPlanes()[target], x * 4 + off,
                                                getColorSpace().getLevels()[planeIdx][(y << 1) + x], uvStride);
                                    else if (nz > 1)
                                        subpixel.inverseTransform4x4(curFrame.getPlanes()[target], x * 4 + off,
                                                getColorSpace().getLevels()[planeIdx][(y << 1) + x], uvStride);
                                    tableEntry >>= 8;
                                    if (tableEntry == 0)
                                        break done;
                                }
                                off += uvStride * 4;
                            }
                            continue;
                        }
                        byte[] plane = curFrame.getPlanes()[target];
                        short[][] levels = getColorSpace().getLevels()[planeIdx];
                        int stride = uvStride;
                        int top = off + 0;
                        BlockCodec.addDcResidual(plane, top, levels[0], stride);
                        BlockCodec.addDcResidual(plane, top + 4, levels[1], stride);
                        int bottom = off + (stride << 2);
                        BlockCodec.addDcResidual(plane, bottom, levels[2], stride);
                        BlockCodec.addDcResidual(plane, bottom + 4, levels[3], stride);
                    }
                } else {
                    // A skipped macroblock clears its luma and chroma nonzero contexts. Slot 8 is
                    // cleared only for modes that carry a second-order block, so for modes 4 and 7
                    // it keeps the earlier value.
                    Primitives.fillBytes(leftCtx, (byte) 0, false, 0, 8);
                    Primitives.fillBytes(rowCtx[mbX], (byte) 0, false, 0, 8);
                    if (mbs[mbPos].getMode() != 4 && mbs[mbPos].getMode() != 7) {
                        leftCtx[8] = 0;
                        rowCtx[mbX][8] = 0;
                    }
                }

                if (filterEnabled) {
                    Slot slot = state.getSegments()[mbX];
                    int level;
                    // Filter level: the segment value (absolute, or added to the base when FlagC
                    // is clear) or the base alone. With deltas enabled, the yMode and mode deltas
                    // are added, and the result is clamped to 6 bits, 0-63.
                    if (streamHeader.isFlagA()) {
                        level = streamHeader.getBufferB()[mbs[mbPos].getSegmentCtx() & 0xFF];
                        if (!streamHeader.isFlagC())
                            level += composer.getValueA() & 0xFF;
                    } else {
                        level = composer.getValueA() & 0xFF;
                    }
                    int clamped = (int) ByteUtils.clampUnsigned(segBuffers.isFlag()
                            ? level + segBuffers.getBufferB()[mbs[mbPos].getYMode() & 0xFF]
                            + segBuffers.getBufferA()[mbs[mbPos].getMode()]
                            : level, 6);
                    // With a nonzero valueB s, the level is shifted right by (s+3)>>2 and capped
                    // at 9-s; the result is at least 1. Level 40 with s 4 gives 20, capped to 5.
                    int interior = Primitives.max((composer.getValueB() & 0xFF) != 0
                            ? Primitives.min(clamped >> ((composer.getValueB() & 0xFF) + 3 >> 2),
                            9 - (composer.getValueB() & 0xFF))
                            : clamped, 1);
                    slot.setFilterLevel(clamped);
                    slot.setInnerLimit(interior);
                    // The inner filter runs when coefficients were present or for modes 4 and 7.
                    slot.setInnerFilter(!mbs[mbPos].isDirty() || mbs[mbPos].getMode() == 4
                            || mbs[mbPos].getMode() == 7);
                }

                lookupBlockCache(mbs, mbPos, mbX, mbY, mbBMxlPos, 3);
                planeBufferOffsets[0] += 16;
                planeBufferOffsets[1] += 8;
                planeBufferOffsets[2] += 8;
                minBound.first -= 64;
                maxBound.first -= 64;
                mbBMxlPos++;
                mbPos++;
            }

            if (filterEnabled) {
                // deblock the finished row
                int filterRow = getColorSpace().getPosition() >> 16;
                int[] offsets = new int[3];
                offsets[0] = filterRow * 16 * yStride;
                offsets[1] = filterRow * 8 * uvStride;
                offsets[2] = filterRow * 8 * uvStride;
                getColorSpace();
                for (int mbX = 0; mbX < mbCols; mbX++) {
                    Slot slot = getColorSpace().getSegments()[mbX];
                    if (composer.isFlagA()) {
                        // Edges are saved before filtering, so borderRows keeps the unfiltered
                        // bottom pixels. Slot mbX+1 is used, leaving slot 0 untouched.
                        loadEdge(borderRows[mbX + 1], offsets[0], -1, -1, true);
                    } else {
                        loadEdge(borderRows[mbX + 1], offsets[0], offsets[1], offsets[2], false);
                    }
                    if (composer.isFlagA()) {
                        // flagA selects luma-only simple filtering; otherwise predictRowFull
                        // handles all three planes.
                        ComposableFont.filterRowSimple(curFrame, offsets[0], slot, mbX, filterRow);
                    } else {
                        ComposableFont.predictRowFull(curFrame, offsets, slot, mbX, filterRow, lossless);
                    }
                    offsets[0] += 16;
                    offsets[1] += 8;
                    offsets[2] += 8;
                }
            }
            // Vertical bounds slide by one macroblock row, matching the horizontal slide within
            // the row.
            minBound.second -= 64;
            maxBound.second -= 64;
        }
        return curFrame;
    }
}
