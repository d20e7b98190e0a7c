/*
 * Decodes JPEG 2000 data held in a GifImage stream into 32-bit packed pixels for a requested
 * region and passes them to a GlyphRenderer. JpegDecoder.drawRegion builds one DecodeTask and
 * hands it to InterlacedTiler, which drives the task's visit method with tile rectangles. Each
 * visit rewinds the stream, reads the header, optionally crops to the tile, decodes, and
 * classifies the components. It then packs them through one of three paths: three-component
 * colour, four-component CMYK, or one- or two-component grey. An embedded ICC profile that applies
 * cleanly picks between the colour paths and converts the packed buffer afterwards, and a
 * per-visit timer stored on the GifImage is checked between the costly steps.
 */
package app.forms.core.imaging.internal.common.jpeg2000;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.engine.imaging.internal.icc.IccProfileReader;
import app.forms.imaging.codec.core.decoder.TileGeometry;
import app.forms.imaging.codec.core.decoder.ColorConversion;
import app.forms.imaging.codec.core.decoder.Insets;
import app.forms.imaging.codec.core.decoder.DecodeStream;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.exceptions.StateException;
import app.forms.core.paint.Bounds;
import app.forms.imaging.internal.core.streams.ChunkSource;
import app.forms.core.imaging.codecs.tiff.color.ArgbPixelConverter;
import app.forms.core.imaging.codecs.tiff.color.RgbPixelConverter;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.GifImage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;

/**
 * Frame source whose only working drawing entry point is drawRegion: getFill and render throw
 * NotImplementedException, and isDone always returns false. Call setGifImage, and usually
 * setBounds, before drawRegion, because the task reads both fields when it is created.
 */
public class JpegDecoder extends DisposableResource implements FrameSource {
    /**
     * Supplies the timeout limit and the progress state for ICC conversion; it may stay null, and
     * timeouts then fall back to Bounds.getDefaultValue().
     */
    private Bounds bounds;
    /**
     * Supplies both the encoded stream and the timestamp the timeout is measured from.
     */
    private GifImage gifImage;
    private DecodeStream decodeStream;
    /**
     * Source of the coding parameters whose region bounds visit overwrites for each tile.
     */
    private Jpeg2000Decoder decoder;
    /**
     * Initial colour buffer handed to the task; each visit replaces the task's copy with a fresh
     * ColorConversion.
     */
    private ColorConversion imageBuffer;

    /**
     * Stores the collaborators as given, without null checks.
     */
    public JpegDecoder(ColorConversion imageBuffer, DecodeStream decodeStream, Jpeg2000Decoder decoder) {
        this.decodeStream = decodeStream;
        this.decoder = decoder;
        this.imageBuffer = imageBuffer;
    }

    /**
     * Not supported; always throws NotImplementedException.
     */
    @Override
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    public void setGifImage(GifImage gfi) {
        this.gifImage = gfi;
    }

    /**
     * A null value is allowed; the task then uses the default timeout.
     */
    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Despite its name, the second parameter is the renderer that receives decoded pixels; the
     * GifImage given to the task is the field set by setGifImage.
     */
    @Override
    public void drawRegion(Rect2 visibleBounds, GlyphRenderer gifImage) {
        DecodeTask task = new DecodeTask(this.gifImage, imageBuffer, decodeStream, decoder, bounds, visibleBounds, gifImage);
        // Only one task is created per call, so repeated visits reuse its fields, such as
        // imageBuffer and decodeStream, which visit overwrites.
        InterlacedTiler.processWithMode(visibleBounds, task, bounds);
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void render(Rect2 bounds, RenderSettings fillColor, PixelConverter pixelConverter) {
        throw new NotImplementedException();
    }

    /**
     * Visitor that decodes the part of the stream inside a fixed region; the region is set at
     * construction and each visit receives the tile rectangle to decode.
     */
    static final class DecodeTask implements Visitor {
        /**
         * Task-owned region, intersected with each visit's context.
         */
        private final Rect2 region = new Rect2();
        private final GifImage gifImage;
        /**
         * Overwritten at the start of each visit and again through readHeader.
         */
        private ColorConversion imageBuffer;
        private DecodeStream decodeStream;
        private final Jpeg2000Decoder decoder;
        private final GlyphRenderer glyphRenderer;
        /**
         * May be null; read by isTimedOut and passed as the PaintState to ICC conversion.
         */
        private Bounds bounds;

        /**
         * Takes the GifImage from JpegDecoder's field and the renderer from drawRegion's argument.
         */
        public DecodeTask(
                final GifImage gifImage,
                ColorConversion imageBuffer,
                DecodeStream decodeStream,
                Jpeg2000Decoder decoder,
                Bounds bounds,
                final Rect2 region,
                final GlyphRenderer glyphRenderer) {
            this.gifImage = gifImage;
            this.imageBuffer = imageBuffer;
            this.decodeStream = decodeStream;
            this.decoder = decoder;
            // copyTo writes the caller's rectangle into this task's own Rect2, so the task works
            // from its own Rect2 field.
            region.copyTo(this.region);
            this.glyphRenderer = glyphRenderer;
            this.bounds = bounds;
        }

        /**
         * Reads the profile once and returns two flags through one-element arrays used as out
         * parameters: argbFlag receives isCmykProfile and rgbFlag receives isRgb. A null profile
         * throws ArgumentNullException before any parsing.
         */
        private static void parseIcc(final AbstractStream srcProfile, final boolean[] argbFlag,
                                     final boolean[] rgbFlag) {
            if (srcProfile == null) {
                throw new ArgumentNullException("srcProfile");
            }
            final IccProfileReader reader = new IccProfileReader();
            reader.parse(srcProfile);
            argbFlag[0] = reader.isCmykProfile();
            rgbFlag[0] = reader.isRgb();
            // Reset only after both flags have been copied out.
            reader.reset();
        }

        /**
         * Guards every sample read: a null array counts as out of range, so missing component data
         * is skipped instead of throwing. Example: index 5 in a 5-element array returns false.
         */
        private static boolean isInRange(final int index, final int[] data) {
            return data != null && index >= 0 && index < data.length;
        }

        /**
         * Converts dstBuffer in place over roi according to the profile's type. A CMYK profile
         * selects ArgbPixelConverter; otherwise an RGB profile selects RgbPixelConverter; any
         * other profile, or a null one, leaves the buffer untouched. The profile is parsed again
         * on each call.
         */
        private void applyIccProfile(AbstractStream srcProfile, int[] dstBuffer, Rect2 roi, PaintState progress) {
            if (srcProfile != null) {
                boolean[] argbFlag = {false};
                boolean[] rgbFlag = {false};
                parseIcc(srcProfile, argbFlag, rgbFlag);
                boolean argb = argbFlag[0];
                final boolean rgb = rgbFlag[0];
                ChunkSource converter = null;
                if (argb) {
                    converter = new ArgbPixelConverter();
                } else if (rgb) {
                    converter = new RgbPixelConverter();
                }
                if (converter != null) {
                    converter.process(dstBuffer, roi, srcProfile, progress);
                }
            }
        }

        /**
         * Elapsed seconds are measured from the timestamp returned by gfi.getPixels, which visit
         * sets to the current time at its start. They are compared with the limit from bounds, or
         * with the default when bounds is null. Example: 12.5 seconds elapsed against a limit of
         * 10 reports a timeout.
         */
        private boolean isTimedOut(final GifImage gfi) {
            final double elapsed = BlockCodec.now().subtractDate(gfi.getPixels()).totalSeconds();
            return elapsed > (bounds != null ? bounds.getCurrentValue() : Bounds.getDefaultValue());
        }

        /**
         * Probes a profile by applying it to a one-pixel buffer with a 1x1 region, and returns
         * true only when no RuntimeException escapes. A null profile would return true, because
         * applyIccProfile then does nothing.
         */
        private boolean test(AbstractStream srcProfile) {
            boolean result = false;
            try {
                int[] buffer = new int[1];
                Rect2 roi = new Rect2(0, 0, 1, 1);
                applyIccProfile(srcProfile, buffer, roi, bounds);
                result = true;
            } catch (RuntimeException ex) {
                // a profile that cannot be applied is reported as unusable
            }
            return result;
        }

        /**
         * Called between decoding stages so that an overrun stops the work before rendering.
         */
        private void raiseIfTimedOut(final GifImage gfi) {
            if (isTimedOut(gfi)) {
                throw new StateException("The decoding timeout has expired");
            }
        }

        @Override
        public final void visit(
                final Rect2 context) {
            try {
                // Starts this visit's timer by storing the current time on the image; isTimedOut
                // measures from it.
                gifImage.copyPixelsTo(BlockCodec.now());
                final Rect2 intraRegion = Rect2.intersection(this.region, context);
                // Tiles that miss the region return before any stream work, after the timer has
                // already been restarted.
                if (intraRegion.isEmpty()) {
                    return;
                }

                // A fresh buffer per visit keeps component data from an earlier tile out of this
                // decode.
                imageBuffer = new ColorConversion();

                // Rewinds to offset 0 from origin 0, because every visit reads the header again.
                gifImage.getStream().seek(0L, 0);
                // The wrapper is disposed in the finally block below on every exit path, including
                // exceptions.
                final AbstractStream s = new LockedSeekableStream(gifImage.getStream().getWrappedStream());
                try {
                    // Input memory size of 1024 * 1024 = 1,048,576 bytes for the DecodeStream.
                    long inputMemoryLength = 1024 * 1024;
                    decodeStream = new DecodeStream(s, inputMemoryLength);
                    Jpeg2000Decoder jp2Decoder = new Jpeg2000Decoder(s);
                    ColorConversion[] imgBuffer = new ColorConversion[1];
                    imgBuffer[0] = imageBuffer;
                    // readHeader may replace the buffer through the one-element array, so the
                    // field is reassigned from the array afterwards; a false result becomes an
                    // EncoderException.
                    boolean read = jp2Decoder.getDecoder().readHeader(decodeStream, jp2Decoder.getDecoder().getEntry(), imgBuffer);
                    imageBuffer = imgBuffer[0];
                    if (!read) {
                        throw new EncoderException("ERROR : failed to read the header");
                    }
                    // The crop bounds come from the constructor's decoder, not from jp2Decoder;
                    // they are written here and read back for cropTo. The mapping is top = x,
                    // front = region top, bottom = x + width and back = top + height, so x=10,
                    // top=20, width=30, height=40 gives 10, 20, 40 and 60.
                    Insets codingParameters = decoder.getParams();
                    int tx0 = intraRegion.getX();
                    int ty0 = intraRegion.getHeight();
                    int value = intraRegion.getTop();
                    int value1 = intraRegion.getWidth();
                    codingParameters.setTop(tx0);
                    codingParameters.setFront(value);
                    codingParameters.setBottom(tx0 + value1);
                    codingParameters.setBack(value + ty0);
                    // This local shadows the field for the rest of the decode.
                    ColorConversion imageBuffer = this.imageBuffer;

                    // Cropping runs only when the tile differs from the whole region; when they
                    // are equal, the full decoded area is used.
                    if (!this.region.equals(context)) {
                        jp2Decoder.getDecoder().cropTo(jp2Decoder.getDecoder().getEntry(), imageBuffer,
                                codingParameters.getTop(),
                                codingParameters.getFront(),
                                codingParameters.getBottom(),
                                codingParameters.getBack());
                    }
                    // First timeout check, after the header and crop and before the pixel decode.
                    raiseIfTimedOut(gifImage);
                    boolean res = false;
                    ColorConversion[] buffer = new ColorConversion[1];
                    buffer[0] = imageBuffer;
                    // Decodes with the same entry and stream as readHeader; a false result becomes
                    // an EncoderException.
                    res = jp2Decoder.getDecoder().decodePixels(jp2Decoder.getDecoder().getEntry(), decodeStream, buffer);
                    if (!res) {
                        throw new EncoderException("ERROR : failed to decode image");
                    }

                    jp2Decoder.getDecoder().finish();
                    // Second timeout check, after finish and before writeOutput and pixel packing.
                    raiseIfTimedOut(gifImage);
                    jp2Decoder.getDecoder().writeOutput(jp2Decoder.getDecoder().getEntry(), decodeStream);
                    boolean profileValid = false;
                    boolean srgb = false;
                    boolean colorSpace3 = false;

                    // Read once and reused by the classification and every packing path; index 0
                    // is read unconditionally, and the colour checks also read indices 1 and 2.
                    final ResizableList<TileGeometry> compBounds = imageBuffer.getComponents();

                    // Buffers already in state 3 have their colour space decoded first; the
                    // state-3 assignment below then does not apply.
                    if (imageBuffer.getState() == 3) {
                        imageBuffer.decodeColorSpace();
                    }
                    // The width field, masked to unsigned 32 bits, serves as the component count
                    // throughout the packing paths.
                    final long numChannels = (imageBuffer.getWidth() & 4294967295L);
                    final TileGeometry firstComp = compBounds.get(0);

                    // State is reassigned by count. Three components meeting the tile checks give
                    // state 3, one or two give state 2, and four or more give state 5 only when
                    // the state is -1; all other cases keep the current state.
                    if (imageBuffer.getState() != 3 && numChannels == 3L
                            && ((firstComp.getTileY0() & 4294967295L) == (firstComp.getTileY1() & 4294967295L)
                            && (compBounds.get(1).getTileY0() & 4294967295L) != 1L)) {
                        imageBuffer.setState(3);
                    } else if (numChannels <= 2L) {
                        imageBuffer.setState(2);
                    } else if (numChannels >= 4L && imageBuffer.getState() == -1) {
                        imageBuffer.setState(5);
                    }

                    // srcProfile stays null when the buffer carries no ICC data, which sends the
                    // colour paths down their no-profile branches.
                    AbstractStream srcProfile = null;
                    if (imageBuffer.getData() != null) {
                        srcProfile = new ByteArraySource(imageBuffer.getData());
                        // The profile is first probed on one pixel, and only a profile that
                        // applies cleanly is parsed for its flags, so a failing one is treated
                        // like no profile.
                        profileValid = test(srcProfile);
                        if (profileValid) {
                            boolean[] bFlags = {false};
                            boolean[] b2Flags = {false};
                            // srgb receives the CMYK-profile flag and colorSpace3 the RGB flag;
                            // together they choose the colour path below.
                            parseIcc(srcProfile, bFlags, b2Flags);
                            srgb = bFlags[0];
                            colorSpace3 = b2Flags[0];
                        }

                    }

                    // Holds one int per pixel of the intersected region, row by row; the product
                    // is computed as a long before allocation.
                    int[] imgPixels = (int[]) AllocatorFactory.forType(0)
                            .allocateObject(int.class, (long) intraRegion.getWidth() * intraRegion.getHeight());
                    // Row stride for component samples: sample (i, j) sits at j * width + i.
                    int width = (int) firstComp.getTileX0();
                    int height = (int) firstComp.getCodeBlockSize();

                    // The colour paths need at least three components, and the first three must
                    // agree on tileY0, tileY1 and the value used as sample precision; anything
                    // else goes to the grey path.
                    if (numChannels >= 3L
                            && ((firstComp.getTileY0() & 4294967295L) == (compBounds.get(1).getTileY0() & 4294967295L)
                            && (compBounds.get(1).getTileY0() & 4294967295L) == (compBounds.get(2).getTileY0() & 4294967295L)
                            && (firstComp.getTileY1() & 4294967295L) == (compBounds.get(1).getTileY1() & 4294967295L)
                            && (compBounds.get(1).getTileY1() & 4294967295L) == (compBounds.get(2).getTileY1() & 4294967295L)
                            && (firstComp.getImageHeight() & 4294967295L) == (compBounds.get(1).getImageHeight() & 4294967295L)
                            && (compBounds.get(1).getImageHeight() & 4294967295L) == (compBounds.get(2).getImageHeight() & 4294967295L))) {
                        // A profile counts only when it is present and passed the probe.
                        boolean iccRes = (srcProfile != null && profileValid);
                        if (!iccRes) {
                            // Without a usable profile, state 5 alone selects the CMYK path.
                            srgb = imageBuffer.getState() == 5;
                        }
                        // The RGB path runs when a usable profile reports RGB, or, with no usable
                        // profile, when the state is not 5. Otherwise srgb selects the CMYK path,
                        // and a remaining profile throws.
                        if (!iccRes ? imageBuffer.getState() != 5 : colorSpace3) {

                            final int[] pixels = imgPixels;
                            // A fourth component is read as alpha.
                            boolean hasAlphaChannel = (imageBuffer.getWidth() & 4294967295L) > 3L;
                            final ResizableList<TileGeometry> comps = imageBuffer.getComponents();
                            // Each shift brings samples down to 8 bits: precision 12 gives shift
                            // 4, and precision 8 or less gives 0.
                            int rShift = (comps.get(0).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(0).getImageHeight() - 8 : 0;
                            int gShift = (comps.get(1).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(1).getImageHeight() - 8 : 0;
                            int bShift = (comps.get(2).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(2).getImageHeight() - 8 : 0;
                            int aShift = hasAlphaChannel ? (int) comps.get(3).getImageHeight() - 8 : 0;

                            int[] rData = comps.get(0).getBandSteps();
                            int[] gData = comps.get(1).getBandSteps();
                            int[] bData = comps.get(2).getBandSteps();
                            int[] aData = hasAlphaChannel ? comps.get(3).getBandSteps() : null;

                            // idx walks the output buffer in order and advances only when a pixel
                            // is written.
                            int idx = 0;
                            for (int j = intraRegion.getTop(); j < intraRegion.getBottom(); j++) {
                                int pos = j * width;
                                for (int i = intraRegion.getX(); i < intraRegion.getRight(); i++) {
                                    int k = pos + i;
                                    int rValue = 0;
                                    int gValue = 0;
                                    int bValue = 0;
                                    // Opaque unless an alpha sample exists at this index.
                                    int aValue = 0xff000000;
                                    if (hasAlphaChannel && isInRange(k, aData)) {
                                        int alphaSample = aData[k];
                                        // Signed samples are offset by half their range: with
                                        // precision 8, -128 becomes 0 and 127 becomes 255. The
                                        // minus applies before the shift, because subtraction
                                        // binds tighter than the shift operator.
                                        if ((comps.get(3).isSigned() & 4294967295L) > 0L) {
                                            alphaSample = alphaSample + (1 << (int) comps.get(3).getImageHeight() - 1);
                                        }
                                        // Rounds half up by adding the highest dropped bit: with
                                        // shift 4, 2008 gives 125 + 1 = 126 while 2000 gives 125.
                                        // With shift 0, Java masks the distance -1 to 31, so the
                                        // added bit is 0 for non-negative samples.
                                        alphaSample = (alphaSample >> (aShift)) + ((alphaSample >> (aShift - 1)) % 2);
                                        aValue = (alphaSample << 24);
                                    }
                                    // A pixel is written only when all three colour arrays cover
                                    // index k.
                                    if (isInRange(k, rData)) {
                                        if (isInRange(k, gData)) {
                                            if (isInRange(k, bData)) {
                                                int rb = rData[k];
                                                if ((comps.get(0).isSigned() & 4294967295L) > 0L) {
                                                    rb = rb + (1 << (int) comps.get(0).getImageHeight() - 1);
                                                }
                                                rb = (rb >> (rShift - 1)) % 2 + (rb >> (rShift));

                                                int gb = gData[k];
                                                if ((comps.get(1).isSigned() & 4294967295L) > 0L) {
                                                    gb = gb + (1 << (int) comps.get(1).getImageHeight() - 1);
                                                }
                                                gb = (gb >> (gShift - 1)) % 2 + (gb >> (gShift));

                                                int bb = bData[k];
                                                if ((comps.get(2).isSigned() & 4294967295L) > 0L) {
                                                    bb = bb + (1 << (int) comps.get(2).getImageHeight() - 1);
                                                }
                                                bb = (bb >> (bShift - 1)) % 2 + (bb >> (bShift));

                                                // Clamps because rounding can reach 256: a 12-bit
                                                // 4095 gives 255 + 1.
                                                rValue = rb > 255 ? 255 : (rb < 0 ? 0 : rb);
                                                gValue = gb > 255 ? 255 : (gb < 0 ? 0 : gb);
                                                bValue = bb > 255 ? 255 : (bb < 0 ? 0 : bb);

                                                // Packs as 0xAARRGGBB, with alpha in bits 24-31, red
                                                // in 16-23, green in 8-15 and blue in 0-7.
                                                int argb = bValue | (aValue | (rValue << 16) | (gValue << 8));

                                                pixels[idx++] = argb;
                                            }
                                        }
                                    }
                                }
                            }
                            imgPixels = pixels;
                        } else if (srgb) {

                            // Reads components 0 to 3 as C, M, Y and K, and a fifth component,
                            // when present, as alpha.
                            final int[] pixels = imgPixels;
                            boolean hasAlphaChannel = (imageBuffer.getWidth() & 4294967295L) > 4L;
                            final ResizableList<TileGeometry> comps = imageBuffer.getComponents();
                            final int[] cData = comps.get(0).getBandSteps();
                            final int[] mData = comps.get(1).getBandSteps();
                            final int[] yData = comps.get(2).getBandSteps();
                            final int[] kData = comps.get(3).getBandSteps();
                            final int[] aData = hasAlphaChannel ? comps.get(4).getBandSteps() : null;

                            // Shifts follow the same rule as in the RGB path.
                            int cShift = (comps.get(0).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(0).getImageHeight() - 8 : 0;
                            int mShift = (comps.get(1).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(1).getImageHeight() - 8 : 0;
                            int yShift = (comps.get(2).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(2).getImageHeight() - 8 : 0;
                            int kShift = (comps.get(3).getImageHeight() & 4294967295L) > 8L
                                    ? (int) comps.get(3).getImageHeight() - 8 : 0;
                            int aShift = hasAlphaChannel ? (int) comps.get(4).getImageHeight() - 8 : 0;

                            if (iccRes) {
                                // channels are packed unconverted; the ICC profile converts them afterwards
                                int idx = 0;
                                for (int j = intraRegion.getTop(); j < intraRegion.getBottom(); j++) {
                                    int pos = j * width;
                                    for (int i = intraRegion.getX(); i < intraRegion.getRight(); i++) {
                                        int k = pos + i;
                                        // Pixels missing any channel sample are skipped and do not
                                        // advance idx.
                                        if (!isInRange(k, cData) || !isInRange(k, mData)
                                                || !isInRange(k, yData) || !isInRange(k, kData)) {
                                            continue;
                                        }
                                        int cb = cData[k];
                                        if ((comps.get(0).isSigned() & 4294967295L) > 0L) {
                                            cb = cb + (1 << (int) comps.get(0).getImageHeight() - 1);
                                        }
                                        cb = (cb >> (cShift)) + ((cb >> (cShift - 1)) % 2);

                                        int mb = mData[k];
                                        if ((comps.get(1).isSigned() & 4294967295L) > 0L) {
                                            mb = mb + (1 << (int) comps.get(1).getImageHeight() - 1);
                                        }
                                        mb = (mb >> (mShift)) + ((mb >> (mShift - 1)) % 2);

                                        int yb = yData[k];
                                        if ((comps.get(2).isSigned() & 4294967295L) > 0L) {
                                            yb = yb + (1 << (int) comps.get(2).getImageHeight() - 1);
                                        }
                                        yb = (yb >> (yShift - 1)) % 2 + (yb >> (yShift));

                                        int kb = kData[k];
                                        if ((comps.get(3).isSigned() & 4294967295L) > 0L) {
                                            kb = kb + (1 << (int) comps.get(3).getImageHeight() - 1);
                                        }
                                        kb = (kb >> (kShift - 1)) % 2 + (kb >> (kShift));

                                        cb = cb > 255 ? 255 : (cb < 0 ? 0 : cb);
                                        mb = mb > 255 ? 255 : (mb < 0 ? 0 : mb);
                                        yb = yb > 255 ? 255 : (yb < 0 ? 0 : yb);
                                        kb = kb > 255 ? 255 : (kb < 0 ? 0 : kb);

                                        // Raw channel bytes are packed from high to low as c, m,
                                        // y, k.
                                        pixels[idx++] = (cb << 24) | (mb << 16) | (yb << 8) | kb;
                                    }
                                }
                            } else {
                                // With no usable profile, CMYK is converted to RGB right here.
                                int idx = 0;
                                for (int j = intraRegion.getTop(); j < intraRegion.getBottom(); j++) {
                                    int pos = j * width;
                                    for (int i = intraRegion.getX(); i < intraRegion.getRight(); i++) {
                                        int k = pos + i;
                                        // When a fifth component exists, its alpha sample is
                                        // required too.
                                        if (!isInRange(k, cData) || !isInRange(k, mData)
                                                || !isInRange(k, yData) || !isInRange(k, kData)
                                                || (hasAlphaChannel && !isInRange(k, aData))) {
                                            continue;
                                        }
                                        int aValue = 0xff000000;
                                        if (hasAlphaChannel) {
                                            int alphaSample = aData[k];
                                            if ((comps.get(4).isSigned() & 4294967295L) > 0L) {
                                                alphaSample = alphaSample + (1 << (int) comps.get(3).getImageHeight() - 1);
                                            }
                                            alphaSample = (alphaSample >> (aShift)) + ((alphaSample >> (aShift - 1)) % 2);
                                            aValue = (alphaSample << 24);
                                        }
                                        int cb = cData[k];
                                        if ((comps.get(0).isSigned() & 4294967295L) > 0L) {
                                            cb = cb + (1 << (int) comps.get(0).getImageHeight() - 1);
                                        }
                                        cb = (cb >> (cShift)) + ((cb >> (cShift - 1)) % 2);

                                        int mb = mData[k];
                                        if ((comps.get(1).isSigned() & 4294967295L) > 0L) {
                                            mb = mb + (1 << (int) comps.get(1).getImageHeight() - 1);
                                        }
                                        mb = (mb >> (mShift)) + ((mb >> (mShift - 1)) % 2);

                                        int yb = yData[k];
                                        if ((comps.get(2).isSigned() & 4294967295L) > 0L) {
                                            yb = yb + (1 << (int) comps.get(2).getImageHeight() - 1);
                                        }
                                        yb = (yb >> (yShift)) + ((yb >> (yShift - 1)) % 2);

                                        int kb = kData[k];
                                        if ((comps.get(3).isSigned() & 4294967295L) > 0L) {
                                            kb = kb + (1 << (int) comps.get(3).getImageHeight() - 1);
                                        }
                                        kb = (kb >> (kShift)) + ((kb >> (kShift - 1)) % 2);

                                        // Each channel is scaled by (255 - K) / 255. Example:
                                        // C=100, K=55 gives (155 * 200) / 255 = 121 with integer
                                        // division, and C=0, K=0 gives 255.
                                        int alpha = 255 - kb;
                                        int r = ((255 - cb) * (alpha)) / 255;
                                        int g = ((255 - mb) * (alpha)) / 255;
                                        int b = ((255 - yb) * (alpha)) / 255;

                                        // The C, M, Y and K values are not clamped in this branch,
                                        // so a rounded 256 can drive a result below zero; this
                                        // clamp keeps it at 0.
                                        r = r > 255 ? 255 : (r < 0 ? 0 : r);
                                        g = g > 255 ? 255 : (g < 0 ? 0 : g);
                                        b = b > 255 ? 255 : (b < 0 ? 0 : b);

                                        int argb = aValue | (r << 16) | (g << 8) | b;
                                        pixels[idx++] = argb;
                                    }
                                }
                            }
                            imgPixels = pixels;
                        } else if (srcProfile != null) {
                            // Reached only when a usable profile reports neither CMYK nor RGB.
                            throw new StateException("The embedded ICC profile has an invalid color space");
                        }
                        if (iccRes) {
                            // Converts the packed buffer in place with the same profile, passing
                            // bounds as the progress state.
                            applyIccProfile(srcProfile, imgPixels, intraRegion, bounds);
                        }
                    } else if (numChannels > 0L) {
                        // Grey path for one component, or for two where the second is alpha; it
                        // uses the same shift and rounding rules.
                        int shift = ((firstComp.getImageHeight() & 4294967295L) > 8L
                                ? (int) firstComp.getImageHeight() - 8 : 0);

                        // True only when exactly two components exist; the second then supplies
                        // alpha.
                        final boolean singleComponent = numChannels == 2L;
                        int shiftV = (singleComponent && (compBounds.get(1).getImageHeight() & 4294967295L) > 8L
                                ? (int) compBounds.get(1).getImageHeight() - 8 : 0);

                        final int[] steps = firstComp.getBandSteps();
                        final int[] steps1 = singleComponent ? compBounds.get(1).getBandSteps() : null;

                        // Region edges are read once, outside the loops.
                        int maxY = intraRegion.getBottom();
                        int maxX = intraRegion.getRight();
                        int minX = intraRegion.getX();
                        int regionWidth = intraRegion.getWidth();

                        for (int j = intraRegion.getTop(); j < maxY; j++) {
                            final int yOff = j * width;
                            for (int i = minX; i < maxX; i++) {
                                final int k = yOff + i;
                                // Source row j goes to row (j - top) of the region buffer.
                                final int dst = (j - intraRegion.getTop()) * regionWidth + (i - minX);
                                // Indexes outside the buffer are skipped.
                                if (width <= 0 || k < 0 || dst < 0 || dst >= imgPixels.length) {
                                    continue;
                                }
                                // The samples are stored top-down, as in the colour paths above.
                                if (!isInRange(k, steps) || (singleComponent && !isInRange(k, steps1))) {
                                    continue;
                                }
                                int v = steps[k];

                                if ((firstComp.isSigned() & 4294967295L) > 0L) {
                                    v += (1 << (int) firstComp.getImageHeight() - 1);
                                }

                                // Same half-up rounding as in the colour paths.
                                v = ((v >> shift) + ((v >> (shift - 1)) % 2));

                                if (v > 255) {
                                    v = 255;
                                } else if (v < 0) {
                                    v = 0;
                                }
                                int alpha;
                                if (singleComponent) {
                                    int alphaSample = steps1[k];
                                    if ((compBounds.get(1).isSigned() & 4294967295L) > 0L) {
                                        alphaSample += (1 << (int) compBounds.get(1).getImageHeight() - 1);
                                    }
                                    // Alpha is rounded with its own shift and moved into the top
                                    // byte.
                                    alpha = ((alphaSample >> (shiftV)) + ((alphaSample >> (shiftV - 1)) % 2)) << 24;
                                } else {
                                    alpha = 0xff000000;
                                }
                                // Replicates the grey value into red, green and blue: v = 200 with
                                // opaque alpha gives 0xFFC8C8C8.
                                imgPixels[dst] = v | (alpha | (v << 16) | (v << 8));
                            }
                        }
                    }

                    // Last timeout check before the pixels go to the renderer.
                    raiseIfTimedOut(gifImage);
                    // Passes the region, its buffer, and the region's top-left and bottom-right
                    // corners.
                    this.glyphRenderer.renderGlyphs(intraRegion, imgPixels, intraRegion.getLocation(),
                            new Point2(intraRegion.getRight(), intraRegion.getBottom()));
                } finally {
                    // Disposes the locked wrapper created for this visit.
                    s.dispose();
                }

            } catch (RuntimeException ex) {
                // A runtime failure is checked against the timer. On timeout, BlockCodec.MinValue
                // is stored on the image and a StateException replaces the original exception;
                // other failures are rethrown unchanged.
                if (this.isTimedOut(gifImage)) {
                    gifImage.copyPixelsTo(BlockCodec.MinValue);
                    throw new StateException("Decoding timeout has expired");
                }
                throw ex;
            }

        }
    }
}
