/*
 * Decodes an arithmetic-coded bilevel image stream by implementing the decoding hooks inherited
 * from CcittDecoder. setSource must run first: it binds a ByteSink to the reader's base stream and
 * keeps an optional dictionary, and every later read draws bits from that sink. decodeImage and
 * decodeWithDictionary call the inherited mode dispatchers, feeding each returned mode back in
 * until they return 11. The overridden hooks read page sizes, sample sizes, cursor moves and
 * strings through decodeInt. Pixels are decoded through decodeByte with a context built from
 * already-decoded neighbours, and in decodeAgainstReference from a reference bitmap too.
 */
package app.forms.image.codec.core.decoder;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.runtime.common.compression.ByteSink;
import app.forms.core.runtime.common.compression.ComparableHolder;
import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.port.system.core.io.BinaryReader;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.forms.runtime.compat.system.text.Encoding;

public class ArithmeticRegionDecoder extends CcittDecoder {
    /**
     * Bit source for every read; it stays null until setSource runs, so decoding before that
     * dereferences null.
     */
    private ByteSink decoder;
    /**
     * Fallback parent that checkDictionary attaches to a node that has none when the stream
     * announces a nonzero count; may be null.
     */
    private ImageNode dictionary;
    /**
     * Reused holder: decodeByte loads one context byte into it and reads it back after the sink
     * has updated it.
     */
    private ComparableHolder<Byte> byteValue = new ComparableHolder<>(Byte.valueOf((byte) 0));

    public ArithmeticRegionDecoder() {
        super(false);
    }

    /**
     * Decodes one integer in [low, high] driven by the adaptive holder in context. While phase is
     * 1, flipState narrows the bounds, step, sign and partial result, and value is refreshed from
     * the current holder; otherwise decodeStep advances the state, and the loop ends when state
     * becomes 1.
     */
    private int decodeInt(int low, int high, ComparableHolder<Integer> context) {
        int value = (Integer) context.getValue();
        // The holder's starting value must be below getLevel(), checked before any bit is
        // consumed.
        if (value >= this.getLevel()) {
            throw new IndexOutOfRangeException("Image bad MutableValue<int>");
        }
        ComparableHolder current = context;
        int state = -1;
        int phase = 1;
        boolean negative = false;
        int step = 0;
        int result = 0;
        while (state != 1) {
            // One-element arrays act as out-parameters, and each value is copied back so the next
            // iteration sees the RangeCoder's update.
            ComparableHolder[] currentRef = {current};
            boolean bit = RangeCoder.decodeSymbol(low, high, currentRef, step, value, result, this);
            current = currentRef[0];
            if (phase == 1) {
                int[] lowRef = {low};
                int[] highRef = {high};
                int[] stepRef = {step};
                boolean[] negativeRef = {negative};
                int[] resultRef = {result};
                phase = RangeCoder.flipState(lowRef, highRef, stepRef, bit, negativeRef, resultRef, this);
                low = lowRef[0];
                high = highRef[0];
                step = stepRef[0];
                negative = negativeRef[0];
                result = resultRef[0];
                value = (Integer) current.getValue();
                continue;
            }
            boolean[] negativeRef = {negative};
            int[] resultRef = {result};
            int[] stateRef = {state};
            int[] valueRef = {value};
            phase = RangeCoder.decodeStep(current, phase, bit, negativeRef, resultRef, stateRef, valueRef);
            negative = negativeRef[0];
            result = resultRef[0];
            state = stateRef[0];
            value = valueRef[0];
        }

        // A negative flag maps result r to -r-1: r 0 gives -1 and r 4 gives -5, so the negative
        // side never repeats zero.
        return negative ? -result - 1 : result;
    }

    /**
     * Decodes target rows with an 11-bit context of four target pixels and seven reference pixels.
     * counters.getWidth() counts rows down and the loop runs while it is >= 0, counters.getY() is
     * the row length, and the cursor holds target and reference row offsets.
     */
    @Override
    protected final void decodeAgainstReference(SampleSet target, SampleSet reference, Rect2 counters, Rect2 cursor, int refLine) {
        while (counters.getWidth() >= 0) {
            Point2 origin = new Point2(cursor.getLeft(), cursor.getY());
            int refAbove = cursor.getWidth();
            int refCurrent = cursor.getHeight();
            // context taken from the decoded rows and the reference bitmap
            int context = target.getBit(origin.getCoordX() - 1) << 10 | target.getBit(origin.getCoordX()) << 9 | target.getBit(origin.getCoordX() + 1) << 8 | target.getBit(origin.getCoordY() - 1) << 7 | reference.getBit(refAbove) << 6 | reference.getBit(refCurrent - 1) << 5 | reference.getBit(refCurrent) << 4 | reference.getBit(refCurrent + 1) << 3 | reference.getBit(refLine - 1) << 2 | reference.getBit(refLine) << 1 | reference.getBit(refLine + 1);

            for (int column = 0; column < counters.getY(); ++column) {
                int bit = this.decodeByte(this.getInBuf(), context);
                target.setPixel(cursor.getY() + column, bit);
                Rect2 state = new Rect2(context, bit, cursor.getLeft(), cursor.getWidth());
                refCurrent = cursor.getHeight();
                // Mask 1590 keeps bits 10, 9, 5, 4, 2 and 1 of the shifted context and clears bits
                // 8, 7, 6, 3 and 0, which are refilled from the next target and reference pixels
                // and from state.getY().
                context = (state.getLeft() << 1 & 1590) | target.getBit(state.getWidth() + column + 2) << 8 | reference.getBit(state.getHeight() + column + 1) << 6 | reference.getBit(refCurrent + column + 2) << 3 | reference.getBit(refLine + column + 2) | state.getY() << 7;
            }

            // Slides the offsets down one row. The target row just finished moves to X and Y takes
            // the next row. The reference offsets shift up a slot, and refLine is recomputed from
            // the next reference row plus counters.getLeft().
            cursor.setX(cursor.getY());
            counters.setWidth(counters.getWidth() - 1);
            cursor.setY(target.rowOffset(counters.getWidth()));
            cursor.setWidth(cursor.getHeight());
            cursor.setHeight(refLine);
            counters.setHeight(counters.getHeight() - 1);
            refLine = reference.rowOffset(counters.getHeight() - 1) + counters.getLeft();
        }

    }

    @Override
    protected final void startDecoding(ImageNode node) {
        // Both integers must decode to zero before the inherited start runs; any other value
        // rejects the stream.
        int first = this.decodeInt(0, 262142, this.getHeadCount());
        int second = this.decodeInt(0, 262142, this.getHeadCount());
        if (first == 0 && second == 0) {
            super.startDecoding(node);
        } else {
            throw new SystemException("Image bad dict 2");
        }
    }

    @Override
    protected final void allocateSamples(SampleSet image, int width, int height, int reserved) {
        // Signed deltas adjust the given size, so width 100 with delta -3 becomes 97.
        int deltaWidth = this.decodeInt(-262143, 262142, this.getRunCount());
        int deltaHeight = this.decodeInt(-262143, 262142, this.getExtraCount());
        width += deltaWidth;
        height += deltaHeight;
        // The mask test passes only 0..65535, so a negative sum such as -5 fails, and so does
        // 70000.
        if (width == (width & '\uffff') && height == (height & '\uffff')) {
            image.initialize(height, width, 4);
        } else {
            throw new SystemException("Image image decoder value");
        }
    }

    @Override
    protected final void startImage(PageBitmap page) {
        // Page width and height are stored as offset and bits, which later bound the cursor reads
        // in advanceCursor; a zero in either is rejected.
        this.setOffset(this.decodeInt(0, 262142, this.getHeadCount()));
        this.setBits(this.decodeInt(0, 262142, this.getHeadCount()));
        if (this.getOffset() != 0 && this.getBits() != 0) {
            page.setWidth(this.getOffset());
            page.setHeight(this.getBits());
            super.startImage(page);
        } else {
            throw new SystemException("Image zero size");
        }
    }

    @Override
    protected final void decodeSamples(SampleSet image, int width, int rows, int rowAbove2, int rowAbove1, int rowCurrent) {
        // Decodes rows with a 10-bit context: three pixels from two rows up, five from the row
        // above and two from the current row. rows counts down and the loop runs while it is >= 0.
        while (rows >= 0) {
            // context taken from two rows above and the pixels already decoded in this row
            int context = image.getBit(rowAbove2 - 1) << 9 | image.getBit(rowAbove2) << 8 | image.getBit(rowAbove2 + 1) << 7 | image.getBit(rowAbove1 - 2) << 6 | image.getBit(rowAbove1 - 1) << 5 | image.getBit(rowAbove1) << 4 | image.getBit(rowAbove1 + 1) << 3 | image.getBit(rowAbove1 + 2) << 2 | image.getBit(rowCurrent - 2) << 1 | image.getBit(rowCurrent - 1);

            for (int column = 0; column < width; ++column) {
                int bit = this.decodeByte(this.getOutBuf(), context);
                image.setPixel(column + rowCurrent, bit);
                // Mask 890 keeps bits 9, 8, 6, 5, 4, 3 and 1 after the shift, and bits 7, 2 and 0
                // are refilled with the newly reached pixels and the bit just decoded.
                context = (context << 1 & 890) | image.getBit(rowAbove1 + column + 3) << 2 | image.getBit(rowAbove2 + column + 2) << 7 | bit;
            }

            --rows;
            // The offsets rotate: the current row becomes the row above, and that row becomes the
            // row two above.
            int nextRow = image.rowOffset(rows);
            int previousRow = rowCurrent;
            rowCurrent = nextRow;
            rowAbove2 = rowAbove1;
            rowAbove1 = previousRow;
        }

    }

    /**
     * The mode starts at 0 and each returned mode is passed back in; once mode 11 ends the loop,
     * isReady() must hold or decoding fails.
     */
    public void decodeImage(PageBitmap page) {
        int mode = 0;

        do {
            mode = this.decodeMode(mode, page, null, null);
        } while(mode != 11);

        if (!this.isReady()) {
            throw new SystemException("Image no start");
        }
    }

    @Override
    protected final void advanceCursor(PixelCursor cursor, int offset) {
        if (!this.isReady()) {
            throw new SystemException("Image no start");
        } else {
            // end is read before start because the two decodeInt calls consume the stream in that
            // order. end lies in [1, offset] and is stored minus one; start lies in [1, bits] and
            // is shifted by offset.
            int end = this.decodeInt(1, this.getOffset(), this.getNextCount());
            cursor.setStart(this.decodeInt(1, this.getBits(), this.getCodeCount()) - offset);
            cursor.setEnd(end - 1);
        }
    }

    public void setSource(BinaryReader reader, ImageNode dictionary) {
        this.dictionary = dictionary;
        this.decoder = new ByteSink().attach(reader.getBaseStream());
    }

    @Override
    protected final int readDelta(ComparableHolder<Integer> context) {
        return this.decodeInt(-262143, 262142, context);
    }

    @Override
    protected final int readBits() {
        // Reads an index into getDecoderBits(), bounded by its last position.
        return this.decodeInt(0, this.getDecoderBits().size() - 1, this.getRefCount());
    }

    @Override
    protected final void checkDictionary(ImageNode node) {
        // The count read must equal the parent's node count. A parentless node with a positive
        // count takes the stored dictionary, or fails when there is none. With count 0 and no
        // parent, nothing is checked.
        int count = this.decodeInt(0, 262142, this.getTailCount());
        ImageNode parent = node.getParent();
        if (parent == null && count > 0) {
            parent = this.dictionary;
            if (parent == null) {
                throw new SystemException("Image dictionary not provided");
            }

            node.setParent(parent);
        }

        if (parent != null && count != parent.getNodeCount()) {
            throw new SystemException("Image dictionary is invalid");
        }
    }

    /**
     * contexts[index] holds the adaptive state for that context. It is written back so the next
     * pixel with the same context sees the updated state.
     */
    protected final int decodeByte(byte[] contexts, int index) {
        this.byteValue.setValue(contexts[index]);
        int bit = this.decoder.decodeBit(this.byteValue);
        contexts[index] = (Byte) this.byteValue.getValue();
        return bit;
    }

    public void decodeWithDictionary(ImageNode node) {
        int mode = 0;

        do {
            // Same mode loop as decodeImage, driven by decodeRowMode, and it ends on mode 11.
            mode = this.decodeRowMode(mode, node, null);
        } while(mode != 11);

        if (!this.isReady()) {
            throw new SystemException("Image no start");
        }
    }

    @Override
    protected final String describe() {
        // Reads a length, then that many values in 0..255, and decodes them as UTF-8; length 0
        // yields an empty string.
        int length = this.decodeInt(0, 262142, this.getMatchIndex());
        byte[] bytes = new byte[length];

        for(int i = 0; i < length; ++i) {
            bytes[i] = (byte)this.decodeInt(0, 255, this.getDistance());
        }

        return Encoding.getUtf8Encoding().decodeBytes(bytes, 0, length);
    }

    @Override
    protected final void readSamples(SampleSet image, int padding) {
        int width = this.decodeInt(0, 262142, this.getPrevCount());
        int height = this.decodeInt(0, 262142, this.getAltCount());
        // The decoded range reaches 262142, so sizes above 65535 are possible and must be rejected
        // here.
        if (width == (width & '\uffff') && height == (height & '\uffff')) {
            image.initialize(height, width, padding);
        } else {
            throw new SystemException("Image bad number");
        }
    }

    @Override
    public boolean decodeBit(boolean flag, ComparableHolder<Byte> context) {
        // flag is not used; any nonzero bit from the sink becomes true.
        return this.decoder.decodeBit(context) != 0;
    }

    @Override
    protected final int readCodeLength() {
        return this.decodeInt(0, 11, this.getDictCount());
    }
}
