/*
 * Encodes an ARGB picture as a lossless bitstream and, through encodeArgb, wraps it in a chunk
 * with a tag, a little-endian size, a signature byte and optional padding. encodeImage counts the
 * distinct colors to decide on a palette and picks tile bit sizes and transforms (subtract green,
 * predictor, cross color). It then packs or copies the pixels into a working buffer, builds
 * backward references and per-tile histograms, clusters them, and writes Huffman headers followed
 * by the tokens. The picture, bit writer, pixels, transform bit count and hash chain are held in
 * fields and read back by collaborators through the package-private getters. Fields are set in
 * order, so encode or encodeArgb must assign the picture and writer before encodeImage runs.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.forms.imaging.codecs.webp.encoder.WebPEncoderOptions;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.engine.imaging.formats.core.huffman.BlockCommand;
import app.forms.engine.imaging.formats.core.huffman.HuffmanCodeBuilder;
import app.forms.engine.imaging.formats.core.huffman.HuffmanTable;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.Arrays;

public class LosslessEncoder {

    private AbstractStream output;
    private boolean useCrossColor;
    /**
     * Replaced by the public constructor and filled in by init through copyTo; it holds the
     * settings encodeImage reads.
     */
    private WebPEncoderOptions params = new WebPEncoderOptions();
    private boolean fastMode;
    private PixelBuffer picture;
    private boolean usePalette;
    private boolean useSubtractGreen;
    private boolean usePredictor;
    private BitWriter bitWriter;
    /**
     * Two splitters sized from the histogram tile count and handed to BlockEncoder2 and
     * BlockSplitter.build as shared scratch for reference building.
     */
    final BlockSplitter[] subEncoders = new BlockSplitter[2];
    private int paletteSize;
    private int[] palette;
    private int colorCacheBits;
    private BlockCopier hashChain;
    private BlockEncoder transform;
    /**
     * Working ARGB buffer, either palette-packed or a copy of the picture. It stays null until
     * allocateBuffers runs, and encodeImage tests for null to know whether packing already filled
     * it.
     */
    private int[] pixels;
    /**
     * Row stride of pixels; it is smaller than the picture width when several palette indices
     * share one word.
     */
    private int packedWidth;
    private int histogramBits;
    private int transformBits;

    public LosslessEncoder(AbstractStream output) {
        // The new options object becomes params, and init then copies its duplicate back into that
        // same object, so lossless ends up true in params.
        WebPEncoderOptions options = new WebPEncoderOptions(0);
        params = options;
        options.lossless = true;
        init(output, options.duplicate());
    }

    private LosslessEncoder(AbstractStream output, WebPEncoderOptions options) {
        init(output, options);
    }

    public static LosslessEncoder create(AbstractStream output, WebPEncoderOptions options) {
        return new LosslessEncoder(output, options);
    }

    /**
     * Encodes the current picture as a lossless image into the bit writer.
     *
     * @param useCache Determines whether or not the encoder may use a color cache.
     */
    private void encodeImage(boolean useCache) {
        // Quality is truncated to an int because every helper below takes an int.
        int quality = (int) params.quality;

        fastMode = params.method == 0;

        BitWriter bin = bitWriter;
        long initialByteOffset = bin.position();

        int pixelCount = picture.getWidth() * picture.getHeight();
        // One histogram slot per 16 pixels, rounded up; 100 pixels gives 99 / 16 + 1 = 7.
        int histogramImageXySize = (pixelCount - 1) / 16 + 1;

        // The transform flags and pixel buffer are reset so nothing carries over from an earlier
        // call on the same encoder.
        useCrossColor = false;
        usePredictor = false;
        useSubtractGreen = false;
        pixels = null;

        // An open-addressing hash set of 1024 slots. paletteUsed marks occupied slots and
        // paletteTable holds the color in each.
        byte[] paletteUsed = new byte[1024];
        int[] paletteTable = new int[1024];
        int numColors = 0;
        int h = picture.getWidth();
        int w = picture.getHeight();
        int[] pix = picture.getPixels();
        // Starting from the complement of the first pixel guarantees it differs, so the first
        // pixel is always inserted. After that only runs of changing colors are hashed.
        long prevColor = ~pix[0] & 0xffffffffL;
        boolean paletteParsingOk = true;
        scan:
        for (int y = 0, pixStart = 0; y < w; ++y, pixStart += picture.getWidth()) {
            for (int x = 0; x < h; ++x) {
                int pos = x + pixStart;
                if ((pix[pos] & 0xffffffffL) != prevColor) {
                    prevColor = pix[pos] & 0xffffffffL;
                    // A multiplicative hash truncated to 32 bits and shifted right by 22 keeps the
                    // top 10 bits, a slot in 0..1023.
                    long idx = (506832829L * prevColor & 0xffffffffL) >> 22 & 0xffffffffL;

                    while (true) {
                        int slot = (int) idx;
                        if (paletteUsed[slot] == 0) {
                            paletteTable[slot] = (int) prevColor;
                            paletteUsed[slot] = 1;
                            // A 257th distinct color aborts the whole scan, because a palette
                            // holds at most 256 entries.
                            if (++numColors > 256) {
                                paletteParsingOk = false;
                                break scan;
                            }
                            break;
                        }
                        if ((paletteTable[slot] & 0xffffffffL) == prevColor) {
                            break; // Color already known
                        }
                        // Some other color sits here, so do linear conflict resolution
                        idx = idx + 1L & 0x3ffL; // Wrap around
                    }
                }
            }
        }

        if (!paletteParsingOk) {
            usePalette = false;
        } else {
            // Colors are collected in slot order, so j ends equal to numColors.
            this.palette = new int[numColors];
            int j = 0;
            for (int i = 0; i < 1024; ++i) {
                if ((paletteUsed[i] & 0xff) != 0) {
                    palette[j] = paletteTable[i];
                    j++;
                }
            }
            paletteSize = j;
            // Sort the palette colors
            Arrays.sort(palette, 0, j);

            // Reorder the palette greedily by prediction cost
            if (!fastMode && HistogramStats.checkBitFlags(palette, j)) {
                int[] palletteCpy = palette;
                int predict = 0;

                for (int i = 0; i < j; ++i) {
                    int minScore = -1;
                    int idx = i;
                    int minScoreIdx = i;
                    for (; idx < j; ++idx) {
                        int score = HistogramStats.predictionCost(palletteCpy[idx], predict);
                        if (minScore > score) {
                            minScoreIdx = idx;
                            minScore = score;
                        }
                    }
                    int tmp = palette[minScoreIdx];
                    palette[minScoreIdx] = palette[i];
                    palette[i] = tmp;
                    predict = palletteCpy[i];
                }
            }
            usePalette = true;
        }

        int maxTransformTypeBits;
        int sizeCost;

        // The starting tile bit count drops as the method rises. With a palette and method 4 it
        // starts at 9 - 4 = 5.
        maxTransformTypeBits = (usePalette ? 9 : 7) - params.method;
        // Widens the tiles one bit at a time until the tile grid holds at most 2600 tiles.
        for (sizeCost = maxTransformTypeBits; BitMath.subSampleSize(picture.getWidth(), sizeCost) * BitMath.subSampleSize(picture.getHeight(), sizeCost)
                > 2600; sizeCost++) {
        }

        if (sizeCost < 2) {
            sizeCost = 2;
        } else if (sizeCost > 9) {
            sizeCost = 9;
        }

        histogramBits = sizeCost;
        // transformBits must be set here, before allocateBuffers, which sizes the transform grid
        // from it.
        transformBits = HistogramStats.limitCount(params.method, sizeCost);

        if (fastMode) {
            usePredictor = !usePalette;
            useSubtractGreen = !usePalette;
            useCrossColor = false;
        } else {
            // Single-element arrays act as out parameters for analyzeHistograms. Its mode can turn
            // the palette off again (4 keeps it), and 3 enables both subtract green and predictor.
            int[] mode = {0}, cost = {0};
            HistogramStats.analyzeHistograms(picture.getWidth(), picture.getHeight(), picture.getPixels(), usePalette, mode, cost);
            usePalette = mode[0] == 4;
            useSubtractGreen = mode[0] == 2 || mode[0] == 3;
            usePredictor = mode[0] == 1 || mode[0] == 3;
            // Cross color is used only when the predictor is on and the returned cost is zero.
            useCrossColor = (cost[0] == 0) && usePredictor;
        }

        hashChain = new BlockCopier(pixelCount);
        if (usePalette) {
            // A palette image is packed narrower, so half as many histogram slots suffice.
            histogramImageXySize /= 2;
        }
        subEncoders[0] = new BlockSplitter(histogramImageXySize);
        subEncoders[1] = new BlockSplitter(histogramImageXySize);

        // Despite its name, this is true only when no palette is used and nearLossless is below
        // 100. In that case the picture pixels are passed to refinePalette before encoding.
        boolean applyPalette = !usePalette && params.nearLossless < 100;
        int w_ = picture.getWidth();
        if (applyPalette) {
            PaletteRefiner.refinePalette(w_, picture.getHeight(), params.nearLossless, picture.getPixels());
        }

        // Encode palette
        if (usePalette) {
            int[] tmpPixs = picture.getPixels();

            int bits;
            // Picks how many palette indices share one pixel word: 2 or fewer colors give bits 3
            // (8 per word), up to 4 give 2 (4 per word), up to 16 give 1 (2 per word), otherwise 0
            // (one per word).
            if (paletteSize <= 4) {
                if (paletteSize <= 2) {
                    bits = 3;
                } else {
                    bits = 2;
                }
            } else if (paletteSize <= 16) {
                bits = 1;
            } else {
                bits = 0;
            }

            // Allocates the packed buffer at the reduced width and sets packedWidth, so the plain
            // copy below is skipped.
            allocateBuffers(BitMath.subSampleSize(picture.getWidth(), bits));
            {
                int[] packed = pixels;
                byte[] rowTmpSrc = new byte[picture.getWidth()];
                boolean cacheSuccessful = true;
                for (int i = 0; i < paletteSize; i++) {
                    // Only the green channel may differ for the lookup table to work
                    if ((palette[i] & 0xffff00ffL) != 0L) {
                        cacheSuccessful = false;
                        break;
                    }
                }

                int pixelsPosition = 0;
                int rowOffset = 0;
                if (cacheSuccessful) {
                    // Cache palette indices by green value
                    byte[] paletteTable1 = new byte[256];
                    for (int i = 0; i < paletteSize; ++i) {
                        paletteTable1[(palette[i] >> 8) & 0xff] = (byte) i;
                    }

                    for (int y = 0; y < picture.getHeight(); ++y) {
                        for (int x = 0; x < picture.getWidth(); ++x) {
                            rowTmpSrc[x] = paletteTable1[(tmpPixs[pixelsPosition + x] >> 8) & 0xff];
                        }
                        packRow(rowTmpSrc, bits, packed, rowOffset);
                        pixelsPosition += picture.getWidth();
                        rowOffset += packedWidth;
                    }
                } else {
                    // Remembers the last matched color and its index, so a run of equal pixels
                    // skips the linear palette search.
                    int color = palette[0];
                    int idx = 0;
                    for (int y = 0; y < picture.getHeight(); y++) {
                        for (int x = 0; x < picture.getWidth(); x++) {
                            int argb = tmpPixs[pixelsPosition + x];
                            if (argb != color) {
                                for (int k = 0; k < paletteSize; ++k) {
                                    if (argb == palette[k]) {
                                        color = argb;
                                        idx = k;
                                        break;
                                    }
                                }
                            }
                            rowTmpSrc[x] = (byte) idx;
                        }
                        packRow(rowTmpSrc, bits, packed, rowOffset);
                        pixelsPosition += picture.getWidth();
                        rowOffset += packedWidth;
                    }
                }

                bin.writeBits(1, 1); // Has transformation
                bin.writeBits(3, 2); // Transformation type

                Logger2.logIf(paletteSize > 0, "Does not meet the condition this.paletteSize >= 1");
                // Eight bits store size minus one, which covers 1 to 256 entries.
                bin.writeBits(paletteSize - 1, 8);
                // Runs from the end so each entry is subtracted from the still unmodified previous
                // one. The pixel indices were already computed above, so changing the palette here
                // does not affect them.
                for (int i = paletteSize - 1; i > 0; --i) {
                    // Subtract adjacent pixels to increase repetition
                    palette[i] = BitMath.subtractPixels(palette[i], palette[i - 1]);
                }
                // The palette is written as a one-row image of paletteSize pixels with a fixed
                // quality of 20.
                BlockEncoder2.encodeBlock(palette, hashChain, subEncoders, paletteSize, 1, 20, bin);
            }
        }

        if (pixels == null) {
            // With no palette, the picture is copied row by row into a buffer of full width.
            allocateBuffers(w_);
            int[] dst = pixels;
            int[] src = picture.getPixels();
            int rows = picture.getHeight();
            for (int i = 0; i < rows; ++i) {
                int offset = i * w_;
                System.arraycopy(src, offset, dst, offset, w_);
            }
            packedWidth = w_;
        }

        // The transforms run in the order subtract green, predictor, cross color, each on the
        // shared transform object built by the last allocateBuffers call.
        if (useSubtractGreen) {
            transform.writeDefaultModes();
        }

        if (usePredictor) {
            transform.encodeWithPredictors(quality, fastMode);
        }

        if (useCrossColor) {
            transform.searchBlockModes(packedWidth, picture.getHeight(), quality);
        }

        // Encode and write picture
        {
            bin.writeBits(0, 1); // No further transform

            int[] bytesWritten = {0};

            boolean beOptimizeResponsive = fastMode;
            // Number of histogram tiles over the packed image; it sizes histogramImage, which maps
            // each tile to a histogram index.
            long dataSize = BitMath.subSampleSize(packedWidth, histogramBits) *
                    BitMath.subSampleSize(picture.getHeight(), histogramBits) & 0xffffffffL;
            int histogramSymbols = (int) dataSize;
            short[] histogramImage = new short[histogramSymbols];

            Logger2.logIf(histogramBits >= 2, "Does not meet the condition this.histoBits >= Vp8LEncConst.MinHuffmanBits");
            Logger2.logIf(histogramBits <= 9, "Does not meet the condition this.histoBits <= Vp8LEncConst.MaxHuffmanBits");

            BlockSplitter refsTmp1 = new BlockSplitter(subEncoders[0].getCapacity());

            // A cache of 10 bits is requested only when useCache is set. build may change the
            // value through the one-element array, and the result is read back afterwards.
            colorCacheBits = useCache ? 10 : 0;
            int[] cacheBits = {colorCacheBits};

            BlockSplitter bestRefs = BlockSplitter.build(packedWidth, picture.getHeight(), pixels, quality, beOptimizeResponsive, cacheBits, hashChain, subEncoders);
            colorCacheBits = cacheBits[0];
            refsTmp1.mergeFrom(bestRefs);

            Histogram tmpHisto1 = new Histogram(histogramSymbols, colorCacheBits);
            Histogram tmpHisto2 = new Histogram(2, colorCacheBits);
            int tileXSize = packedWidth;
            int tileYSize = picture.getHeight();
            int histoXSize = histogramBits != 0 ? BitMath.subSampleSize(tileXSize, histogramBits) : 1;
            int histoYSize = histogramBits != 0 ? BitMath.subSampleSize(tileYSize, histogramBits) : 1;
            int histoSize = histoXSize * histoYSize;
            // Fast mode merges histograms into 4 bins, otherwise 64.
            int entropyCombineNumBins = beOptimizeResponsive ? 4 : 64;
            int symbolsSize = histoSize + 1;
            short[] tmpBitmap = null;

            Histogram origHisto = new Histogram(histoSize, colorCacheBits);
            // Entropy combining runs only with more than twice the bin count of histograms and
            // quality below 100. In fast mode that means more than 8.
            boolean useEntropyCombine = origHisto.getCount() > entropyCombineNumBins << 1 && quality < 100;

            if (useEntropyCombine) {
                tmpBitmap = new short[symbolsSize * entropyCombineNumBins];
            }
            int histogramBits = this.histogramBits;
            int writeHistoXSize = BitMath.subSampleSize(tileXSize, histogramBits);
            {
                int xPixel = 0;
                int yPixel = 0;
                BlockRefCursor c = new BlockRefCursor(refsTmp1);
                while (c.hasNext()) {
                    PixOrCopy v = c.current();
                    // Each command counts toward the tile holding its start pixel. With
                    // histogramBits 4, a start at x 37 and y 20 goes to entry 1 * writeHistoXSize
                    // + 2.
                    origHisto.getEntries()[(yPixel >> histogramBits) * writeHistoXSize + (xPixel >> histogramBits)].addCommand(v);

                    xPixel += v.getLength();
                    // A copy can span several rows, so the column is wrapped repeatedly, moving
                    // one row down each time.
                    while (xPixel >= tileXSize) {
                        xPixel -= tileXSize;
                        yPixel++;
                    }
                    c.advance();
                }

                tmpHisto1.absorb(origHisto);
                {
                    SymbolStats current = tmpHisto2.getEntries()[1];

                    if (useEntropyCombine) {
                        double combineCostFactor = SymbolStats.computeLambda(histoSize, quality);
                        origHisto.fillTileCache(tmpBitmap, beOptimizeResponsive);

                        current = tmpHisto1.refine(current, tmpBitmap, symbolsSize, entropyCombineNumBins, combineCostFactor, beOptimizeResponsive);
                    }

                    if (!beOptimizeResponsive || !useEntropyCombine) {
                        double x_ = quality / 100.0;
                        // The limit grows with the cube of quality: 100 gives 100, 50 gives 0.125
                        // * 99 + 1, truncated to 13, and 0 gives 1.
                        int cache_bits_initial_limit_ = (int) (x_ * x_ * x_ * 99.0 + 1.0);
                        SymbolStats combo = tmpHisto1.optimize(tmpHisto2.getEntries()[0], current, quality, cache_bits_initial_limit_);

                        // The combined histograms are compacted only when their count is within
                        // that limit.
                        if (tmpHisto1.getCount() <= cache_bits_initial_limit_) {
                            tmpHisto1.compact(combo);
                        }
                    }

                    tmpHisto1.assignTiles(origHisto, histogramImage);
                }

                int histogramCount = tmpHisto1.getCount();
                // Each histogram group gets five Huffman tables.
                int size = (int) (histogramCount * 5L);
                HuffmanTable[] dst = new HuffmanTable[size];
                for (int i = 0; i < size; i++) {
                    dst[i] = new HuffmanTable();
                }
                BlockEncoder2.prepareTrees(tmpHisto1, dst);

                if (colorCacheBits > 0) {
                    bin.writeBits(1, 1);
                    bin.writeBits(colorCacheBits, 4);
                } else {
                    bin.writeBits(0, 1); // No color cache
                }

                {
                    // A histogram image is written only when more than one histogram remains.
                    // Otherwise every tile uses the single group.
                    int useHuffmanCodes = ByteStream.toInt32FromBoolean(histogramCount > 1);
                    bin.writeBits(useHuffmanCodes, 1);
                    if (useHuffmanCodes != 0) {
                        int[] outData = new int[histogramSymbols];
                        // Recount the histograms from the highest index in use
                        histogramCount = 0;
                        for (int yValue = 0; yValue < dataSize; yValue++) {
                            int histogramValue = histogramImage[yValue] & 0xffff;
                            // Each histogram index is shifted left by 8 so it sits above the low
                            // byte of the pixel word written as the meta image.
                            outData[yValue] = histogramValue << 8;
                            if (histogramValue >= histogramCount) {
                                histogramCount = histogramValue + 1;
                            }
                        }

                        // Write histogram meta data
                        bin.writeBits(histogramBits - 2, 3);
                        BlockEncoder2.encodeBlock(outData, hashChain, subEncoders, BitMath.subSampleSize(packedWidth, histogramBits),
                                BitMath.subSampleSize(picture.getHeight(), histogramBits), quality, bin);
                    }
                }

                HuffmanCodeBuilder[] huffBits = (HuffmanCodeBuilder[]) ArrayBase.getInnerArray(
                        ArrayBase.newArray(
                                Conversions.getTypeInfo(
                                        HuffmanCodeBuilder.class
                                ),
                                57
                        )
                );

                // The largest table size sets the length of the command scratch array shared by
                // all header writes.
                int itemsCount = histogramCount * 5;
                int maxBits = 0;
                for (int k = 0; k < itemsCount; ++k) {
                    HuffmanTable codes = dst[k];
                    if (maxBits < codes.getSize()) {
                        maxBits = codes.getSize();
                    }
                }
                BlockCommand[] data = (BlockCommand[]) ArrayBase.getInnerArray(
                        ArrayBase.newArray(
                                Conversions.getTypeInfo(
                                        BlockCommand.class
                                ),
                                maxBits
                        )
                );
                for (int i = 0; i < itemsCount; ++i) {
                    HuffmanTable dst_ = dst[i];
                    // Each header is written before pruneSingleSymbol runs on that table, so
                    // pruning affects only the token writing that follows.
                    BlockEncoder2.writeHuffmanHeader(huffBits, data, dst_, bin);
                    BlockEncoder2.pruneSingleSymbol(dst_);
                }
                bytesWritten[0] = (int) (bin.position() - initialByteOffset);

                // Encode picture tokens
                BlockEncoder2.writeCommands(this.histogramBits == histogramBits ? packedWidth : packedWidth, histogramBits, refsTmp1, histogramImage, dst, bin);

                bin.position();
            }
        }
    }

    /**
     * Packs a row of palette indices into ARGB words with alpha 0xff, placing them from bit 8
     * upward. For bits 2 and x 5, the index goes into word 5 >> 2 = 1, shifted by 8 + 2 * 1 = 10.
     * The word is rewritten after each index, so its last write holds the whole group.
     */
    private void packRow(byte[] row, int bits, int[] out, int outPos) {
        long packedPixels = 0xff_00_00_00L;
        int x = 0;
        if (bits > 0) {
            int bitCount = 1 << (3 - bits);
            int bitMask = (1 << bits) - 1;
            for (; x < picture.getWidth(); ++x) {
                int xsub = x & bitMask;
                if (xsub == 0) {
                    // The word is reset at the start of each group of 1 << bits indices, which
                    // also restores the alpha byte.
                    packedPixels = 0xff_00_00_00L;
                }
                packedPixels |= ((row[x] & 0xff) << (8 + bitCount * xsub));
                out[(x >> bits) + outPos] = (int) packedPixels;
            }
        } else {
            // Use 32b 00 00 Index 00 pattern to make packed pixels
            for (; x < picture.getWidth(); ++x) {
                out[x + outPos] = (int) ((row[x] & 0xff) << 8 & 0xffffffffL | 0xff000000L);
            }
        }
    }

    private void init(AbstractStream output, WebPEncoderOptions options) {
        // Copies the options into params instead of keeping the caller's object.
        options.copyTo(params);
        this.output = output;
    }

    /**
     * Sizes the pixel buffer to width times picture height and creates the transform encoder over
     * a tile grid derived from transformBits. The picture and transformBits must already be set.
     */
    private void allocateBuffers(int width) {
        int tileSize = 1 << transformBits;
        int pixelCount = picture.getHeight() * width;
        long maxCount = tileSize * (long) width + width;
        int mbSize = BitMath.subSampleSize(width, transformBits) * BitMath.subSampleSize(picture.getHeight(), transformBits);
        pixels = new int[pixelCount];
        transform = new BlockEncoder(mbSize, maxCount, this);
        packedWidth = width;
    }

    public boolean encode(PixelBuffer picture, BitWriter bitWriter) {
        this.picture = picture;
        this.bitWriter = bitWriter;
        // No color cache is allowed on this path, and the result is true whenever the method
        // returns.
        encodeImage(false);
        return true;
    }

    final int getTransformBits() {
        return transformBits;
    }

    final int[] getArgb() {
        return pixels;
    }

    public boolean encodeArgb(int[] pixels, int width, int height) {
        picture = new PixelBuffer();
        picture.loadPixels(pixels, width, height);

        int imageSize = width * height;
        // Sizes the writer at twice the pixel count unless imageHint is 3, in which case it uses
        // the pixel count itself.
        int estimatedSize = params.imageHint != 3 ? imageSize << 1 : imageSize;
        bitWriter = new BitWriter(estimatedSize);

        // Width and height are stored minus one
        int widthInternal = picture.getWidth() - 1;
        int heightInternal = picture.getHeight() - 1;

        Logger2.logIf(widthInternal < 16383 && heightInternal < 16383,
                "Does not meet the condition width < Vp8LEncConst.InternalMaxDimension && height < Vp8LEncConst.InternalMaxDimension");

        BitWriter w = bitWriter;
        {
            // Fourteen bits per dimension; a 640 by 480 image writes 639 and 479.
            w.writeBits(widthInternal, 14);
            w.writeBits(heightInternal, 14);

            boolean alpha_used = picture.hasAlpha();
            w.writeBits(ByteStream.toInt32FromBoolean(alpha_used), 1);
            w.writeBits(0, 3); // Version
        }

        // The header bits above precede the image data in the same writer, and a color cache is
        // allowed here.
        encodeImage(true);
        {
            byte[] pixelData = bitWriter.getBytes();
            int bufSize = pixelData.length;
            // Chunk size includes the signature byte
            int size = bufSize + 1;
            output.write(ByteUtils.toBytesBe32(1448097868), 0, 4); // "VP8L" chunk tag
            byte[] bytes = ByteUtils.toBytesLe32(size);
            output.write(bytes, 0, bytes.length);
            // Writes the signature byte that the size above accounts for.
            output.write(new byte[]{47}, 0, 1);
            output.write(pixelData, 0, bufSize);
            // Pad odd-sized chunks to an even length
            if ((size & 1) != 0) {
                output.write(new byte[]{0}, 0, 1);
            }
        }
        return true;
    }

    final int getWidth() {
        return picture.getWidth();
    }

    /**
     * Returns the bit writer, not the picture.
     */
    final BitWriter getPicture() {
        return bitWriter;
    }

    final int getHeight() {
        return picture.getHeight();
    }

    final BlockCopier getHashChain() {
        return hashChain;
    }
}
