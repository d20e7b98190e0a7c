/*
 * Decodes CCITT fax-coded TIFF strips or tiles into int pixel arrays and sends them to a
 * GlyphRenderer. decodeStrip builds a Visitor and lets InterlacedTiler walk the requested region
 * with it: RowModeDecoder in the tiled case, StripDecoder otherwise. StripDecoder's constructor
 * wires a BlockDecoder bit reader and a SegmentDecoder to one concrete fax decoder, chosen by the
 * owner's getBitDepth value. Each decoder's decodeRows loops while the SegmentDecoder has room,
 * moving it to the next layer between rows and feeding it run lengths through advance calls. The
 * decoders share the reader, the SegmentDecoder and the PaintState, and RegionCopyFilter copies
 * the decoded array, or part of it, to the renderer.
 */
package app.forms.imaging.codec.formats.tiff;

import app.forms.core.imaging.tiff.Compression;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.binary.BinaryReader;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import imaging.sdk.core.framework.internal.shared.processing.CopyableOption;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.core.codecs.formats.raster.fax.BlockDecoder;
import app.imaging.core.codecs.formats.raster.fax.CodingParams;
import app.imaging.core.codecs.formats.raster.fax.SegmentDecoder;
import app.imaging.core.codecs.formats.raster.fax.SubbandParams;
import app.forms.core.image.codec.tiff.fax.HuffmanTables;
import app.forms.imaging.render.impl.tiles.TileAssembler;
import app.forms.imaging.render.impl.tiles.TileSource;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class CcittFaxDecoder extends StripTileDecoder
{
    /**
     * Handed to InterlacedTiler and to every fax decoder. FaxDecoderBase reads its error recovery
     * mode and row limit from it, so one PaintState governs both tiling and error handling.
     */
    private final PaintState sharedBuffer;

    /**
     * The buffer is stored by reference. The other three arguments go to the StripTileDecoder
     * base.
     */
    public CcittFaxDecoder(
            final TiffDirectory directory,
            final int bitDepth,
            final int pixelCount,
            final PaintState buffer)
    {
        super(directory, bitDepth, pixelCount);
        sharedBuffer = buffer;
    }

    @Override
    public void decodeStrip(final BinaryReader bitInput, final Rect2 targetRegion, final GlyphRenderer output)
    {
        // When tiled, decoding covers one whole tile (tile width bitOffset by tile length bitsPerSample2) from
        // the origin. Otherwise it covers exactly the requested region.
        final Rect2 decodeRegion = this.hasSampleFormat
                ? new Rect2(0, 0, this.bitOffset, this.bitsPerSample2)
                : targetRegion;
        // The visitor is built before the tiler runs, so its constructor already reads the
        // directory and calls seekBlock on a new BlockDecoder over bitInput before any region is
        // visited.
        InterlacedTiler.processWithMode(
                targetRegion,
                this.hasSampleFormat
                        ? new RowModeDecoder(
                                this,
                                bitInput,
                                output,
                                decodeRegion)
                        : new StripDecoder(this, bitInput, output, decodeRegion),
                this.sharedBuffer);
    }

    /**
     * Visitor for tiled images that is also a TileSource. visit gives the region to a
     * TileAssembler, and readTile re-targets the shared fax decoder at one viewport and decodes
     * it.
     */
    static final class RowModeDecoder extends StripDecoder implements TileSource
    {
        /**
         * Same object as the owner passed to the base constructor. It is kept here so the tile
         * geometry fields and options can be read in readTile and visit.
         */
        private final CcittFaxDecoder outer;

        public RowModeDecoder(
                final CcittFaxDecoder owner,
                final BinaryReader bitInput,
                final GlyphRenderer callback,
                final Rect2 viewport)
        {
            // NOTE: StripDecoder already initializes output via base constructor
            super(owner, bitInput, callback, viewport);
            this.outer = owner;
        }

        /**
         * Order matters here. setInput comes first so the decoder writes into a SegmentDecoder for
         * this viewport, built with strip index 0, the tile width and a flag that is true when the
         * photometric interpretation is 0. For HybridDecoder, setInput also resets its reference
         * line. skipBits then moves the reader by bitsToSkip through seekStrip, and only after
         * that does decodeTile run.
         */
        @Override
        public final int[] readTile(final int bitsToSkip, final int rowIndex, final int rowOfBlocks, final Rect2 viewport)
        {
            this.decoder.setInput(
                    new SegmentDecoder(
                            viewport,
                            this.outer.bitOffset,
                            0,
                            this.outer.getOptions().getPhotometricInterpretation() == 0));
            this.decoder.skipBits(bitsToSkip);

            return this.decoder.decodeTile(viewport);
        }

        /**
         * A new TileAssembler is built on each visit from bits per sample, tile width (bitOffset),
         * tile length (bitsPerSample2) and the output. This object is passed to it as the
         * TileSource.
         */
        @Override
        public final void visit(final Rect2 region)
        {
            final TileAssembler tiler = new TileAssembler(
                    this.outer.getBitsPerSample(),
                    this.outer.bitOffset,
                    this.outer.bitsPerSample2,
                    this.output);

            tiler.assemble(region, this);
        }
    }

    /**
     * Visitor for the untiled path. The constructor picks the fax decoder, and visit decodes each
     * visited region and forwards it through RegionCopyFilter.
     */
    static class StripDecoder implements Visitor
    {
        /**
         * Renderer that receives the decoded pixels, either here or through RegionCopyFilter.
         */
        protected final GlyphRenderer output;
        /**
         * Same PaintState as the owner's sharedBuffer.
         */
        private final PaintState scratch;
        /**
         * Fax decoder chosen in the constructor. It is final, so every switch branch below either
         * assigns it or throws.
         */
        protected final AbstractFaxDecoder decoder;

        public StripDecoder(
                final CcittFaxDecoder owner,
                final BinaryReader bitInput,
                final GlyphRenderer callback,
                final Rect2 viewport)
        {
            this.output = callback;

            // When tiled, the tile width is passed as the coding width instead of bits per sample. The
            // decoders use this value as the line width in pixels.
            int bitsPerPixel = 1;
            if (owner.hasSampleFormat)
            {
                bitsPerPixel = owner.bitOffset;
            }
            else
            {
                bitsPerPixel = owner.getBitsPerSample();
            }

            // The frame size is passed to BlockDecoder as its last argument, next to the owner's
            // scanline and alpha buffers.
            final int canvasWidth = owner.getFrameSize();
            final TiffDirectory cfg = owner.getOptions();

            final BlockDecoder bitReader = new BlockDecoder(
                    bitInput,
                    cfg,
                    owner.getPixelCount(),
                    owner.scanlineBuffer,
                    owner.alphaBuffer,
                    canvasWidth);

            // seekBlock is given the viewport's top row. The index it returns becomes the
            // SegmentDecoder's strip index, so the reader is positioned before any decoder exists.
            final int stripIndex = bitReader.seekBlock(viewport.getY());
            // The last flag is true for every photometric interpretation except 1.
            final SegmentDecoder coder = new SegmentDecoder(
                    viewport,
                    owner.getBitsPerSample(),
                    stripIndex,
                    cfg.getPhotometricInterpretation() != 1);
            this.scratch = owner.sharedBuffer;
            // The default message formats this value through BitFlags.nameOf with Compression, so
            // it is treated as a Compression constant. 2 picks Group4Decoder (one-dimensional
            // rows, byte-aligned), 4 picks HybridDecoder (two-dimensional rows) and 3 depends on
            // the T4 options.
            switch (owner.getBitDepth())
            {
                case 2:
                    this.decoder = new Group4Decoder(
                            bitsPerPixel,
                            bitReader,
                            coder,
                            this.scratch,
                            viewport);
                    break;

                case 4:
                    this.decoder = new HybridDecoder(
                            bitsPerPixel,
                            bitReader,
                            coder,
                            this.scratch,
                            viewport);

                    break;

                case 3:
                    // Example: options 5 have the value-2 bit clear and the value-1 bit set, so
                    // they pass the check and select Group3Decoder. Options 0 select
                    // PassModeDecoder.
                    final long t4Options = cfg.getT4Options();
                    // The uncompressed-mode test runs before the mode test, so a value of 3 throws
                    // even though its value-1 bit is set.
                    if ((t4Options & 2) == 2)
                    {
                        throw new ImagingException(
                                "Uncompressed mode is not supported for CcittFax3.");
                    }

                    // With the value-1 bit set, each row carries a tag choosing 1D or 2D coding.
                    // Without it, every row is one-dimensional with an EOL before it.
                    if ((t4Options & 1) == 1)
                    {
                        this.decoder = new Group3Decoder(
                                bitsPerPixel,
                                bitReader,
                                coder,
                                this.scratch,
                                viewport);
                    }
                    else
                    {
                        this.decoder = new PassModeDecoder(
                                bitsPerPixel,
                                bitReader,
                                coder,
                                this.scratch,
                                viewport);
                    }
                    break;

                // Any other value throws, so decoder is never left unassigned.
                default:
                    throw new ImagingException(StringUtils2.concatAll(
                            "The compression ",
                            BitFlags.nameOf(
                                    Compression.class,
                                    owner.getBitDepth()),
                            " is not supported"));
            }
        }

        @Override
        public void visit(final Rect2 region)
        {
            // region.copy() gives the decoder its own Rect2 rather than the tiler's object.
            // decodeTile returns a fresh array sized width times height of the region.
            final int[] pixelData = this.decoder.decodeTile(region.copy());
            final Visitor copier = new RegionCopyFilter(pixelData, this.output, region);
            // A second tiler pass over the same region lets RegionCopyFilter send either the whole
            // array or sub-rectangles of it to the output.
            InterlacedTiler.processWithMode(region, copier, this.scratch);
        }

        /**
         * Holds the bit reader, the current SegmentDecoder and error handling shared by all fax
         * decoders. width and height come from the PaintState: width is the recovery mode that
         * reportError uses, and height is the upper bound passed to setValueRange.
         */
        public abstract static class FaxDecoderBase
        {
            protected final BlockDecoder bitReader;
            protected SegmentDecoder coder;
            private int width;
            private int height;

            protected FaxDecoderBase(final BlockDecoder binaryReader,
                    final SegmentDecoder coderMcu, final PaintState buffer)
            {
                this.bitReader = binaryReader;
                this.coder = coderMcu;
                // When buffer is null, both fields stay 0. reportError then uses recovery mode 0
                // and every reported error throws.
                if (buffer != null)
                {
                    width = buffer.getArgb();
                    height = buffer.getColor().getArgb();
                }
            }

            /**
             * Subclasses that own a nested TwoDimensionalDecoder override this so both write
             * through the same SegmentDecoder.
             */
            public void setInput(final SegmentDecoder coderMcu)
            {
                this.coder = coderMcu;
            }

            /**
             * Moves the reader through seekStrip.
             */
            public final void skipBits(final int length)
            {
                this.bitReader.seekStrip(length);
            }

            /**
             * Mode 0 throws with the current block index. Mode 1 restarts the coder at the line
             * that bitReader.getValueAt gives for the current layer. Mode 2 restarts it one layer
             * later. Any other mode throws ArgumentException. Callers that return from this set
             * codingPos to the line width, so the current row ends.
             */
            protected final void handleError(final int recoveryMode, final String message)
            {
                final int currentLine;
                if (recoveryMode == 0)
                {
                    throw new ImagingException(
                            "Cannot decode strip "
                                    + this.bitReader.getBlockIndex()
                                    + ". Details: " + message);
                }
                else if (recoveryMode == 1)
                {
                    // Looks up a line for the current layer in the reader. That line becomes the
                    // start of the coder's value range, with height as the bound.
                    currentLine = this.bitReader.getValueAt(
                            this.coder.getLayer());

                    this.coder.setValueRange(
                            currentLine,
                            this.height);
                }
                else if (recoveryMode == 2)
                {
                    // Example: with the coder on layer 7, decoding resumes with the range starting
                    // at 8.
                    currentLine = this.coder.getLayer() + 1;

                    this.coder.setValueRange(
                            currentLine,
                            this.height);
                }
                else
                {
                    throw new ArgumentException("recoveryMode");
                }
            }

            /**
             * Passes the width field, which holds buffer.getArgb(), as the recovery mode.
             */
            protected final void reportError(final String message)
            {
                this.handleError(this.width, message);
            }
        }

        /**
         * Adds the decodeTile entry point and EOL handling. regionX is the viewport X at
         * construction, and sameWidth records whether the region being decoded starts at that same
         * X.
         */
        public abstract static class AbstractFaxDecoder extends FaxDecoderBase
        {
            private boolean sameWidth;
            private final int regionX;

            protected AbstractFaxDecoder(
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(binaryReader, decoderMcu, buffer);
                this.regionX = viewport.getX();
            }

            /**
             * Runs in three phases. First it slides one bit at a time until peekBits(11) is zero.
             * Then it skips whole zero bytes while peekBits(8) is zero. Last it consumes single
             * bits up to and including the first 1. Example: for the 12-bit pattern of eleven
             * zeros then a 1, the first phase stops at once, the second skips 8 zeros, and the
             * third consumes 3 zeros and the 1. An invalid code in either read disables the result
             * and stores its name as the label.
             */
            protected static CopyableOption readEol(final BlockDecoder binaryReader)
            {
                int small = 0;
                small = 11;
                CopyableOption eolMarker = new CopyableOption();
                eolMarker.enabled = true;

                boolean hasBigEol = true;
                while (true)
                {
                    CodingParams line = binaryReader.readBits(
                            small,
                            false);
                    // mode 2: invalid code
                    if (line.mode == 2)
                    {
                        eolMarker.label = line.name;
                        eolMarker.enabled = false;
                        hasBigEol = false;
                        break;
                    }

                    // mode 0: valid code
                    if (line.mode == 0)
                    {
                        // A valid code with a non-zero 11-bit peek means the zeros have not
                        // started yet. One bit is dropped and the search repeats.
                        if (binaryReader.peekBits(small) == 0)
                        {
                            break;
                        }

                        binaryReader.skipBits(1);
                        continue;
                    }

                    // Any mode other than 0 or 2 ends the search without consuming further bits,
                    // and the result stays enabled.
                    hasBigEol = false;
                    break;
                }

                if (hasBigEol)
                {
                    while (true)
                    {
                        CodingParams line = binaryReader.readBits(8, false);
                        if (line.mode == 2)
                        {
                            eolMarker.label = line.name;
                            eolMarker.enabled = false;
                            hasBigEol = false;
                            break;
                        }

                        if (line.mode == 0)
                        {
                            if (binaryReader.peekBits(8) == 0)
                            {
                                binaryReader.skipBits(8);
                                continue;
                            }

                            break;
                        }

                        hasBigEol = false;
                        break;
                    }
                }

                // Consumes the remaining zeros and the terminating 1 bit, so the next read starts
                // on the row's first code.
                if (hasBigEol)
                {
                    int b = 0;
                    do
                    {
                        b = binaryReader.peekBits(1);
                        binaryReader.skipBits(1);
                    }
                    while (b == 0);
                }

                return eolMarker;
            }

            /**
             * Acts only when the region starts at the viewport's X and getDecodedValue equals the
             * current layer. It then seeks the reader to that layer with seekBlock and returns
             * true. Otherwise the reader is left as is and it returns false. Callers treat true as
             * a reason to drop the previous row's reference runs.
             */
            protected final boolean skipEolBits()
            {
                boolean result = false;
                int currentLine = 0;

                if (this.sameWidth
                        && this.bitReader.getDecodedValue() == this.coder.getLayer())
                {
                    currentLine = this.coder.getLayer();

                    this.bitReader.seekBlock(currentLine);
                    result = true;
                }

                return result;
            }

            /**
             * Example: an 8 by 4 region gets a 32-int array. setOutput must bind the coder to the
             * array before decodeRows, because rows are written only through the coder's advance
             * calls.
             */
            public final int[] decodeTile(final Rect2 region)
            {
                final int[] data = new int[region.getWidth() * region.getHeight()];
                this.sameWidth = this.regionX == region.getX();
                this.coder.setOutput(data, region);
                this.decodeRows();

                return data;
            }

            /**
             * Implementations loop until the coder reports no room, so they decode every row of
             * the bound region.
             */
            protected abstract void decodeRows();
        }

        /**
         * Decodes modified-Huffman rows. codingPos is the pixel position in the current row.
         * refPos sums makeup lengths until a terminating code arrives. width is the coding width
         * in pixels.
         */
        public abstract static class AbstractCodingDecoder extends AbstractFaxDecoder
        {
            private int refPos;
            private int codingPos;
            private final int width;

            protected AbstractCodingDecoder(
                    final int codingWidth,
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(binaryReader, decoderMcu, buffer, viewport);
                this.width = codingWidth;
            }

            /**
             * Resets codingPos only when the coder is at a row start, so a call made mid-row
             * continues where the last one stopped. White (state 0) uses 12-bit white codes and
             * any other state uses 13-bit black codes. After the loop, any unfilled part of the
             * row is advanced over.
             */
            protected final void decodeOneDimensional()
            {
                if (this.coder.isAtStart())
                {
                    this.codingPos = 0;
                }

                int currentColor = this.coder.getState();
                boolean mustFill = true;
                boolean lineOpen = true;

                while (this.codingPos < this.width
                        && lineOpen)
                {
                    int codeSize = 13;
                    int[] codes = HuffmanTables.blackCodes();
                    if (currentColor == 0)
                    {
                        codes = HuffmanTables.whiteCodes();
                        codeSize = 12;
                    }

                    // The code's width field indexes the colour table. Only mode 0 uses that
                    // lookup.
                    CodingParams mode = this.bitReader.readBits(codeSize, true);
                    // mode 2: invalid code
                    if (mode.mode == 2)
                    {
                        // An invalid code ends the row with no filling. Whether reportError throws
                        // depends on the recovery mode.
                        reportError(mode.name);
                        this.codingPos = this.width;
                        mustFill = false;

                        break;
                    }

                    // For any mode other than 0 or 2, the defaults are used, so the skip and
                    // switch below act on them.
                    SubbandParams t = SubbandParams.defaults();
                    if (mode.mode == 0)
                    {
                        t = SubbandParams.fromArray(codes, mode.width);
                    }

                    // Only the low byte of getBits is used as the code's bit length to consume.
                    this.bitReader.skipBits(t.getBits() & 0xFF);

                    int code = t.getFlags();
                    switch (code)
                    {
                        // Case 7 falls through into case 8. Both terminating codes add the pending
                        // makeup length, for example makeup 64 plus terminating 5 gives a run of
                        // 69. They then flip colour through advance() and clear refPos.
                        case 7: // Horizontal white

                        case 8: // Horizontal black
                            final int len = this.refPos + t.getLevel();

                            // codingPos moves by the whole run, including pending makeup, so the
                            // loop test sees when the row is full.
                            this.codingPos += len;
                            this.refPos = 0;

                            this.coder.advance(len);
                            this.coder.advance();

                            currentColor = this.coder.getState();
                            break;

                        case 9:
                        case 10:
                        case 11:
                            // Makeup codes keep the colour and position unchanged. They only grow
                            // refPos until a terminating code applies it.
                            this.refPos += t.getLevel();
                            break;

                        // An EOL stops the row early but leaves mustFill set, so the rest of the
                        // row is still advanced over.
                        case 12: // EOL
                            lineOpen = false;
                            break;
                    }
                }

                if (mustFill)
                {
                    // Example: width 1728 with codingPos 1700 advances 28 pixels. A run that
                    // overshoots the width gives a negative length and nothing is added.
                    int len = this.width - this.codingPos;

                    if (len > 0)
                    {
                        this.coder.advance(len);
                    }
                }
            }
        }

        /**
         * Every row is one-dimensional. Between rows, the reader is aligned to a byte boundary, so
         * each row's codes start on a fresh byte.
         */
        public static class Group4Decoder extends AbstractCodingDecoder
        {
            public Group4Decoder(
                    final int codingWidth,
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(codingWidth, binaryReader, decoderMcu, buffer, viewport);
            }

            @Override
            protected final void decodeRows()
            {
                while (this.coder.hasRoom())
                {
                    if (this.coder.isComplete())
                    {
                        // The layer moves first because skipEolBits compares the reader with the
                        // new layer.
                        this.coder.advanceLayer();

                        // The result is ignored here, since one-dimensional rows need no reference
                        // line.
                        this.skipEolBits();

                        this.bitReader.alignToByte();
                    }

                    this.decodeOneDimensional();
                }
            }
        }

        /**
         * Decodes every row in two-dimensional mode through a TwoDimensionalDecoder that shares
         * this reader, coder and buffer. The first reference line is {width, 0}, a single run
         * spanning the whole row.
         */
        public static class HybridDecoder extends AbstractFaxDecoder
        {
            private final TwoDimensionalDecoder twoDecoder;
            private final int width;

            public HybridDecoder(
                    final int hybridWidth,
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(binaryReader, decoderMcu, buffer, viewport);

                this.twoDecoder = new TwoDimensionalDecoder(
                        decoderMcu,
                        hybridWidth,
                        binaryReader,
                        buffer);

                // Without this initial line, the first decode2D would find changes null and report
                // an error.
                this.twoDecoder.setChanges(new int[] { hybridWidth, 0 });
                this.width = hybridWidth;
            }

            /**
             * Keeps both decoders on the new coder and resets the reference line, so each tile
             * read through readTile starts as a fresh first row.
             */
            @Override
            public void setInput(final SegmentDecoder value)
            {
                super.setInput(value);

                this.twoDecoder.setInput(value);
                this.twoDecoder.setChanges(new int[] { this.width, 0 });
            }

            @Override
            protected final void decodeRows()
            {
                while (this.coder.hasRoom())
                {
                    if (this.coder.isComplete())
                    {
                        // The finished row's history is taken before advanceLayer, which starts a
                        // new row in the coder.
                        int[] changes = this.coder.getHistory();
                        this.coder.advanceLayer();

                        // When the reader was moved to a new block, the old history no longer lies
                        // above the next row, so the full-width line is used instead.
                        if (this.skipEolBits())
                        {
                            changes = new int[] { this.width, 0 };
                        }

                        // setChanges also zeroes the positions and index, so decode2D starts the
                        // row from pixel 0.
                        this.twoDecoder.setChanges(changes);
                    }

                    // Returns when codingPos reaches the line width or after an error, and the
                    // outer loop then checks the coder again.
                    this.twoDecoder.decode2D();
                }
            }
        }

        /**
         * Decodes one row in two-dimensional mode against changes, the reference row as
         * alternating run lengths. referencePos is the sum of the changes consumed so far,
         * changeIndex is the next entry, and codingPos is the position reached in the row being
         * coded.
         */
        static final class TwoDimensionalDecoder extends FaxDecoderBase
        {
            private final int lineWidth;
            private int referencePos;
            private int codingPos;
            private int changeIndex;
            private int[] changes;

            public TwoDimensionalDecoder(
                    final SegmentDecoder decoderMcu,
                    final int twoDWidth,
                    final BlockDecoder binaryReader,
                    final PaintState buffer)
            {
                super(binaryReader, decoderMcu, buffer);
                this.lineWidth = twoDWidth;
            }

            /**
             * Finds the next reference change, shifts it by codeAdjust, and advances the coder to
             * it with a colour flip. Example: changes {10, 5, 3, 2}, width 20, all positions 0 and
             * V0: the target is 10, the coder advances 10, codingPos becomes 10, and entry 0 is
             * consumed so referencePos is 10 and changeIndex is 1. With an adjust of +1, the coder
             * advances 11 instead.
             */
            private void decodeVertical(final int codeAdjust)
            {
                int nextChangeValue = this.referencePos;
                if (this.changeIndex < this.changes.length)
                {
                    nextChangeValue += this.changes[this.changeIndex];
                }

                // Past the row start, or when the shifted target would be negative, whole pairs of
                // runs are skipped until the target lies beyond codingPos both before and after
                // the shift.
                if (this.codingPos > 0
                        || (nextChangeValue + codeAdjust) < 0)
                {
                    int i = 1;
                    while (true)
                    {
                        if ((this.changeIndex + i + 1) >= this.changes.length)
                        {
                            break;
                        }

                        if (nextChangeValue > this.codingPos
                                && (nextChangeValue + codeAdjust) > this.codingPos)
                        {
                            break;
                        }

                        nextChangeValue += this.changes[this.changeIndex + i++];
                        nextChangeValue += this.changes[this.changeIndex + i++];
                    }
                }

                nextChangeValue += codeAdjust;
                final int codingDelta = nextChangeValue - this.codingPos;
                // A step of zero or less is accepted only while changeIndex is 0, which allows a
                // zero-length first run at the row start.
                if (codingDelta <= 0
                        && this.changeIndex > 0)
                {
                    this.reportError("Vertical code is incorrect.");
                    this.codingPos = this.lineWidth;
                }
                else
                {
                    this.coder.advance(codingDelta);
                    this.coder.advance();

                    this.codingPos = nextChangeValue;
                    // If the reference has moved past the new position, one entry is given back.
                    // This is an error when none has been consumed.
                    if (this.referencePos > this.codingPos)
                    {
                        if (this.changeIndex == 0)
                        {
                            this.reportError(
                                    "Cannot adjust reference position backwards. No more changes exist.");

                            this.codingPos = this.lineWidth;

                            return;
                        }

                        this.referencePos -= this.changes[--this.changeIndex];

                        return;
                    }

                    // Otherwise the reference moves forward until its next change lies beyond
                    // codingPos, the line width is reached, or the last entry is reached.
                    if (this.changeIndex < this.changes.length)
                    {
                        nextChangeValue = this.changes[this.changeIndex++];
                        while (true)
                        {
                            this.referencePos += nextChangeValue;
                            if (this.referencePos >= this.lineWidth
                                    || this.changeIndex >= (this.changes.length - 1)
                                    || (this.referencePos + this.changes[this.changeIndex]) > this.codingPos)
                            {
                                break;
                            }

                            nextChangeValue = this.changes[this.changeIndex++];
                            nextChangeValue += this.changes[this.changeIndex++];
                        }
                    }
                }
            }

            /**
             * Reads one horizontal-mode run of the current colour. Makeup flags 9 to 11 accumulate
             * in tempLen. Flags 7 or 8 add the final level, advance the coder and flip its colour.
             * Flags 0 or 12 and invalid or zero-width codes end the row and return false. Any
             * other flag keeps the loop reading. length sets only the bit count, while the table
             * follows the coder's state.
             */
            private boolean readRunCodes(final int length)
            {
                boolean success = false;
                int[] codes = HuffmanTables.whiteCodes();

                if (this.coder.getState() == 1)
                {
                    codes = HuffmanTables.blackCodes();
                }

                int tempLen = 0;
                boolean done = false;
                success = true;

                while (!done)
                {
                    CodingParams m = this.bitReader.readBits(length, true);

                    // mode 0: valid code
                    if (m.width > 0
                            && m.mode == 0)
                    {
                        final SubbandParams t = SubbandParams.fromArray(codes, m.width);
                        this.bitReader.skipBits(t.getBits() & 0xFF);

                        switch (t.getFlags())
                        {
                            case 9:
                            case 10:
                            case 11:
                                tempLen += t.getLevel();
                                break;

                            case 7:
                            case 8:
                                tempLen += t.getLevel();
                                this.coder.advance(tempLen);
                                this.coder.advance();
                                this.codingPos += tempLen;

                                done = true;
                                break;

                            case 0:
                            case 12:
                                this.reportError("EOL has been found");
                                this.codingPos = this.lineWidth;
                                done = true;
                                success = false;
                                break;
                        }
                    }
                    else
                    {
                        this.reportError(m.name);
                        this.codingPos = this.lineWidth;
                        done = true;
                        success = false;
                    }
                }

                return success;
            }

            /**
             * Reads 7-bit mode codes from modeCodes until codingPos reaches lineWidth. setChanges
             * must have supplied a non-null reference first.
             */
            public final void decode2D()
            {
                if (this.changes != null)
                {
                    while (true)
                    {
                        if (this.codingPos >= this.lineWidth)
                        {
                            break;
                        }

                        CodingParams m = this.bitReader.readBits(7, true);
                        // mode 2: invalid code
                        if (m.mode != 2)
                        {
                            int runLength = m.width;
                            SubbandParams t = SubbandParams.fromArray(
                                    HuffmanTables.modeCodes(), runLength);

                            this.bitReader.skipBits(t.getBits() & 0xFF);

                            switch (t.getFlags())
                            {
                                // Pass mode needs two remaining entries. It jumps the coder to the
                                // reference position after them without flipping colour, since
                                // advance() is not called.
                                case 1: // Pass;
                                    if ((this.changeIndex + 1) < this.changes.length)
                                    {
                                        this.referencePos += this.changes[this.changeIndex++];
                                        this.referencePos += this.changes[this.changeIndex++];

                                        final int codingDelta = this.referencePos - this.codingPos;

                                        this.coder.advance(codingDelta);

                                        this.codingPos += codingDelta;
                                    }
                                    else
                                    {
                                        this.reportError("Cannot do pass. There is no more changes exist.");
                                        this.codingPos = this.lineWidth;
                                    }
                                    break;

                                // A white row state reads a 12-bit then a 13-bit run, and a black
                                // state the reverse. Each readRunCodes call flips colour after its
                                // run, so the second call uses the other table.
                                case 2: // Horizontal

                                    int firstColorCode = 12;
                                    int secondColorCode = 13;

                                    if (this.coder.getState() != 0)
                                    {
                                        firstColorCode = 13;
                                        secondColorCode = 12;
                                    }

                                    if (readRunCodes(firstColorCode)
                                            && readRunCodes(secondColorCode))
                                    {
                                        // After both runs, the reference skips pairs of runs until
                                        // its next change lies beyond the new codingPos.
                                        while (true)
                                        {
                                            if (this.changeIndex >= (this.changes.length - 1)
                                                    || (this.referencePos + this.changes[this.changeIndex]) > this.codingPos)
                                            {
                                                break;
                                            }

                                            this.referencePos += this.changes[this.changeIndex++];
                                            this.referencePos += this.changes[this.changeIndex++];
                                        }
                                    }

                                    break;

                                case 3: // V0
                                    this.decodeVertical(0);

                                    break;

                                // The table level is the size of the shift. Right shifts add it to
                                // the reference change.
                                case 4: // Vertical, right
                                    this.decodeVertical(t.getLevel());

                                    break;

                                case 5: // Vertical, left
                                    this.decodeVertical(0 - t.getLevel());

                                    break;

                                // Other mode flags are ignored. Their bits were already consumed
                                // above.
                                default:
                                    break;

                                // An EOL advances over the rest of the row, which also ends the
                                // loop, and does not flip colour.
                                case 12: // EOL

                                    final int codingDifference = this.lineWidth - this.codingPos;

                                    if (codingDifference > 0)
                                    {
                                        this.coder.advance(codingDifference);
                                        this.codingPos += codingDifference;
                                    }

                                    break;
                            }
                        }
                        else
                        {
                            // A non-zero recovery mode carried by the code takes precedence over
                            // the buffer-derived one. Either way the row ends.
                            if (m.recoveryMode != 0)
                            {
                                this.handleError(m.recoveryMode, m.name);
                            }
                            else
                            {
                                this.reportError(m.name);
                            }
                            this.codingPos = this.lineWidth;
                            break;
                        }
                    }
                }
                else
                {
                    this.reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                    this.codingPos = this.lineWidth;
                }
            }

            /**
             * Must be called at the start of each 2D row. The array is stored by reference. null
             * is accepted here and reported later by decode2D.
             */
            public final void setChanges(final int[] value)
            {
                this.changes = value;
                this.changeIndex = 0;
                this.referencePos = 0;
                this.codingPos = 0;
            }
        }

        /**
         * After each row's EOL, reads one tag bit. A non-zero bit makes the next row
         * one-dimensional. A zero bit makes it two-dimensional against the previous row's history.
         */
        public static class Group3Decoder extends AbstractCodingDecoder
        {
            private boolean oneDimensionalNext;
            private int[] savedChanges;
            private final TwoDimensionalDecoder twoDecoder;

            public Group3Decoder(
                    final int fieldWidth,
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(fieldWidth, binaryReader, decoderMcu, buffer, viewport);

                this.twoDecoder = new TwoDimensionalDecoder(
                        decoderMcu,
                        fieldWidth,
                        binaryReader,
                        buffer);
            }

            @Override
            public void setInput(final SegmentDecoder value)
            {
                super.setInput(value);
                this.twoDecoder.setInput(value);
            }

            @Override
            protected final void decodeRows()
            {
                while (this.coder.hasRoom())
                {
                    if (this.coder.isComplete())
                    {
                        // Saved before advanceLayer, which begins the new row.
                        this.savedChanges = this.coder.getHistory();

                        this.coder.advanceLayer();

                        if (this.skipEolBits())
                        {
                            // After a block seek, the saved runs no longer describe the row above.
                            // A following 2D row then reports missing changes.
                            this.savedChanges = null;
                        }
                    }

                    if (this.coder.isAtStart())
                    {
                        // On failure the error is reported, which may throw, and the loop restarts
                        // so hasRoom and isComplete are checked again.
                        final CopyableOption result = readEol(this.bitReader);
                        if (!result.enabled)
                        {
                            this.reportError(result.label);
                            continue;
                        }

                        // The bit is read with readBits and then consumed with skipBits, so the
                        // row's first code starts right after it.
                        final CodingParams m = this.bitReader.readBits(1, true);
                        // mode 0: valid code
                        if (m.mode != 0)
                        {
                            this.reportError(m.name);
                            continue;
                        }

                        this.oneDimensionalNext = m.width != 0;
                        this.bitReader.skipBits(1);
                        if (!this.oneDimensionalNext)
                        {
                            // One-dimensional rows need no reference, because decodeOneDimensional
                            // resets its own position at a row start.
                            this.twoDecoder.setChanges(this.savedChanges);
                        }
                    }

                    if (this.oneDimensionalNext)
                    {
                        this.decodeOneDimensional();
                    }
                    else
                    {
                        this.twoDecoder.decode2D();
                    }
                }
            }
        }

        /**
         * One-dimensional rows, each with an EOL read at its start. Unlike Group4Decoder, the
         * reader is not byte-aligned between rows.
         */
        public static class PassModeDecoder extends AbstractCodingDecoder
        {
            public PassModeDecoder(
                    final int passWidth,
                    final BlockDecoder binaryReader,
                    final SegmentDecoder decoderMcu,
                    final PaintState buffer,
                    final Rect2 viewport)
            {
                super(passWidth, binaryReader, decoderMcu, buffer, viewport);
            }

            @Override
            protected final void decodeRows()
            {
                while (this.coder.hasRoom())
                {
                    if (this.coder.isComplete())
                    {
                        this.coder.advanceLayer();
                        this.skipEolBits();
                    }

                    if (this.coder.isAtStart())
                    {
                        final CopyableOption result = readEol(this.bitReader);
                        if (!result.enabled)
                        {
                            this.reportError(result.label);
                            continue;
                        }
                    }

                    this.decodeOneDimensional();
                }
            }
        }

        /**
         * Holds one decoded array for the region it was built with. Each visit sends the whole
         * array when the bounds match, and otherwise sends a copied sub-rectangle of it.
         */
        public static class RegionCopyFilter implements Visitor
        {
            private final Rect2 currentRegion;
            private final GlyphRenderer sink;
            private final int[] sourceData;

            public RegionCopyFilter(final int[] supplier, final GlyphRenderer output,
                    final Rect2 region)
            {
                // The filter keeps its own Rect2, filled through copyTo, rather than the caller's
                // object.
                this.currentRegion = new Rect2();
                this.sink = output;
                this.sourceData = supplier;
                region.copyTo(this.currentRegion);
            }

            @Override
            public final void visit(final Rect2 region)
            {
                // Matching bounds let the decoded array go out unchanged, with (right, bottom) as
                // the end point.
                if (Rect2.sameBounds(region, this.currentRegion))
                {
                    this.sink.renderGlyphs(
                            region,
                            this.sourceData,
                            region.getLocation(),
                            new Point2(
                                    region.getRight(),
                                    region.getBottom()));
                }
                else
                {
                    final int digestWidth = region.getWidth();
                    final int digestSize = digestWidth * region.getHeight();
                    final int[] digest = new int[digestSize];

                    // The visited region's row offset within the decoded region.
                    int sourceScanline = region.getTop() - this.currentRegion.getTop();
                    int digestIndex = 0;
                    final int sourceWidth = this.currentRegion.getWidth();

                    // Full-width rows are contiguous, so one copy suffices. Example: source width
                    // 100 and a region starting 10 rows down copies from index 1000.
                    if (region.getX() == this.currentRegion.getX()
                            && region.getRight() == this.currentRegion.getRight())
                    {
                        System.arraycopy(
                                this.sourceData,
                                sourceScanline * sourceWidth,
                                digest,
                                0,
                                digestSize);
                    }
                    else
                    {
                        // Narrower regions are copied row by row. Example: source width 100,
                        // region 30 wide at X offset 20 and row offset 3: row 0 copies 30 ints
                        // from index 320, row 1 from 420 into digest index 30.
                        int sourceCursor = region.getX() - this.currentRegion.getX();
                        final int scanlineCount = region.getHeight();

                        // Here digestIndex counts rows, and each row's start in digest is the row
                        // times digestWidth.
                        while (digestIndex < scanlineCount)
                        {
                            int cursor = sourceScanline * sourceWidth;
                            cursor += sourceCursor;

                            System.arraycopy(
                                    this.sourceData,
                                    cursor,
                                    digest,
                                    (digestIndex * digestWidth),
                                    digestWidth);

                            digestIndex++;
                            sourceScanline++;
                        }
                    }

                    this.sink.renderGlyphs(
                            region,
                            digest,
                            region.getLocation(),
                            new Point2(
                                    region.getRight(),
                                    region.getBottom()));
                }
            }
        }
    }
}
