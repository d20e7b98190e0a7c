/*
 * Rebuilds one macroblock at a time in a PixelBuffer frame, either by motion-compensated
 * prediction from reference frames or by intra prediction from pixels already in the frame.
 * reconstructMacroblock picks a reference frame and splits the 16x16 luma area by partition id.
 * Each part goes to predictLuma, which handles luma plus the matching half-size chroma, or, for
 * 4x4 sub-blocks, straight to predictLumaBlock and predictChroma. Those two pick a sub-pixel
 * filter bank and fall back to an edge-extended scratch copy near plane borders. reconstructIntra
 * writes 16x16 or per-4x4 luma predictions, adds residuals, writes chroma, and moves border rows
 * between imgInfo and the frame around that work through storeBorderPixels. Both public methods
 * set frame, stride and chromaStride first, and the instance helpers read those fields, so the
 * helpers only work inside one of those calls.
 */
package app.forms.core.media.codec.decoder.block;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.core.media.video.render.pipeline.image.PredictionTables;
import app.forms.lib.imaging.internal.core.numeric.Primitives;

public class MacroblockReconstructor {
    /**
     * Luma row stride of the current frame, reassigned at the start of each public reconstruct
     * call.
     */
    private int stride;
    /**
     * Taken from the stride of plane 2 (V) and used to address both U and V.
     */
    private int chromaStride;
    /**
     * Target frame: every prediction and residual is written into its planes.
     */
    private PixelBuffer frame;
    /**
     * Supplies the 16x16 luma, 4x4 mode and chroma predictor tables whose writeBlock methods
     * produce the intra predictions.
     */
    private final BlockCipher BCipher = new BlockCipher();
    /**
     * Frame size in macroblocks. The plane bounds used to clip motion are mbWidth * 16 by mbHeight
     * * 16 luma pixels, halved for chroma.
     */
    private final int mbWidth;
    private final int mbHeight;
    private final boolean excludeChromaPrediction;
    /**
     * Reference frames, indexed by each macroblock's getYMode value.
     */
    private final PixelBuffer[] predictionFrames;
    private final ComposableFont layers;
    /**
     * When equal to 3, chroma motion vectors lose their three fractional bits, so chroma is
     * fetched at whole-pixel positions only.
     */
    private final int reconParam;
    /**
     * Saved border rows holding luma in bytes 0 to 15, U in 16 to 23 and V in 24 to 31. Macroblock
     * column mbX touches entries mbX to mbX + 2, so there must be mbWidth + 1 of them.
     */
    private final byte[][] imgInfo;
    /**
     * Indexed as [bank][marginTop][marginLeft]. Banks 0 and 1 serve luma partitions by width, 1
     * and 2 serve chroma, and 2 serves the 4x4 sub-blocks.
     */
    private final BlockCodec.FilterBank[][][] filterBanks;

    public MacroblockReconstructor(int mbWidth, int mbHeight, boolean excludeChromaPrediction, PixelBuffer[] predictionFrames, ComposableFont layers, int reconParam, byte[][] imgInfo) {
        this.mbWidth = mbWidth;
        this.mbHeight = mbHeight;
        this.excludeChromaPrediction = excludeChromaPrediction;
        this.predictionFrames = predictionFrames;
        this.layers = layers;
        this.reconParam = reconParam;
        this.imgInfo = imgInfo;
        // The filter tables come from the shared DecoderState.subpixel codec, which also performs
        // the inverse 4x4 transform in reconstructIntra.
        BlockCodec subpixelFilter = DecoderState.subpixel;
        // Filter banks are created for every reconParam value, so the inter prediction paths
        // always have them available.
        this.filterBanks = subpixelFilter.getFilterTables();
    }

    /**
     * Predicts the U and V blocks at chroma position (x, y) from reference, with the vector in
     * eighth-pixel units: mv >> 3 is the whole-pixel move and mv & 7 is the filter phase. For
     * example, a vector x of -3 gives srcX = x - 1 and phase 5, which is -1 + 5/8 = -3/8 pixel.
     * Row 0 of blockTable turns each phase into the margin the filter needs above or left, and
     * those margins select the filter bank entry.
     */
    private void predictChroma(int uOffset, int vOffset, PixelBuffer reference, IntPair motionVector, int x, int y, int width, int height, int planeWidth, int planeHeight, int planeStride, BlockCodec.FilterBank[][] filterBankArr) {
        byte[] uPlane = reference.getPlanes()[1];
        byte[] vPlane = reference.getPlanes()[2];
        // A zero packed vector takes the else branch, a phase-0 copy through filterBankArr[0][0]
        // from the co-located block.
        if (DecoderState.packPair(motionVector) != 0) {
            int mvX = motionVector.first;
            int fracX = mvX & 7;
            byte[][] blockTable = PredictionTables.blockTable;
            int marginLeft = blockTable[0][fracX] & 0xff;
            int mvY = motionVector.second;
            int fracY = mvY & 7;
            int marginTop = blockTable[0][fracY] & 0xff;
            int srcX = x + (mvX >> 3);
            int srcY = y + (mvY >> 3);
            int srcOffset = srcY * planeStride + srcX;
            // This is the fast path. It applies when the source area fits wholly inside the plane
            // after adding the row 0 margins on the left and top and the row 2 margins on the
            // right and bottom. The filter then reads the reference plane with its own stride.
            if (srcX >= marginLeft && srcX < planeWidth - width - (blockTable[2][fracX] & 0xff) && srcY >= marginTop
                    && srcY < planeHeight - height - (blockTable[2][fracY] & 0xff)) {
                filterBankArr[marginTop][marginLeft].filter(this.frame.getPlanes()[1], uOffset, planeStride, uPlane, srcOffset, planeStride, height, fracX, fracY);
                filterBankArr[marginTop][marginLeft].filter(this.frame.getPlanes()[2], vOffset, planeStride, vPlane, srcOffset, planeStride, height, fracX, fracY);
                return;
            }
            // The source area reaches past the plane: filter from an edge-extended copy in the scratch buffer
            byte[] scratch = DecoderState.getColorSpace().getBuffer();
            // The extended area starts at the top-left margin and is widened by blockTable row 1.
            // The scratch copy has stride 32, so the block starts at marginLeft + marginTop * 32
            // inside it.
            int extOffset = srcOffset - marginTop * planeStride - marginLeft;
            int extWidth = width + (blockTable[1][fracX] & 0xff);
            int extHeight = height + (blockTable[1][fracY] & 0xff);
            int extX = srcX - marginLeft;
            int extY = srcY - marginTop;
            BorderExtender.extend(scratch, extOffset, uPlane, 32, planeStride, extWidth, extHeight, extX, extY, planeWidth, planeHeight);
            byte[] uScratch = DecoderState.getColorSpace().getBuffer();
            int scratchOffset = marginLeft + marginTop * 32;
            // U is filtered before the V area is extended, so U's scratch data is used up before
            // the V extension is written into the buffer getBuffer returns.
            filterBankArr[marginTop][marginLeft].filter(this.frame.getPlanes()[1], uOffset, planeStride, uScratch, scratchOffset, 32, height, fracX, fracY);
            BorderExtender.extend(DecoderState.getColorSpace().getBuffer(), extOffset, vPlane, 32, planeStride, width + (blockTable[1][fracX] & 0xff),
                    height + (blockTable[1][fracY] & 0xff), extX, extY, planeWidth, planeHeight);
            byte[] vScratch = DecoderState.getColorSpace().getBuffer();
            filterBankArr[marginTop][marginLeft].filter(this.frame.getPlanes()[2], vOffset, planeStride, vScratch, scratchOffset, 32, height, fracX, fracY);
        } else {
            BlockCodec.FilterBank filterBank = filterBankArr[0][0];
            byte[] uTarget = this.frame.getPlanes()[1];
            int srcOffset = y * planeStride + x;
            filterBank.filter(uTarget, uOffset, planeStride, uPlane, srcOffset, planeStride, height, 0, 0);
            filterBankArr[0][0].filter(this.frame.getPlanes()[2], vOffset, planeStride, vPlane, srcOffset, planeStride, height, 0, 0);
        }
    }

    /**
     * Luma counterpart of predictChroma for one width by height block at (x, y). The vector is in
     * quarter-pixel units: mv >> 2 is the whole-pixel move, and (mv << 1) & 7 turns the quarter
     * phase into the eighth phase the filters use. For example, mvX = -3 gives srcX = x - 1 and
     * phase 2, which is -1 + 2/8 = -3/4 pixel.
     */
    private void predictLumaBlock(int targetOffset, PixelBuffer reference, IntPair motionVector, int x, int y, int width, int height, int planeWidth, int planeHeight, int planeStride, BlockCodec.FilterBank[][] filterBankArr) {
        byte[] source = reference.getPlanes()[0];
        if (DecoderState.packPair(motionVector) != 0) {
            int mvX = motionVector.first;
            int fracX = mvX << 1 & 7;
            byte[][] blockTable = PredictionTables.blockTable;
            int marginLeft = blockTable[0][fracX] & 0xff;
            int mvY = motionVector.second;
            int fracY = mvY << 1 & 7;
            int marginTop = blockTable[0][fracY] & 0xff;
            int srcX = x + (mvX >> 2);
            int srcY = y + (mvY >> 2);
            int srcOffset = srcY * planeStride + srcX;
            int srcStride;
            if (srcX >= marginLeft && srcX < planeWidth - width - (blockTable[2][fracX] & 0xff) && srcY >= marginTop
                    && srcY < planeHeight - height - (blockTable[2][fracY] & 0xff)) {
                srcStride = planeStride;
            } else {
                // The source area reaches past the plane: filter from an edge-extended copy in the scratch buffer
                BorderExtender.extend(DecoderState.getColorSpace().getBuffer(), srcOffset - marginTop * planeStride - marginLeft, source, 32, planeStride,
                        width + (blockTable[1][fracX] & 0xff), height + (blockTable[1][fracY] & 0xff), srcX - marginLeft, srcY - marginTop, planeWidth, planeHeight);
                // After extension the filter reads the scratch buffer with stride 32, starting
                // just past the top and left margins.
                source = DecoderState.getColorSpace().getBuffer();
                srcStride = 32;
                srcOffset = marginTop * 32 + marginLeft;
            }
            filterBankArr[marginTop][marginLeft].filter(this.frame.getPlanes()[0], targetOffset, planeStride, source, srcOffset, srcStride, height, fracX, fracY);
            return;
        }
        // With a zero vector this is a plain phase-0 copy of the co-located block.
        filterBankArr[0][0].filter(this.frame.getPlanes()[0], targetOffset, planeStride, source, y * planeStride + x, planeStride, height, 0, 0);
    }

    /**
     * Predicts one luma partition at (blockX, blockY) inside the macroblock at (mbX, mbY), then
     * the co-located chroma partition at half position and half size with the same vector numbers.
     * This works because a quarter luma pixel is an eighth chroma pixel: a vector of 6 is 1.5 luma
     * pixels and 6/8 = 0.75 chroma pixels. Both calls receive copies, so the caller's IntPair is
     * not changed here.
     */
    private void predictLuma(int[] offsets, PixelBuffer reference, int mbX, int mbY, int blockX, int blockY, int width, int height, int planeWidth, int planeHeight, IntPair motionVector) {
        IntPair chromaVector = motionVector.copy();
        // The luma bank is chosen from whether the partition is 8 wide. Chroma uses the bank one
        // above the one chosen from whether its block is 4 wide.
        predictLumaBlock(offsets[0] + this.stride * blockY + blockX, reference, motionVector.copy(), mbX + blockX, mbY + blockY, width, height, planeWidth, planeHeight, this.stride,
                this.filterBanks[ByteStream.toByteFromBoolean(width == 8) & 0xff]);
        if (this.reconParam == 3) {
            // Clearing the low three bits makes the chroma phase 0; for example, 13 becomes 8, a
            // whole-pixel move of 1.
            chromaVector.first &= ~7;
            chromaVector.second &= ~7;
        }
        int chromaMbX = mbX >> 1;
        int chromaMbY = mbY >> 1;
        int chromaBlockX = blockX >> 1;
        int chromaBlockY = blockY >> 1;
        int chromaPlaneWidth = planeWidth >> 1;
        int chromaPlaneHeight = planeHeight >> 1;
        int chromaWidth = width >> 1;
        int chromaHeight = height >> 1;
        int uBase = offsets[1];
        int cStride = this.chromaStride;
        predictChroma(uBase + chromaBlockY * cStride + chromaBlockX, offsets[2] + cStride * chromaBlockY + chromaBlockX, reference, chromaVector.copy(),
                chromaMbX + chromaBlockX, chromaMbY + chromaBlockY, chromaWidth, chromaHeight, chromaPlaneWidth, chromaPlaneHeight, this.chromaStride,
                this.filterBanks[(ByteStream.toByteFromBoolean(chromaWidth == 4) & 0xff) + 1]);
    }

    /**
     * Moves 8 bytes between a border row and the frame, either as a plain copy from source to
     * target or through Primitives.swapRanges when swap is set. If either range starts below 0 or
     * runs past its array, the call returns without touching either array.
     */
    private static void copyEdge8(byte[] source, byte[] target, int sourceOffset, int targetOffset, boolean swap) {
        if (sourceOffset < 0) {
            return;
        }
        if (targetOffset < 0) {
            return;
        }
        if (targetOffset + 8 > target.length) {
            return;
        }
        if (sourceOffset + 8 > source.length) {
            return;
        }
        if (swap) {
            Primitives.swapRanges(source, target, sourceOffset, targetOffset, 8);
            return;
        }
        System.arraycopy(source, sourceOffset, target, targetOffset, 8);
    }

    // Replaces prediction modes that need neighbours missing at the frame's top or left edge
    private static int mapBlockMode(int mode, int mbX, int mbY) {
        // Only modes 0 to 3 are remapped. Mode 0 becomes 6 at the top-left macroblock, 5 elsewhere
        // in the left column and 4 elsewhere in the top row. Mode 1 becomes 8 in the left column
        // and mode 2 becomes 7 in the top row. Mode 3 becomes 8, 2 or 1 in the same three cases as
        // mode 0.
        if (mode == 0) {
            if (mbX == 0) {
                return mbY == 0 ? 6 : 5;
            }
            return mbY != 0 ? mode : 4;
        }
        if (mode == 1) {
            return mbX == 0 ? 8 : mode;
        }
        if (mode == 2) {
            return mbY == 0 ? 7 : mode;
        }
        if (mode == 3) {
            if (mbX == 0) {
                return mbY == 0 ? 8 : 2;
            }
            return mbY != 0 ? mode : 1;
        }
        return mode;
    }

    /**
     * Handles the row just above the macroblock, from 8 luma pixels left of it to 8 pixels past
     * its right edge: bytes 8 to 15 of the previous column, all 16 luma bytes of this column, and
     * bytes 0 to 7 of the next column. The next column is skipped at the last macroblock column.
     * Only the previous column's pieces and this column's first luma piece follow swap; the rest
     * always pass true.
     */
    private void storeBorderPixels(byte[][] borders, int column, int lumaOffset, int uOffset, int vOffset, int mbX, int mbY, boolean swap) {
        int previous = column - 1;
        int lumaAbove = lumaOffset - this.stride;
        int cStride = this.chromaStride;
        int uAbove = uOffset - cStride;
        int vAbove = vOffset - cStride;
        copyEdge8(borders[previous], this.frame.getPlanes()[0], 8, lumaAbove - 8, swap);
        copyEdge8(borders[column], this.frame.getPlanes()[0], 0, lumaAbove, swap);
        copyEdge8(borders[column], this.frame.getPlanes()[0], 8, lumaAbove + 8, true);
        if (mbX < this.mbWidth - 1) {
            copyEdge8(borders[column + 1], this.frame.getPlanes()[0], 0, lumaAbove + 16, true);
        }
        // U and V rows, from bytes 16 and 24, are handled only when layers.isFlagA() is false or
        // mbY is 0.
        if (!this.layers.isFlagA() || mbY == 0) {
            copyEdge8(borders[previous], this.frame.getPlanes()[1], 16, uAbove - 8, swap);
            copyEdge8(borders[previous], this.frame.getPlanes()[2], 24, vAbove - 8, swap);
            copyEdge8(borders[column], this.frame.getPlanes()[1], 16, uAbove, true);
            copyEdge8(borders[column], this.frame.getPlanes()[2], 24, vAbove, true);
        }
    }

    /**
     * Inter-predicts the macroblock at (mbX, mbY) from the reference frame chosen by its getYMode
     * value. Partition id 0 gives two stacked 16x8 halves, 1 two side-by-side 8x16 halves, 2 four
     * 8x8 quarters, 3 sixteen 4x4 blocks, and 4 one 16x16 block using getLeftCtx as its vector.
     * Any other id writes nothing. Sub-block vectors are taken in raster order within the
     * macroblock.
     */
    public void reconstructMacroblock(PixelBuffer pixelBuffer, int[] offsets, MacroblockState[] blocks, int index, int mbX, int mbY) {
        this.frame = pixelBuffer;
        this.stride = pixelBuffer.stride()[0];
        this.chromaStride = pixelBuffer.stride()[2];
        // Luma pixel position of the macroblock. The plane bounds are the full macroblock grid
        // size in pixels.
        int x = mbX << 4;
        int y = mbY << 4;
        int planeWidth = this.mbWidth * 16;
        int planeHeight = this.mbHeight * 16;
        PixelBuffer reference = this.predictionFrames[blocks[index].getYMode() & 0xff];
        IntPair[] subblocks = blocks[index].getSubblocks();
        int splitType = blocks[index].getPartitionId();
        if (splitType == 0) {
            predictLuma(offsets, reference, x, y, 0, 0, 16, 8, planeWidth, planeHeight, subblocks[0].copy());
            predictLuma(offsets, reference, x, y, 0, 8, 16, 8, planeWidth, planeHeight, subblocks[1].copy());
        } else if (splitType == 1) {
            predictLuma(offsets, reference, x, y, 0, 0, 8, 16, planeWidth, planeHeight, subblocks[0].copy());
            predictLuma(offsets, reference, x, y, 8, 0, 8, 16, planeWidth, planeHeight, subblocks[1].copy());
        } else if (splitType == 2) {
            predictLuma(offsets, reference, x, y, 0, 0, 8, 8, planeWidth, planeHeight, subblocks[0].copy());
            predictLuma(offsets, reference, x, y, 8, 0, 8, 8, planeWidth, planeHeight, subblocks[1].copy());
            predictLuma(offsets, reference, x, y, 0, 8, 8, 8, planeWidth, planeHeight, subblocks[2].copy());
            predictLuma(offsets, reference, x, y, 8, 8, 8, 8, planeWidth, planeHeight, subblocks[3].copy());
        } else if (splitType == 3) {
            // With 4x4 partitioning the luma blocks are predicted one by one with bank 2, and
            // chroma is predicted separately below in four 4x4 blocks per plane.
            IntPair chromaVector = IntPair.createZero();
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    int lumaBase = offsets[0];
                    int rowOffset = row * 4;
                    // Block (row, col) sits at luma offset row * 4 * stride + col * 4 from the
                    // macroblock start and uses vector row * 4 + col.
                    predictLumaBlock((col << 2) + (lumaBase + this.stride * rowOffset), reference, subblocks[rowOffset + col].copy(), col * 4 + x,
                            rowOffset + y, 4, 4, planeWidth, planeHeight, this.stride, this.filterBanks[2]);
                }
            }
            int chromaX = x >> 1;
            int chromaY = y >> 1;
            int chromaPlaneWidth = planeWidth >> 1;
            int chromaPlaneHeight = planeHeight >> 1;
            for (int row = 0; row < 2; row++) {
                for (int col = 0; col < 2; col++) {
                    // Each chroma block uses the rounded average of its four luma sub-block vectors
                    int lumaRow = row * 2;
                    int lumaCol = col * 2;
                    // These are the indices of the 2x2 group of luma vectors covering this chroma
                    // block; for row 1, col 0 they are 8, 9, 12 and 13.
                    int topLeft = (lumaRow << 2) + lumaCol;
                    int topRight = topLeft + 1;
                    int bottomLeft = (lumaRow + 1 << 2) + lumaCol;
                    int bottomRight = bottomLeft + 1;
                    int sumX = subblocks[topLeft].first + subblocks[topRight].first + subblocks[bottomLeft].first + subblocks[bottomRight].first;
                    int sumY = subblocks[topLeft].second + subblocks[topRight].second + subblocks[bottomLeft].second + subblocks[bottomRight].second;
                    // Adding sum >> 31, which is -1 only for negative sums, makes rounding
                    // symmetric around zero. A sum of 6 gives 2 and -6 gives -2, while 5 gives 1
                    // and -5 gives -1.
                    int averageX = chromaVector.first = (sumX + 2 + (sumX >> 31)) >> 2;
                    int averageY = chromaVector.second = (sumY + 2 + (sumY >> 31)) >> 2;
                    if (this.reconParam == 3) {
                        chromaVector.first = averageX & ~7;
                        chromaVector.second = averageY & ~7;
                    }
                    int uBase = offsets[1];
                    int chromaRow = row * 4;
                    int cStride = this.chromaStride;
                    int chromaCol = col << 2;
                    // Chroma block (row, col) lies at chroma offset row * 4 * chromaStride + col *
                    // 4 in both U and V.
                    predictChroma(uBase + chromaRow * cStride + chromaCol, offsets[2] + cStride * chromaRow + chromaCol, reference, chromaVector.copy(),
                            col * 4 + chromaX, chromaRow + chromaY, 4, 4, chromaPlaneWidth, chromaPlaneHeight, this.chromaStride, this.filterBanks[2]);
                }
            }
        } else if (splitType == 4) {
            predictLuma(offsets, reference, x, y, 0, 0, 16, 16, planeWidth, planeHeight, blocks[index].getLeftCtx());
        }
    }

    /**
     * Intra-predicts the macroblock at (mbX, mbY) directly into the frame. Luma is one 16x16
     * prediction when getMode is below 4, otherwise sixteen 4x4 predictions, each followed by its
     * residual; U and V then share one chroma mode. The 4x4 path reads the pixels above and left
     * of each block from the frame, so those neighbours must already be reconstructed.
     */
    public void reconstructIntra(PixelBuffer pixelBuffer, int[] offsets, MacroblockState[] blocks, int index, int mbX, int mbY) {
        this.frame = pixelBuffer;
        this.stride = pixelBuffer.stride()[0];
        this.chromaStride = pixelBuffer.stride()[2];
        // This holds only when mbY is nonzero and excludeChromaPrediction is set. The call with
        // swap false at the end has the same test, so the two calls always pair up.
        if (mbY != 0 && (this.excludeChromaPrediction || mbY == 0)) {
            storeBorderPixels(this.imgInfo, mbX + 1, offsets[0], offsets[1], offsets[2], mbX, mbY, true);
        }
        if (blocks[index].getMode() < 4) {
            int lumaMode = mapBlockMode(blocks[index].getMode(), mbX, mbY);
            this.BCipher.getLumaBlocks()[lumaMode].writeBlock(this.frame.getPlanes()[0], offsets[0], this.stride);
        } else {
            int rowOffset = offsets[0];
            byte[] edgeBytes = blocks[index].getYcoeffs();
            // Four 127 values used as the above-right pixels along the top of the frame.
            byte[] defaultAbove = {127, 127, 127, 127};
            // These are the above-right pixels for column 3 blocks: the four pixels just past the
            // macroblock on the row above it.
            int mbAboveRightOffset = rowOffset - this.stride + 16;
            byte[] mbAboveRight = this.frame.getPlanes()[0];
            // In the last column there is no above-right macroblock: the last pixel of the row
            // above is repeated four times in its place.
            if (mbY != 0 && mbX == this.mbWidth - 1) {
                byte edge = mbAboveRight[mbAboveRightOffset - 1];
                mbAboveRight = new byte[]{edge, edge, edge, edge};
                mbAboveRightOffset = 0;
            }
            byte[][] residualFlags = DecoderState.getColorSpace().getTables();
            // For a dirty macroblock, 0 is written through Primitives.fillBytes into the first
            // four flags of each of the four rows.
            if (blocks[index].isDirty()) {
                Primitives.fillBytes(residualFlags[0], (byte) 0, false, 0, 4);
                Primitives.fillBytes(residualFlags[1], (byte) 0, false, 0, 4);
                Primitives.fillBytes(residualFlags[2], (byte) 0, false, 0, 4);
                Primitives.fillBytes(residualFlags[3], (byte) 0, false, 0, 4);
            }
            int modeIndex = 0;
            for (int row = 0; row < 4; row++) {
                // Starts at the pixels above and right of column 0 in this block row and advances
                // by 4 per column.
                int aboveRightOffset = rowOffset + 4 - this.stride;
                byte[] aboveRight = this.frame.getPlanes()[0];
                for (int col = 0; col < 4; col++) {
                    int targetStride = this.stride;
                    int colOffset = col * 4;
                    int blockOffset = rowOffset + colOffset;
                    byte[] target = this.frame.getPlanes()[0];
                    byte[] edgeBuffer = new byte[40];
                    // In the top macroblock row, row 0 blocks and every column 3 block use the 127
                    // values. Otherwise column 3 uses the macroblock's above-right pixels, and the
                    // other columns keep reading the frame row above them.
                    if (row != 0 && col != 3 || mbY != 0) {
                        if (col == 3) {
                            aboveRight = mbAboveRight;
                            aboveRightOffset = mbAboveRightOffset;
                        }
                    } else {
                        aboveRight = defaultAbove;
                        aboveRightOffset = 0;
                    }
                    boolean[] needsEdge = {false};
                    // Each block's mode byte is read from getYcoeffs at row * 4 + col.
                    int intMode = edgeBytes[modeIndex + col] & 0xff;
                    // Both are zero only for a block on the frame's left or top edge respectively
                    int leftIndex = mbX + col;
                    int topIndex = mbY + row;
                    // A mode whose neighbours are missing on a frame edge is either replaced (by
                    // 10, 12, 13 or 14) or kept and flagged to run on the padded edge buffer
                    // below.
                    switch (intMode) {
                        case 0:
                            if (leftIndex == 0 && topIndex != 0) {
                                needsEdge[0] = true;
                                break;
                            }
                            if (topIndex == 0) {
                                intMode = 12;
                            }
                            break;
                        case 1:
                            if (topIndex == 0) {
                                needsEdge[0] = true;
                                break;
                            }
                            if (leftIndex == 0) {
                                intMode = 13;
                            }
                            break;
                        case 2:
                        // Modes 2, 4, 5 and 6 use the padded buffer whenever the block touches the
                        // top or left frame edge.
                        case 4:
                        case 5:
                        case 6:
                            if (topIndex != 0 && leftIndex != 0) {
                                break;
                            }
                            needsEdge[0] = true;
                            break;
                        case 3:
                        case 7:
                            if (topIndex == 0) {
                                intMode = 12;
                            }
                            break;
                        case 8:
                            if (leftIndex == 0) {
                                intMode = 13;
                            }
                            break;
                        // Mode 9 becomes 10 on the left edge, 13 at the top-left corner and 14 on
                        // the top edge.
                        case 9:
                            if (leftIndex == 0) {
                                if (topIndex != 0) {
                                    intMode = 10;
                                    break;
                                }
                                intMode = 13;
                                break;
                            }
                            if (topIndex != 0) {
                                break;
                            }
                            intMode = 14;
                            break;
                        default:
                            break;
                    }
                    boolean useEdge = needsEdge[0];
                    int targetOffset;
                    // The 40-byte buffer has stride 8: byte 3 is the above-left corner, bytes 4 to
                    // 7 the row above, and bytes 11, 19, 27 and 35 the left column. The 4x4 block
                    // lands at 12, 20, 28 and 36. On the top edge the row above and the corner
                    // hold 127, and on the left edge the left column holds -127. At the top-left
                    // corner the corner byte keeps 127.
                    if (useEdge) {
                        // Predict into an 8-byte-wide buffer whose border holds the available neighbours or fill values
                        if (topIndex == 0) {
                            edgeBuffer[3] = 127;
                            edgeBuffer[4] = 127;
                            edgeBuffer[5] = 127;
                            edgeBuffer[6] = 127;
                            edgeBuffer[7] = 127;
                        } else {
                            ByteUtils.copyFourBytes(edgeBuffer, this.frame.getPlanes()[0], 4, blockOffset - this.stride);
                            if (leftIndex == 0) {
                                edgeBuffer[3] = -127;
                            } else {
                                edgeBuffer[3] = this.frame.getPlanes()[0][colOffset - this.stride - 1 + rowOffset];
                            }
                        }
                        if (leftIndex == 0) {
                            edgeBuffer[11] = -127;
                            edgeBuffer[19] = -127;
                            edgeBuffer[27] = -127;
                            edgeBuffer[35] = -127;
                        } else {
                            edgeBuffer[11] = this.frame.getPlanes()[0][rowOffset + (colOffset - 1)];
                            edgeBuffer[19] = this.frame.getPlanes()[0][colOffset + this.stride - 1 + rowOffset];
                            edgeBuffer[27] = this.frame.getPlanes()[0][colOffset + (this.stride << 1) - 1 + rowOffset];
                            edgeBuffer[35] = this.frame.getPlanes()[0][rowOffset + (colOffset + this.stride * 3 - 1)];
                        }
                        target = edgeBuffer;
                        targetStride = 8;
                        targetOffset = 12;
                    } else {
                        targetOffset = blockOffset;
                    }
                    // Above-right pixels come from aboveRight at aboveRightOffset whether or not
                    // the padded buffer is the target.
                    this.BCipher.getModeBlocks()[intMode].writeBlock(target, targetOffset, aboveRight, aboveRightOffset, targetStride);
                    if (useEdge) {
                        // Copies the four predicted rows from the padded buffer back into the
                        // frame at the block's position.
                        ByteUtils.copyFourBytes(this.frame.getPlanes()[0], edgeBuffer, blockOffset, 12);
                        ByteUtils.copyFourBytes(this.frame.getPlanes()[0], edgeBuffer, this.stride + blockOffset, 20);
                        ByteUtils.copyFourBytes(this.frame.getPlanes()[0], edgeBuffer, (this.stride << 1) + blockOffset, 28);
                        ByteUtils.copyFourBytes(this.frame.getPlanes()[0], edgeBuffer, this.stride * 3 + blockOffset, 36);
                    }
                    // Residual type 1 uses BlockCodec.addDcResidual and any other nonzero type
                    // uses the full block transform. Zero adds nothing.
                    int residualType = residualFlags[row][col] & 0xff;
                    if (residualType != 0) {
                        if (residualType == 1) {
                            // The coefficient levels for block (row, col) come from the same
                            // shared color-space object as the flags.
                            BlockCodec.addDcResidual(this.frame.getPlanes()[0], blockOffset, DecoderState.getColorSpace().getLevels()[row][col], this.stride);
                        } else {
                            DecoderState.subpixel.inverseTransform4x4(this.frame.getPlanes()[0], blockOffset, DecoderState.getColorSpace().getLevels()[row][col], this.stride);
                        }
                    }
                    aboveRightOffset += 4;
                }
                // Moves on to the next row of 4x4 blocks: four luma rows down and four mode bytes
                // further.
                rowOffset += this.stride * 4;
                modeIndex += 4;
            }
        }
        // The chroma mode uses the same edge remapping as the 16x16 luma mode and is written to
        // both U and V at their macroblock offsets.
        int chromaMode = mapBlockMode(blocks[index].getUvMode() & 0xff, mbX, mbY);
        this.BCipher.getChromaBlocks()[chromaMode].writeBlock(this.frame.getPlanes()[1], offsets[1], this.chromaStride);
        this.BCipher.getChromaBlocks()[chromaMode].writeBlock(this.frame.getPlanes()[2], offsets[2], this.chromaStride);
        // Runs the same border transfer with swap false for the pieces that follow that argument.
        if (mbY != 0 && (this.excludeChromaPrediction || mbY == 0)) {
            storeBorderPixels(this.imgInfo, mbX + 1, offsets[0], offsets[1], offsets[2], mbX, mbY, false);
        }
    }
}
