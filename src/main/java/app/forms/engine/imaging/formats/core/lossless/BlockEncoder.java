/*
 * Builds the per-block transform data of a lossless image encoder and writes its header and mode
 * grid to the source's bit writer. searchBlockModes visits blocks in raster order. For each block
 * it searches a mode byte and then an x/y offset pair, scoring candidate histograms against
 * histograms gathered from earlier blocks. It then applies the choice to the block's rows and
 * packs it into modes. encodeWithPredictors instead tries fourteen predictors per tile, reads
 * neighbours from rowBuffer, and writes residuals into the image; writeDefaultModes only writes a
 * header and transforms every pixel.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.core.media.video.render.pipeline.image.CodeLengthOrder;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class BlockEncoder {

    /**
     * Original pixels of the band of tile rows being predicted in encodeWithPredictors. Row 0 is
     * the row just above the band and rows 1 onward are the band itself, so the array must hold at
     * least (1 + tile size) × width values.
     */
    private final int[] rowBuffer;

    private final LosslessEncoder source;

    private final BitWriter writer;

    /**
     * One packed int per block or tile. searchBlockModes stores 0xFF, leftMode, topMode, mode from
     * high byte to low; encodeWithPredictors stores the predictor index in bits 8–15. The
     * constructor's estimatedBits sets the length, which must cover the block count.
     */
    private final int[] modes;

    BlockEncoder(int estimatedBits, long pixelCount, LosslessEncoder source) {
        this.rowBuffer = new int[(int) pixelCount];
        this.modes = new int[estimatedBits];
        this.source = source;
        // Fetched once from source; every header field and the mode grid of both search paths go
        // to this writer.
        this.writer = source.getPicture();
    }

    /**
     * Returns a bonus, a negative value, for histogram mass near zero. Bin 0 counts skipBin times;
     * bins i and 256 - i for i from 1 to 15 count with a weight that starts at geometric and
     * shrinks by 0.6 per step. The total is scaled by -0.1 and rounded through float. Example:
     * skipBin 3, geometric 2.4, histogram[0] = 10, histogram[1] = 1, all else zero gives (30 +
     * 2.4) × -0.1 = -3.24.
     */
    private static double weightedSum(int[] histogram, int skipBin, double geometric) {
        double entropy = (double) skipBin * histogram[0];
        for (int i = 1; i < 256 / 16; ++i) {
            entropy += geometric * (histogram[i] + histogram[256 - i]);
            geometric *= 0.6;
        }
        return (float) (entropy * -0.1);
    }

    /**
     * Cost of giving the block the offset pair (rowModeCode, lastLineModeCode). The histogram the
     * pair produces is priced against sharedBuffer. Then 3.0 comes off for each match with a
     * neighbour's topMode or leftMode and for each zero code, so reused and zero offsets win
     * near-ties. Matches compare unsigned low bytes, so a code of -1 matches a stored byte of 255.
     */
    private double scoreCandidate(int pixelOffset, int imageWidth, int blockWidth, int blockHeight, BlockMode leftHint, BlockMode upperHint, int rowModeCode, int lastLineModeCode, int[] sharedBuffer) {
        int[] scratchHistogram = new int[256];

        int[] rawImage = this.source.getArgb();

        byte rowModeByte = (byte) rowModeCode;
        byte lastLineModeByte = (byte) lastLineModeCode;

        HistogramCost.collectCandidateHistogram(rawImage,
                pixelOffset,
                imageWidth,
                blockWidth,
                blockHeight,
                rowModeByte,
                lastLineModeByte,
                scratchHistogram);

        double score = histogramCost(sharedBuffer, scratchHistogram);
        int unsignedRowMode = rowModeByte & 255;
        if (unsignedRowMode == (leftHint.topMode & 0xFF)) {
            score -= 3.0;
        }
        if (unsignedRowMode == (upperHint.topMode & 0xFF)) {
            score -= 3.0;
        }
        int unsignedLastLineMode = lastLineModeByte & 255;
        if (unsignedLastLineMode == (leftHint.leftMode & 0xFF)) {
            score -= 3.0;
        }
        if (unsignedLastLineMode == (upperHint.leftMode & 0xFF)) {
            score -= 3.0;
        }
        // This test uses the int code rather than its byte, so a code of 256 keeps the low-byte
        // matches above but not this bonus.
        if (rowModeCode == 0) {
            score -= 3.0;
        }
        if (lastLineModeCode == 0) {
            score -= 3.0;
        }
        return score;
    }

    /**
     * Same scheme as scoreCandidate for the single mode byte. It takes the histogram price plus
     * the near-zero bonus, minus 3.0 for a match with the left or upper block's mode and minus 3.0
     * when the code is zero.
     */
    private double scoreMode(int pixelOffset, int imageWidth, int blockWidth, int blockHeight, BlockMode leftHint, BlockMode upperHint, int blockModeCode, int[] sharedBuffer) {
        int[] scratchHistogram = new int[256];

        int[] rawImage = this.source.getArgb();

        byte blockModeByte = (byte) blockModeCode;

        HistogramCost.collectModeHistogram(rawImage,
                pixelOffset,
                imageWidth,
                blockWidth,
                blockHeight,
                blockModeByte,
                scratchHistogram);

        double score = histogramCost(sharedBuffer, scratchHistogram);
        int unsignedBlockMode = blockModeByte & 255;
        if (unsignedBlockMode == (leftHint.mode & 0xFF)) {
            score -= 3.0;
        }
        if (unsignedBlockMode == (upperHint.mode & 0xFF)) {
            score -= 3.0;
        }
        if (blockModeCode == 0) {
            score -= 3.0;
        }
        return score;
    }

    /**
     * Bit cost of candidate given the accumulated histogram, plus weightedSum with bin 0 counted
     * three times and a starting weight of 2.4; lower is better.
     */
    private double histogramCost(int[] accumulated, int[] candidate) {
        return HistogramCost.histogramBitCost(candidate, accumulated) + weightedSum(candidate, 3, 2.4);
    }

    /**
     * Splits a packed pixel into its four bytes, high to low, and counts each in
     * channelHistograms[0] to [3]; each inner array needs 256 entries.
     */
    private static void addToHistograms(int[][] channelHistograms, int packedValue) {
        channelHistograms[0][0xFF & ((packedValue & 0xFFFFFFFF) >> 24)]++;
        channelHistograms[1][(packedValue & 0xFFFFFFFF) >> 16 & 0xFF]++;
        channelHistograms[2][(packedValue & 0xFFFFFFFF) >> 8 & 0xFF]++;
        channelHistograms[3][0xFF & packedValue]++;
    }

    /**
     * Each block's decision feeds the left context, the mode grid and the shared histograms used
     * to score the blocks after it, so blocks must be handled in this raster order. searchEffort
     * scales both searches.
     */
    final void searchBlockModes(int imageWidth, int imageHeight, int searchEffort) {
        int blockSizeBits = source.getTransformBits();
        int block_xSize = BitMath.subSampleSize(imageWidth, blockSizeBits);
        int block_ySize = BitMath.subSampleSize(imageHeight, blockSizeBits);
        int blockSize = 1 << blockSizeBits;

        int blocksPerRow = BitMath.subSampleSize(imageWidth, blockSizeBits);
        int blocksPerColumn = BitMath.subSampleSize(imageHeight, blockSizeBits);

        int[] precomputedHistogram1 = new int[256];
        int[] precomputedHistogram0 = new int[256];
        // upperContext describes the block above and leftContext the block decided just before. At
        // the start of a row, leftContext still holds the last block of the previous row. Both
        // start as zeros, and upperContext stays zero through the first block row.
        BlockMode upperContext = new BlockMode();
        BlockMode leftContext = new BlockMode();

        upperContext.reset();
        leftContext.reset();

        for (int blockRow = 0; blockRow < blocksPerColumn; ++blockRow) {
            for (int blockCol = 0; blockCol < blocksPerRow; ++blockCol) {

                int pixelXMin = blockCol * blockSize;
                int pixelYMin = blockRow * blockSize;
                int pixelXMax = pixelXMin + blockSize;
                int pixelXExclusive = Primitives.min(pixelXMax, imageWidth);
                int pixelYMax = pixelYMin + blockSize;
                int pixelYExclusive = Primitives.min(pixelYMax, imageHeight);

                int flatBlockIndex = blocksPerRow * blockRow + blockCol;

                if (blockRow != 0) {
                    // Unpacks the above block's word from modes, the inverse of the packing done
                    // after each block's search.
                    int aboveBlockMode = modes[flatBlockIndex - blocksPerRow];
                    upperContext.mode = (byte) aboveBlockMode;
                    upperContext.topMode = (byte) (aboveBlockMode >> 8);
                    upperContext.leftMode = (byte) (aboveBlockMode >> 16);
                }

                int effectiveWidth = Primitives.min(pixelXMax, imageWidth);
                int effectiveHeight = Primitives.min(pixelYMax, imageHeight);
                int blockWidth = effectiveWidth - pixelXMin;
                int blockHeight = effectiveHeight - pixelYMin;

                int currentPixelOffset = pixelYMin * imageWidth + pixelXMin;

                BlockMode serialMode = new BlockMode();
                serialMode.reset();

                BlockMode[] refMode = {serialMode};
                // Rounds of the coarse mode search. Effort 0 gives 4 rounds with steps 32, 16, 8,
                // 4; effort 100 adds 700 >> 8 = 2 more rounds, with steps 2 and 1.
                int iterations = (searchEffort * 7 >> 8) + 4;

                // Mode 0 is the starting best, so a candidate must score strictly lower to replace
                // it.
                double lowestDistance = scoreMode(currentPixelOffset, imageWidth, blockWidth, blockHeight,
                        leftContext, upperContext, 0, precomputedHistogram1);
                int bestModeCode = 0;

                for (int multiplier = 0; multiplier < iterations; ++multiplier) {

                    int offsetMagnitude = 32 >> multiplier;
                    // Probes best - step, then best + step. If the first probe wins, the second is
                    // taken from the new best and lands back on the old one. Example: best 0 with
                    // step 32 tries -32, and if that wins tries 0 again.
                    for (int currentSignedOffset = -offsetMagnitude; currentSignedOffset <= offsetMagnitude; currentSignedOffset += 2 * offsetMagnitude) {

                        int candidateModeCode = currentSignedOffset + bestModeCode;
                        double candidateDistance = scoreMode(currentPixelOffset,
                                imageWidth,
                                blockWidth,
                                blockHeight,
                                leftContext,
                                upperContext,
                                candidateModeCode,
                                precomputedHistogram1);

                        if (candidateDistance < lowestDistance) {
                            lowestDistance = candidateDistance;
                            bestModeCode = candidateModeCode;
                        }

                    }

                }

                // Only the low byte of the searched code is kept, so codes 40 and -216 give the
                // same mode byte.
                refMode[0].mode = (byte) bestModeCode;

                refMode[0].copyTo(serialMode);
                refMode[0] = serialMode;

                int modeRadiusLimit = 0;

                // Effort picks how many entries of CodeLengthOrder.STEP_SIZES the offset search
                // uses: below 25 only the first, above 50 all of them, otherwise four.
                if (searchEffort < 25) {
                    modeRadiusLimit = 1;
                } else if (searchEffort > 50) {
                    modeRadiusLimit = CodeLengthOrder.STEP_SIZES.length;
                } else {
                    modeRadiusLimit = 4;
                }

                // The offset search starts from the pair (0, 0) and prices against
                // precomputedHistogram0, the low-byte counts. The mode search above used
                // precomputedHistogram1.
                float localLowestDistance = (float) scoreCandidate(currentPixelOffset, imageWidth, blockWidth, blockHeight,
                        leftContext, upperContext, 0, 0, precomputedHistogram0);

                int bestDeltaYFine = 0;
                int bestDeltaXFine = 0;

                for (int radius = 0; radius < modeRadiusLimit; ++radius) {
                    byte candidateRadius = CodeLengthOrder.STEP_SIZES[radius];

                    for (int deltaIndex = 0; deltaIndex < CodeLengthOrder.DIRECTIONS.length; ++deltaIndex) {

                        // Each direction is scaled by the current step and added to the best pair
                        // so far. That pair can change inside this loop, so later directions start
                        // from a pair found earlier in the same step.
                        int deltaX = bestDeltaXFine + candidateRadius * CodeLengthOrder.DIRECTIONS[deltaIndex][0];
                        int deltaY = bestDeltaYFine + candidateRadius * CodeLengthOrder.DIRECTIONS[deltaIndex][1];

                        float newPixelDistance = (float) scoreCandidate(
                                currentPixelOffset,
                                imageWidth,
                                blockWidth,
                                blockHeight,
                                leftContext,
                                upperContext,
                                deltaX,
                                deltaY,
                                precomputedHistogram0);

                        if (newPixelDistance < localLowestDistance) {
                            localLowestDistance = newPixelDistance;
                            bestDeltaYFine = deltaY;
                            bestDeltaXFine = deltaX;
                        }

                        if (searchEffort < 25 && radius == 4) {
                            break;
                        }

                    }

                    // Once the step of 2 has been tried with the pair still at (0, 0), the search
                    // ends and the block keeps no offset.
                    if (candidateRadius == 2 && bestDeltaXFine == 0 && bestDeltaYFine == 0) {
                        break;
                    }

                }

                // The x offset goes in topMode and the y offset in leftMode; later blocks'
                // contexts are matched against these fields.
                refMode[0].topMode = (byte) bestDeltaXFine;
                refMode[0].leftMode = (byte) bestDeltaYFine;

                refMode[0].copyTo(serialMode);
                // leftContext now holds this block's choice, which the next block in the row is
                // scored against.
                serialMode.copyTo(leftContext);
                // Packs 0xFF, leftMode, topMode, mode from high byte to low. Each byte is masked
                // first, so a negative byte does not spill into the fields above it.
                modes[flatBlockIndex] = (int) ((0xFF000000L | ((leftContext.leftMode & 0xFF) << 16))
                        | ((leftContext.topMode & 0xFF) << 8))
                        | (leftContext.mode & 0xFF);

                BlockMode bestMode = leftContext.copy();

                // encodableHeight is the pixel count of one block row, clipped at the right edge.
                // encodableWidth is the number of block rows, clipped at the bottom. The loop
                // applies the mode row by row, advancing one image width each time.
                int encodableHeight = Primitives.min(blockSize, imageWidth - pixelXMin);
                int encodableWidth = Primitives.min(blockSize, imageHeight - pixelYMin);
                currentPixelOffset += 0;

                int[] processingImageBuffer = source.getArgb();

                while (encodableWidth > 0) {
                    HistogramCost.applyBlockMode(bestMode,
                            processingImageBuffer,
                            currentPixelOffset,
                            encodableHeight);
                    currentPixelOffset += imageWidth;
                    encodableWidth -= 1;
                }

                // Counts the block's pixels, read after the mode was applied, into the shared
                // histograms that later blocks are priced against. Bits 16–23 go to
                // precomputedHistogram1 and the low byte to precomputedHistogram0.
                int[] ilil = source.getArgb();
                for (int lineIndex = pixelYMin; lineIndex < pixelYExclusive; ++lineIndex) {

                    int lineBase = lineIndex * imageWidth;

                    for (int timesTheLineIndex = pixelXMin + lineBase; timesTheLineIndex < lineBase + pixelXExclusive; ++timesTheLineIndex) {

                        int leftPixel = ilil[timesTheLineIndex];

                        // 跳过与左侧两像素相同、且左侧三像素与上一行对应位置相同的像素
                        if (timesTheLineIndex < 2
                                || leftPixel != ilil[timesTheLineIndex - 2]
                                || leftPixel != ilil[timesTheLineIndex - 1]) {

                            // The index < 2 and index < imageWidth + 2 tests keep the reads at
                            // index - 2 and in the row above, down to index - imageWidth - 2,
                            // inside the array.
                            if (timesTheLineIndex < imageWidth + 2
                                    || (ilil[timesTheLineIndex - 2] != ilil[timesTheLineIndex - imageWidth - 2]
                                    || ilil[timesTheLineIndex - 1] != ilil[timesTheLineIndex - imageWidth - 1]
                                    || leftPixel != ilil[timesTheLineIndex - imageWidth])) {

                                ++precomputedHistogram1[(leftPixel >> 16) & 0xFF];
                                ++precomputedHistogram0[leftPixel & 0xFF];

                            }
                        }
                    }
                }
            }
        }

        // Header: the values 1 and 1, then blockSizeBits - 2 in three bits, so 16-pixel blocks
        // (exponent 4) are written as 2. The kind value 1 here differs from 0 in
        // encodeWithPredictors and 2 in writeDefaultModes.
        writer.writeBits(1, 1);
        writer.writeBits(1, 2);
        Logger2.logIf(blockSizeBits >= 2, "Does not meet the condition ccolorTransformBits >= 2");

        writer.writeBits(blockSizeBits - 2, 3);
        // The modes grid, block_xSize by block_ySize, is coded through the source's hash chain and
        // sub-encoders.
        BlockEncoder2.encodeBlock(modes,
                source.getHashChain(),
                source.subEncoders,
                block_xSize,
                block_ySize,
                searchEffort,
                writer);
    }

    /**
     * Writes the flag and kind 2, then transforms the whole pixel array, width × height values
     * from index 0, with no per-block search and no mode grid.
     */
    final void writeDefaultModes() {
        writer.writeBits(1, 1);
        writer.writeBits(2, 2);

        HistogramCost.transformPixelRange(this.source.getArgb(), 0, this.source.getWidth() * this.source.getHeight());
    }

    /**
     * Tile size is 1 << predictorBits in both directions; RowPredictorHeight holds that size and
     * RowPredictorWidth the image width. With useDefaultMode every tile gets predictor 11;
     * otherwise each tile tries all 14 predictors and keeps the cheapest.
     */
    final void encodeWithPredictors(int searchEffort, boolean useDefaultMode) {
        int predictorBits = source.getTransformBits();
        int predictorWidth = BitMath.subSampleSize(source.getWidth(), predictorBits);
        int predictorHeight = BitMath.subSampleSize(source.getHeight(), predictorBits);
        int RowPredictorWidth = source.getWidth();
        int imageHeight = source.getHeight();
        int RowPredictorHeight = 1 << predictorBits;
        int blockWidth = BitMath.subSampleSize(RowPredictorWidth, predictorBits);
        int blockHeight = BitMath.subSampleSize(imageHeight, predictorBits);

        // Four 256-bin channel histograms of tiles already done. Each candidate's residuals are
        // priced against them, so a predictor whose residuals resemble earlier ones costs less.
        int[][] tmpHistogram = new int[4][];

        for (int i = 0; i < tmpHistogram.length; ++i) {
            tmpHistogram[i] = new int[256];
        }

        int[] image = source.getArgb();

        for (int blockIndex = 0; blockIndex < blockHeight; ++blockIndex) {

            int blockTop = blockIndex * RowPredictorHeight;
            // The last band may be shorter: an image 100 rows high with 16-row tiles leaves 100 -
            // 96 = 4 rows in band 6.
            int currentHistogramHeight = blockIndex < blockHeight - 1 ? RowPredictorHeight : imageHeight - blockTop;

            // rowBuffer 的第 0 行保存上一块带的最后一行，其后是当前块带的各行
            if (blockIndex > 0) {
                // The source offset width + (tile - 1) × width is the last row of the previous
                // band in rowBuffer. That band was always full height, because only the last band
                // can be short.
                System.arraycopy(this.rowBuffer, RowPredictorWidth + (RowPredictorHeight - 1) * RowPredictorWidth, this.rowBuffer, 0, RowPredictorWidth);
            }

            // Predictions read neighbours only from rowBuffer, so they see the band's pixels as
            // they were before any residual of this band is written.
            System.arraycopy(image, blockTop * RowPredictorWidth, this.rowBuffer, RowPredictorWidth, currentHistogramHeight * RowPredictorWidth);

            for (int subBlockIndex = 0; subBlockIndex < blockWidth; ++subBlockIndex) {
                int blockStart = subBlockIndex * RowPredictorHeight;
                int blockEnd = (subBlockIndex + 1) * RowPredictorHeight;

                if (blockEnd > RowPredictorWidth) {
                    blockEnd = RowPredictorWidth;
                }

                int bestMode;

                if (useDefaultMode) {
                    bestMode = 11;
                } else {

                    int currentXOffset = subBlockIndex << predictorBits;
                    int currentYOffset = blockIndex << predictorBits;
                    int endY = Primitives.min(RowPredictorHeight, imageHeight - currentYOffset);
                    int endX = Primitives.min(RowPredictorHeight, RowPredictorWidth - currentXOffset);
                    bestMode = 0;
                    // Predictors are tried in index order. A new one wins only if its rounded cost
                    // is at least 1e-6 lower, so on a tie the lower index stays.
                    double bestSelectionCost = Float.MAX_VALUE;

                    for (int x = 0; x < 14; ++x) {
                        LookupFunction selectedPredictor = Predictors.ALL[x];
                        int[][] currentPredictionHistogram = new int[4][];

                        for (int j = 0; j < currentPredictionHistogram.length; ++j) {
                            currentPredictionHistogram[j] = new int[256];
                        }

                        // upperRowOffset starts at row 0 of rowBuffer, the row above the band, and
                        // currentRowOffset is always one row below it.
                        int upperRowOffset = 0;

                        for (int yIndex = 0; yIndex < endY; ++yIndex) {

                            int currentOffset = currentYOffset + yIndex;
                            int currentRowOffset = upperRowOffset + RowPredictorWidth;

                            for (int xIndex = 0; xIndex < endX; ++xIndex) {
                                int predictionError;

                                int mode = xIndex + currentXOffset;

                                // Edge rules: the image's top-left pixel has a fixed prediction,
                                // the rest of the top image row uses the left pixel, and the first
                                // column uses the pixel above. Only interior pixels use the
                                // predictor, which gets the left pixel and the index of the pixel
                                // above.
                                if (currentOffset == 0) {
                                    if (mode == 0) {
                                        // 不透明黑色 (0xFF000000)
                                        predictionError = -16777216;
                                    } else {
                                        predictionError = this.rowBuffer[currentRowOffset + mode - 1];
                                    }
                                } else if (mode == 0) {
                                    predictionError = this.rowBuffer[upperRowOffset + mode];
                                } else {
                                    predictionError = selectedPredictor.applyLookup(this.rowBuffer[currentRowOffset + mode - 1], this.rowBuffer,
                                            upperRowOffset + mode);
                                }

                                // The residual is the actual pixel minus its prediction, and its
                                // four bytes are counted separately.
                                int lastPredictionErrorValue = BitMath.subtractPixels(this.rowBuffer[currentRowOffset + mode], predictionError);
                                addToHistograms(currentPredictionHistogram, lastPredictionErrorValue);
                            }

                            upperRowOffset = currentRowOffset;
                        }

                        double RGBMinCost = 0.0;

                        for (int j = 0; j < 4; ++j) {
                            // Each channel adds its near-zero bonus (bin 0 once, starting weight
                            // 0.94) and its bit cost against the running histogram of that
                            // channel.
                            RGBMinCost = RGBMinCost + weightedSum(currentPredictionHistogram[j], 1, 0.94)
                                    + HistogramCost.histogramBitCost(currentPredictionHistogram[j], tmpHistogram[j]);
                        }

                        RGBMinCost = MathUtils.roundTo(RGBMinCost, 6);

                        if (bestSelectionCost - RGBMinCost >= 1.0E-6) {
                            bestMode = x;
                            bestSelectionCost = RGBMinCost;
                        }
                    }
                }

                // Only the predictor index is stored, in bits 8–15 under an opaque top byte;
                // predictor 11 gives 0xFF000B00.
                modes[blockWidth * blockIndex + subBlockIndex] = (int) (0xFF000000L | (bestMode << 8));

                int rowSkipMask = subBlockIndex << predictorBits;
                int modeRadius = blockIndex << predictorBits;
                int bestRowPixelCode = Primitives.min(RowPredictorHeight, imageHeight - modeRadius);
                int bestColumnPixelCode = Primitives.min(RowPredictorHeight, RowPredictorWidth - rowSkipMask);
                // The second pass repeats the search's edge rules with the chosen predictor and
                // writes each residual into the image at the pixel's true position.
                LookupFunction bestPredictor = Predictors.ALL[bestMode];

                int[] photo = this.source.getArgb();

                int targetRowOffset = 0;

                for (int predictedRowIndex = 0; predictedRowIndex < bestRowPixelCode; ++predictedRowIndex) {
                    int currentRowSkipCode = modeRadius + predictedRowIndex;
                    int upperNeighborOffset = targetRowOffset + RowPredictorWidth;

                    for (int predictedColumnIndex = 0; predictedColumnIndex < bestColumnPixelCode; ++predictedColumnIndex) {
                        int encodedPixel;

                        int encodedYOffset = predictedColumnIndex + rowSkipMask;
                        int predPixelIndex = currentRowSkipCode * RowPredictorWidth + encodedYOffset;

                        if (currentRowSkipCode == 0) {
                            if (encodedYOffset == 0) {
                                encodedPixel = -16777216;
                            } else {
                                encodedPixel = this.rowBuffer[upperNeighborOffset + encodedYOffset - 1];
                            }

                        } else if (encodedYOffset == 0) {
                            encodedPixel = this.rowBuffer[targetRowOffset + encodedYOffset];
                        } else {
                            encodedPixel = bestPredictor.applyLookup(this.rowBuffer[upperNeighborOffset + encodedYOffset - 1],
                                    this.rowBuffer,
                                    targetRowOffset + encodedYOffset);
                        }

                        int rawPixel = this.rowBuffer[upperNeighborOffset + encodedYOffset];
                        photo[predPixelIndex] = BitMath.subtractPixels(rawPixel, encodedPixel);
                    }

                    targetRowOffset = upperNeighborOffset;
                }

                // Adds the tile's pixels, as read from the image array at this point, to
                // tmpHistogram. It covers the band's rows, clipped at the image bottom, and the
                // tile's columns from blockStart to blockEnd.
                for (int histogramUpdateIndex = 0; histogramUpdateIndex < RowPredictorHeight; ++histogramUpdateIndex) {

                    int pixelRow = blockTop + histogramUpdateIndex;

                    if (pixelRow >= imageHeight) {
                        break;
                    }

                    for (int historyIndex = blockStart; historyIndex < blockEnd; ++historyIndex) {
                        int currentPixelValue = image[pixelRow * RowPredictorWidth + historyIndex];
                        addToHistograms(tmpHistogram, currentPixelValue);
                    }
                }
            }
        }

        // Header for this path: 1, then kind 0, then predictorBits - 2 in three bits, followed by
        // the predictorWidth × predictorHeight grid of modes.
        writer.writeBits(1, 1);

        writer.writeBits(0, 2);

        Logger2.logIf(predictorBits >= 2, "Does not meet the condition predBits >= 2");

        writer.writeBits(predictorBits - 2, 3);
        BlockEncoder2.encodeBlock(modes,
                source.getHashChain(),
                source.subEncoders,
                predictorWidth,
                predictorHeight,
                searchEffort,
                writer);
    }

}
