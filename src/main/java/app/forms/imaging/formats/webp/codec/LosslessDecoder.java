/*
 * Reads a RIFF/WEBP stream chunk by chunk and returns its pixels as an int array. decodePixels
 * checks the two leading tags and then runs decodeStream under a lock shared by all instances.
 * decodeStream fills the shared LosslessHeader from descriptive chunks. For 'VP8L', 'VP8 ' and
 * 'ANMF' chunks it adds a PixelBuffer to levels and decodes into the last slot. When
 * header.isEndOfStream() is set, the levels are composited onto a filled canvas, and the pixels of
 * levels[0] are returned, optionally after a dithering render pass. Width and height come from the
 * header, so they are only meaningful after decoding.
 */
package app.forms.imaging.formats.webp.codec;

import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import imaging.sdk.core.framework.internal.shared.processing.SharedCache;
import app.forms.imaging.core.internal.webp.FormatRegistrar;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.media.codec.decoder.block.DecoderState;
import app.forms.core.common.lang.base.types.Conversions;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.core.lib.imaging.internal.impl.renderer.PageRenderer;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.BitFlags;
import lib.imaging.engine.core.animation.AnimatedImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizedSource;

import java.util.Arrays;

public class LosslessDecoder implements SizedSource {

    /**
     * Static, so every decoder instance in the process decodes one at a time.
     */
    private static final Object LOCK = new Object();
    private final AbstractStream source;
    private final BitReader bitReader;
    private LosslessHeader header;
    /**
     * One buffer per image or frame chunk. The chunk being decoded always writes to the last slot,
     * and the result is taken from index 0.
     */
    private PixelBuffer[] levels;
    private AnimatedImage input;
    /**
     * Stream position just after the one-byte 'ALPH' header. The 'VP8 ' case seeks back here to
     * decode alpha, so an 'ALPH' chunk must come before its 'VP8 ' chunk.
     */
    private long savedOffset;
    private boolean checkVp8lSignature() {
        // Check for the WEBP form type
        return bitReader.readUInt32(true) == 1464156752;
    }

    private int[] decodeStream() {
        while (source.getPosition() < source.getLength()) {
            // The four-byte chunk tag is stored through setBitCount, and the switch below
            // dispatches on it.
            var bitCount = bitReader.readUInt32(true);
            var header = this.header;
            header.setBitCount(bitCount);
            var valid = false;

            if (BitFlags.hasValue(Conversions.getTypeInfo(FormatRegistrar.class), header.getBitCount())) {
                valid = true;
                // The compared value is the same one the 'VP8L' case matches.
                header.setAnimation(header.getBitCount() == 1448097868);
                header.setPixelOffset(bitReader.readInt32());
            }

            if (!valid) {
                // a chunk type not named below (ICCP, EXIF, ...) is skipped by the default branch
                header.setPixelOffset(bitReader.readInt32());
            }

            switch (header.getBitCount()) {
                case 1095520328: // 'ALPH'
                    // Odd chunk sizes are padded to even, so a size of 7 gives a data offset of 8.
                    header.setDataOffset(header.getPixelOffset() + (header.getPixelOffset() & 1));
                    header.parseColorMode(bitReader.readBytes(1)[0]);
                    header.setAlpha(true);
                    var stream = bitReader.getInput();
                    savedOffset = stream.getPosition();
                    // The -1 accounts for the byte already read by readBytes(1). This skips the
                    // rest of the payload so the loop reaches the next chunk tag.
                    stream.setPosition(savedOffset + (header.getDataOffset() - 1));
                    continue;

                case 1448097868: // 'VP8L'
                    // levels grows before decoding so the new image gets its own last slot.
                    if (!header.isEndOfStream()) ensureTransformCapacity();

                    header.setPixelOffset(header.getPixelOffset() + (header.getPixelOffset() & 1));
                    var endOffset = source.getPosition() + header.getPixelOffset();
                    var decoder = new app.forms.imaging.codecs.core.webp.LosslessDecoder(source, header);
                    levels[levels.length - 1] = decoder.decode(levels[levels.length - 1]);
                    if (!header.isEndOfStream()) {
                        header.setWidth(levels[levels.length - 1].getWidth());
                        header.setHeight(levels[levels.length - 1].getHeight());
                    }
                    source.setPosition(endOffset);
                    break;

                case 1448097880: // 'VP8X'
                    byte[] flags = bitReader.readBytes(4);
                    header.parseFlags(flags[0]);
                    header.setWidth(bitReader.readUInt24() + 1);
                    header.setHeight(bitReader.readUInt24() + 1);
                    continue;

                case 1095650630: // 'ANMF'
                    header.getPixelOffset();

                    ensureTransformCapacity();
                    levels[levels.length - 1] = new PixelBuffer();

                    // Offsets are stored halved, so a stored 5 becomes an offset of 10.
                    levels[levels.length - 1].setOffsetX(bitReader.readUInt24() << 1);
                    levels[levels.length - 1].setOffsetY(bitReader.readUInt24() << 1);

                    levels[levels.length - 1].setWidth(bitReader.readUInt24() + 1);
                    levels[levels.length - 1].setHeight(bitReader.readUInt24() + 1);
                    levels[levels.length - 1].setRotation(bitReader.readUInt24());

                    var flagsVector = bitReader.readBitVector(8);
                    // A clear bit 1 means blending is on. Bit 0 marks the frame as ready, which
                    // makes the next frame composite onto the base canvas again.
                    levels[levels.length - 1].setBlending(!flagsVector.get(1));
                    levels[levels.length - 1].setReady(flagsVector.get(0));
                    continue;

                case 1448097824: // 'VP8 '
                    if (!header.isEndOfStream()) ensureTransformCapacity();
                    var state = DecoderState.create(bitReader, header);
                    try {
                        // After decoding the colour data, the reader seeks back to savedOffset to
                        // apply alpha to the same buffer. It then restores the position so the
                        // loop continues after this chunk.
                        levels[levels.length - 1] = state.decodeFrame(header.getPixelOffset(), levels[levels.length - 1]);
                        if (header.isAlpha()) {
                            var position = source.getPosition();
                            source.setPosition(savedOffset);
                            var alphaDecoder = app.forms.imaging.codecs.core.webp.LosslessDecoder.create(bitReader, header);

                            alphaDecoder.emitRows(levels[levels.length - 1]);
                            source.setPosition(position);
                        }
                        if (!header.isEndOfStream()) {
                            header.setWidth(levels[levels.length - 1].getWidth());
                            header.setHeight(levels[levels.length - 1].getHeight());
                        }
                    } finally {
                        // Runs in finally, so the state is disposed even if frame or alpha
                        // decoding throws.
                        state.dispose();
                    }
                    break;

                case 1481461792: // 'XMP '
                    header.setBitPosition(header.getPixelOffset());
                    source.setPosition(source.getPosition() + header.getBitPosition());
                    continue;

                case 1095649613: // 'ANIM'
                    header.getPixelOffset();
                    header.setFrameX(bitReader.readUInt32());
                    header.setFrameTicks((short) bitReader.readUInt16Default());
                    continue;

                default:
                    // Unknown chunks are skipped by their size plus a pad byte, so a size of 13
                    // advances 14 bytes.
                    source.setPosition(source.getPosition() + header.getPixelOffset() + (header.getPixelOffset() & 1));
                    continue;
            }
            // Only the 'VP8L' and 'VP8 ' cases reach this reset, because every other case uses
            // continue.
            bitReader.reset();
        }

        var header = this.header;
        if (header.isEndOfStream()) {
            var parent = new PixelBuffer();
            parent.setWidth(header.getWidth());
            parent.setHeight(header.getHeight());
            // The product is computed in long because both sides can reach 16,777,216. For
            // example, 65536 × 65536 = 4,294,967,296 exceeds Integer.MAX_VALUE and is rejected,
            // while 16384 × 16384 fits.
            var canvasSize = (long) parent.getWidth() * parent.getHeight();
            if (canvasSize > Integer.MAX_VALUE) {
                throw new PdfFormatException("Invalid VP8X canvas size");
            }
            var rgba = new int[(int) canvasSize];
            parent.setPixels(rgba);
            // Pixels not covered by any frame keep the value the 'ANIM' case stored with
            // setFrameX.
            Arrays.fill(rgba, header.getFrameX());

            var current = parent;
            // Each level is drawn over the previous level, or over the canvas for the first one or
            // after a ready level. With three levels and none ready, 0 goes over the canvas, 1
            // over 0, and 2 over 1.
            for (int i = 0; i < levels.length; i++) {
                if (current.isReady()) {
                    current = parent;
                }
                levels[i].drawOver(current);
                current = getTransforms()[i];
            }
        }
        // A level that was never given a pixel array is converted with toPixels, so the return
        // value below is an array taken from the buffer.
        if (getTransforms()[0].getPixels() == null)
            getTransforms()[0].setPixels(getTransforms()[0].toPixels());

        if (PaletteDitherer.needsDithering(input)) {
            // The store/evict pair brackets the render, and the finally block removes the cached
            // entry even if drawInts throws.
            PageRenderer.store(this, input);
            try {
                var renderSettings = PageRenderer.getCached(this);
                renderSettings.drawInts(this, createCanvas(), getTransforms()[0].getPixels(), null, SharedCache.acquireEntry(this));
            } finally {
                PageRenderer.evict(this);
            }
        }
        return getTransforms()[0].getPixels();
    }

    /**
     * The first call creates a one-slot array. Later calls grow it by one slot each time.
     */
    private void ensureTransformCapacity() {
        if (levels == null) {
            levels = new PixelBuffer[1];
            return;
        }

        // levels is passed inside a one-element array and read back afterwards, so whatever array
        // the resize leaves in that slot becomes the new levels.
        PixelBuffer[][] transforms = new PixelBuffer[][]{levels};
        ArrayBase.resize(transforms, levels.length + 1);
        levels = transforms[0];
    }

    private boolean checkRiffHeader() {
        // Seeks to 0 first, so canDecode can be called before decodePixels without breaking the
        // later read.
        source.setPosition(0);
        if (bitReader.readUInt32(true) != 1380533830) {
            return false;
        }

        // The 32-bit field after the tag is read and discarded, which positions the reader at the
        // next tag.
        bitReader.readInt32();
        return true;
    }

    public LosslessDecoder(final AbstractStream source) {
        if (source == null)
            throw new ManagedException("Source is null");

        this.source = source;
        bitReader = new BitReader(source);
        header = new LosslessHeader();
    }

    public void setInputStream(AnimatedImage inputStream) {
        this.input = inputStream;
    }

    public PixelBuffer[] getTransforms() {
        return levels;
    }

    final LosslessHeader getHeader() {
        return header;
    }

    @Override
    public int getHeight() {
        return header.getHeight();
    }

    @Override
    public int getWidth() {
        return header.getWidth();
    }

    public int[] decodePixels() {
        if (!checkRiffHeader()) {
            throw new PdfFormatException("Invalid RIFF header");
        }
        if (!checkVp8lSignature()) {
            throw new PdfFormatException("Invalid WEBP header");
        }
        // The tag checks run outside the lock. Only chunk decoding and compositing are serialized.
        synchronized (LOCK) {
            return decodeStream();
        }
    }

    @Override
    public Rect2 createCanvas() {
        return new Rect2(0, 0, getHeader().getWidth(), getHeader().getHeight());
    }

    public boolean canDecode() {
        return checkRiffHeader() && checkVp8lSignature();
    }


}
