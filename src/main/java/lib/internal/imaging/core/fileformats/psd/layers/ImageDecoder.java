/*
 * Decodes the channel planes of a PSD layer group into pixels for drawing, one tile at a time.
 * ImageDecoder holds the layer, the palette source and the header, and its two drawing entry
 * points each build a task and pass it with the requested region to InterlacedTiler.process.
 * drawRegion builds a TileConvertTask, which turns every supported colour mode into packed ARGB
 * ints for a GlyphRenderer. render builds a TileDecodeTask, which accepts only colour mode 4 and
 * hands interleaved CMYK bytes to a PixelConverter. Both tasks clip each visited tile to their
 * region and hold the layer's lock while they read planes and emit output; the static
 * convertRegion runs the profile-based CMYK conversion that TileConvertTask uses when the
 * container has a thumbnail stream.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import imaging.engine.internal.graphics.formats.common.colorconversion.GrayToRgbConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.InvertingConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.imaging.engine.image.raster.base.pixels.RasterOps;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ObjectMap;
import app.forms.psd.Visitable.PsdImage;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Frame source whose isDone answer matches the one colour mode that render's task does not reject,
 * while drawRegion covers all modes handled in TileConvertTask's switch.
 */
public class ImageDecoder implements FrameSource {

    /**
     * Returned by getFill. render takes its own settings argument, which shadows this field, so
     * the tile task writes to that argument and not to this object.
     */
    private RenderSettings settings = new RenderSettings();
    /**
     * Palette source: TileConvertTask looks up indexed colours through its getSize method.
     */
    private Segmented segmented;
    private LayerGroup layer;
    /**
     * Supplies the colour mode and bits per channel that select the decoding branch; isDone
     * returns false when it is null.
     */
    private PsdHeader header;

    public ImageDecoder(LayerGroup layer,
                        Segmented segmented,
                        PsdHeader header) {
        this.layer = layer;
        this.segmented = segmented;
        this.header = header;
    }

    /**
     * Rewinds the caller's stream in place before wrapping it, so the position also changes for
     * anyone else holding the same stream; convertRegion hands every wrapper made here back to
     * StreamCacheManager.release.
     */
    private static PixelStreamWrapper wrapStream(AbstractStream stream) {
        // the profile is read from its start
        stream.setPosition(0L);
        return new PixelStreamWrapper(stream);
    }

    /**
     * Converts region-sized pixel data from srcFormat to dstFormat through an InvertingConverter
     * fed by two profile streams. Rows are tightly packed, with a stride of width times component
     * count: a 10-pixel-wide CMYK input with 4 components has 40-byte rows. input must hold
     * width*height source samples and output the matching destination size, and both are read and
     * written from offset 0.
     */
    public static void convertRegion(Rect2 region,
                                     byte[] input,
                                     byte[] output,
                                     StreamHolder colorHolder,
                                     StreamHolder alphaHolder,
                                     PixelFormat srcFormat,
                                     PixelFormat dstFormat,
                                     Object options,
                                     PsdHeader header) {
        InvertingConverter converter = new InvertingConverter();
        converter.initialize(region.getWidth(),
                region.getHeight(),
                region.getWidth() * srcFormat.getComponentCount(),
                null,
                srcFormat,
                region,
                null,
                dstFormat,
                region.getWidth() * dstFormat.getComponentCount(),
                0,
                null,
                null,
                0,
                options);
        // The colour holder's stream is always the first profile, so colorHolder must not be null.
        PixelStreamWrapper input1 = wrapStream(colorHolder.getStream());
        PixelStreamWrapper input2;
        // Without a second holder, the stream from ColorProfiles.loadSwopProfile takes its place,
        // so the converter always receives two profiles.
        if (alphaHolder != null) {
            input2 = wrapStream(alphaHolder.getStream());
        } else {
            input2 = wrapStream(ColorProfiles.loadSwopProfile().getStream());
        }
        // The profiles are set before convert runs. Releasing in finally returns both wrappers to
        // StreamCacheManager even when setConverter or convert throws.
        try {
            converter.setConverter(input1, input2, false, true);
            converter.convert(region, input, 0, output, 0);
        } finally {
            StreamCacheManager.release(input1);
            StreamCacheManager.release(input2);
        }
    }

    @Override
    public RenderSettings getFill() {
        return settings;
    }

    /**
     * True only for colour mode 4, the single mode TileDecodeTask.visit does not reject. A null
     * header gives false instead of an exception.
     */
    @Override
    public boolean isDone() {
        return header != null && header.getColorMode() == 4;
    }

    /**
     * Builds one TileDecodeTask per call from the settings argument, not the settings field, and
     * lets InterlacedTiler.process drive its visit method over region. The task's constructor
     * writes a quality value into those settings before any tile is visited.
     */
    @Override
    public void render(
            Rect2 region,
            RenderSettings settings,
            PixelConverter output) {
        InterlacedTiler.process(
                region,
                new TileDecodeTask(layer, segmented, header, region, output, settings));
    }

    /**
     * Same flow as render, but the TileConvertTask emits packed ARGB ints to a GlyphRenderer and
     * handles every colour mode in its switch.
     */
    @Override
    public void drawRegion(Rect2 region, GlyphRenderer output) {
        InterlacedTiler.process(
                region,
                new TileConvertTask(layer, segmented, header, region, output));
    }

    /**
     * Visitor that, for each tile, builds a row-major ARGB int array covering the tile's overlap
     * with bounds and passes it to renderGlyphs. Channel planes are byte arrays laid out row after
     * row, each row tileSource.getWidth() samples long. The field named colorMode holds the whole
     * header.
     */
    final static class TileConvertTask implements Visitor {

        /**
         * The full requested region; each visit draws only where a tile overlaps it.
         */
        private Rect2 bounds = new Rect2();
        private final LayerGroup tileSource;
        private final GlyphRenderer channelSet;
        private final Segmented imageData;
        private final PsdHeader colorMode;

        TileConvertTask(LayerGroup tileSource,
                        Segmented imageData,
                        PsdHeader colorMode,
                        Rect2 bounds,
                        GlyphRenderer channelSet) {
            this.tileSource = tileSource;
            bounds.copyTo(this.bounds);
            this.channelSet = channelSet;
            this.imageData = imageData;
            this.colorMode = colorMode;
        }

        // reduces a two-byte sample to one byte
        private static byte readByteChannel(byte imageBytes[], int index) {

            // Reads the bytes at index and index + 1, so index must leave two bytes in the plane.
            // Example: 128 at index and 64 at index + 1 give 64 + 128/255, about 64.502, which
            // rounds half-even to 65; the result is clamped to 0..255 before the byte conversion.
            double value = MathUtils.roundHalfEven(((double) (imageBytes[index + 1] & 0xFF)) + ((double) (imageBytes[index] & 0xFF)) / 255d);
            return Conversions.doubleToByteSafe(
                    MathUtils.minDouble(255d, MathUtils.maxDouble(0d, value)));
        }

        // reduces a four-byte float sample to one byte with a gamma curve
        private static byte readFloatChannel(byte imageBytes[], int index) {

            // Copies the four bytes at index into a scratch array so that ByteConverter.readFloat
            // can read them from offset 0; index must leave four bytes in the plane.
            byte buffer[] = new byte[4];
            System.arraycopy(imageBytes, index, buffer, 0, 4);
            // The float is raised to a fixed power below 1 and then scaled by 255, so 0 maps to 0
            // and 1.0 maps to 255. Unlike readByteChannel, no clamp is applied before
            // doubleToByteSafe.
            double value = (MathUtils.power(ByteConverter.readFloat(buffer, 0), 0.4547069271758437));
            return Conversions.doubleToByteSafe(255d * value);
        }

        /**
         * Clips the tile to bounds and returns at once when they do not overlap, so tiles outside
         * the region never reach the lock or renderGlyphs.
         */
        @Override
        public final void visit(Rect2 tileBounds) {

            Rect2 imageRegion = Rect2.intersection(bounds, tileBounds);
            if (imageRegion.isEmpty()) {
                return;
            }
            // One int per pixel of the clipped region in row-major order: the pixel at row i and
            // column x lives at i*width + x.
            int pixelMatrix[] = new int[imageRegion.getWidth() * imageRegion.getHeight()];
            // Everything from reading the channel list to renderGlyphs runs under the layer's
            // lock, so tiles of the same layer visited concurrently are decoded one at a time.
            synchronized (tileSource.getLock()) {
                // Channels are keyed by the int form of getCount, the channel id. If two channels
                // share an id, the later one overwrites the earlier.
                ObjectMap<Integer, byte[]> channelMap = new ObjectMap<>();
                for (PsdBlock channel : tileSource.getChannels()) {
                    channelMap.put((int) channel.getCount(), channel.getExtra());
                }
                // the alpha channel is stored under id -1
                boolean alphaChannelExists = channelMap.containsKey(0xFFFFFFFF);
                // Every branch fills pixelMatrix for the whole clipped region. A mode without a
                // case falls to the default and throws before anything is drawn.
                switch (colorMode.getColorMode()) {
                    case 1:
                    case 8: {
                        // Supplies the alpha bits of each pixel for these grey modes already in
                        // ARGB position, because its result is OR-ed in without a shift.
                        MaskFactory maskFactory = MaskFactory.create(tileSource, channelMap);
                        int height = imageRegion.getHeight();
                        int width = imageRegion.getWidth();
                        int top = imageRegion.getTop();
                        int imageWidth = tileSource.getWidth();
                        int startX = imageRegion.getX();
                        // Channel 0 holds the grey value for both paths below.
                        byte hueChannel[] = channelMap.get(0);
                        PsdImage image = (PsdImage) tileSource.getContainer();
                        PaintState paintManager = image.getLayerAndMaskInfo().getColorProfile();
                        StreamHolder stream = image.getAltThumbnail();
                        // The profile path runs only when the container has an alternate thumbnail
                        // stream and a visible colour profile; otherwise the grey byte is copied
                        // into all three colour bytes.
                        if (stream != null && paintManager != null && paintManager.isVisible()) {
                            // Converts each grey byte to three RGB bytes using the alternate
                            // thumbnail and layer mask streams.
                            GrayToRgbConverter converter = new GrayToRgbConverter(
                                    image.getAltThumbnail().getStream(),
                                    image.getLayerMask().getStream(),
                                    false,
                                    false);
                            // Scratch output reused by convertGray for every pixel of the tile.
                            byte rgb[] = new byte[3];
                            for (int i = 0; i < height; ++i) {
                                int maskStart = i * width;
                                int offset = (top + i) * imageWidth;
                                for (int x = 0; x < width; ++x) {
                                    // Plane index example: a layer 100 wide and a region at x 10,
                                    // top 5 put the region's first pixel at 5*100 + 10 = 510.
                                    int off = offset + startX + x;
                                    converter.convertGray(hueChannel[off], rgb);
                                    int alpha = maskFactory.sampleArgb(x, i, off);
                                    pixelMatrix[maskStart++] = alpha
                                            | (rgb[0] & 0xff) << 16 | (rgb[1] & 0xff) << 8 | (rgb[2] & 0xff);
                                }
                            }
                            // Leaves the switch so the plain grey loop below never overwrites the
                            // converted pixels.
                            break;
                        }
                        for (int i = 0; i < height; ++i) {
                            int maskStart = i * width;
                            int offset = (top + i) * imageWidth;
                            for (int x = 0; x < width; ++x) {
                                int index = offset + startX + x;
                                int alpha = maskFactory.sampleArgb(x, i, index);
                                // Grey byte g becomes colour g,g,g; for example 0x80 gives
                                // 0x808080 before the alpha bits are added.
                                pixelMatrix[maskStart++] = alpha
                                        | ((hueChannel[index] & 0xff) << 16)
                                        | ((hueChannel[index] & 0xff) << 8)
                                        | (hueChannel[index] & 0xff);
                            }
                        }
                        break;
                    }
                    case 2: {
                        int height = imageRegion.getHeight();
                        int width = imageRegion.getWidth();
                        int top = imageRegion.getTop();
                        int imageWidth = tileSource.getWidth();
                        int startX = imageRegion.getX();
                        // Channel 0 holds one palette index per pixel, read unsigned so that
                        // indices run from 0 to 255.
                        byte baseData[] = channelMap.get(0);
                        for (int i = 0; i < height; ++i) {
                            int offset = i * width;
                            int indexAdd = (top + i) * imageWidth;
                            for (int j = 0; j < width; ++j) {
                                int index = indexAdd + startX + j;
                                int value = (int) baseData[index] & 0xff;
                                // the palette gives the colour of the index as ARGB
                                int rgb = imageData.getSize(value);
                                int r = (rgb >> 16) & 0xff;
                                int g = (rgb >> 8) & 0xff;
                                int b = rgb & 0xff;
                                // Alpha is forced to 0xFF whatever the palette entry's top byte,
                                // and even when an alpha channel exists.
                                pixelMatrix[offset++] = 0xFF000000 | (r << 16) | (g << 8) | b;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // 16-bit samples take two bytes each, so plane offsets are scaled by
                        // bytesPerSample and each channel is reduced through readByteChannel.
                        if (colorMode.getBitsPerChannel() == 16) {
                            int bytesPerSample = colorMode.getBitsPerChannel() != 0
                                    ? PsdIo.depthToBytes(colorMode.getBitsPerChannel()) : 1;
                            for (int i = 0; i < imageRegion.getHeight(); ++i) {
                                int j = imageRegion.getWidth() * i;
                                // Example: with 2 bytes per sample, a layer 100 wide and a region
                                // at top 5, x 10, the first sample starts at (5*100)*2 + 10*2 =
                                // 1020.
                                int rowOffset = (imageRegion.getTop() + i) * tileSource.getWidth() * bytesPerSample;
                                for (int column = 0; column < imageRegion.getWidth(); ++column) {
                                    int index = (imageRegion.getX() + column) * bytesPerSample + rowOffset;
                                    byte r = readByteChannel(channelMap.get(0), index);
                                    byte g = readByteChannel(channelMap.get(1), index);
                                    byte b = readByteChannel(channelMap.get(2), index);
                                    // A missing alpha channel gives (byte)-1, which masks to 0xFF,
                                    // fully opaque.
                                    byte alpha = alphaChannelExists
                                            ? readByteChannel(channelMap.get(0xFFFFFFFF), index) : (byte) -1;
                                    pixelMatrix[j++] = (alpha & 0xff) << 24 | (r & 0xff) << 16
                                            | (g & 0xff) << 8 | b & 0xff;
                                }
                            }
                            break;
                        }
                        // A depth of 0 is treated as one byte per sample instead of being passed
                        // to PsdIo.depthToBytes.
                        int bytesPerSample = colorMode.getBitsPerChannel() == 0
                                ? 1 : PsdIo.depthToBytes(colorMode.getBitsPerChannel());
                        int height = imageRegion.getHeight();
                        int width = imageRegion.getWidth();
                        int top = imageRegion.getTop();
                        int imageWidth = tileSource.getWidth();
                        byte redChannel[] = channelMap.get(0);
                        byte greenChannel[] = channelMap.get(1);
                        byte blueChannel[] = channelMap.get(2);
                        byte alphaChannel[] = alphaChannelExists ? channelMap.get(0xFFFFFFFF) : null;
                        int startX = imageRegion.getX();
                        // 32-bit samples are floats: each channel goes through readFloatChannel,
                        // and a missing alpha channel again means opaque.
                        if (colorMode.getBitsPerChannel() == 32) {
                            for (int i = 0; i < height; ++i) {
                                int j = i * width;
                                int rowOffset = (top + i) * imageWidth * bytesPerSample;
                                for (int column = 0; column < width; ++column) {
                                    int index = rowOffset + (startX + column) * bytesPerSample;
                                    int r = readFloatChannel(redChannel, index) & 0xff;
                                    int g = readFloatChannel(greenChannel, index) & 0xff;
                                    int b = readFloatChannel(blueChannel, index) & 0xff;
                                    int alpha = alphaChannelExists
                                            ? (readFloatChannel(alphaChannel, index) & 0xff) << 24 : 0xFF000000;
                                    pixelMatrix[j++] = alpha | (r << 16) | (g << 8) | b;
                                }
                            }
                            break;
                        }
                        // Remaining depths read the byte at the start of each sample at the scaled
                        // offset and pack it unchanged.
                        for (int i = 0; i < height; ++i) {
                            int j = i * width;
                            int rowOffset = (top + i) * imageWidth * bytesPerSample;
                            for (int column = 0; column < width; ++column) {
                                int index = (startX + column) * bytesPerSample + rowOffset;
                                int alpha = alphaChannelExists ? (alphaChannel[index] & 0xff) << 24 : 0xFF000000;
                                pixelMatrix[j++] = alpha | (redChannel[index] & 0xff) << 16
                                        | (greenChannel[index] & 0xff) << 8
                                        | blueChannel[index] & 0xff;
                            }
                        }
                        break;
                    }
                    case 4: {
                        // Without a container thumbnail, the CMYK planes are converted with
                        // integer arithmetic; with one, the profile-based convertRegion path below
                        // is used.
                        if (((PsdImage) tileSource.getContainer()).getThumbnail() == null) {
                            int width = tileSource.getWidth();
                            int startX = imageRegion.getX();
                            byte cyanChannel[] = channelMap.get(0);
                            byte magentaChannel[] = channelMap.get(1);
                            byte yellowChannel[] = channelMap.get(2);
                            byte blackChannel[] = channelMap.get(3);
                            int i = 0;
                            int k = imageRegion.getHeight();
                            int rowPosition = imageRegion.getTop();
                            while (i < k) {
                                int j = i * imageRegion.getWidth();
                                int imageRowOffset = (rowPosition + i) * width;
                                int i1 = 0;
                                int pixelCount = imageRegion.getWidth();
                                for (; i1 < pixelCount; ++i1) {
                                    int x = imageRowOffset + (startX + i1);
                                    // Stored bytes are inverted, 255 meaning no ink and 0 full
                                    // ink, so each value is flipped before mixing.
                                    int m = 255 - (magentaChannel[x] & 0xff);
                                    int y = 255 - (yellowChannel[x] & 0xff);
                                    int blackLevel = 255 - (blackChannel[x] & 0xff);
                                    // Each colour is 255 minus the capped sum of the ink scaled by
                                    // the non-black share plus black, with integer division
                                    // truncating. Example: all four bytes 255 give blackLevel 0
                                    // and r = 255 - 0 = 255, white; all four bytes 0 give
                                    // blackLevel 255 and r = 255 - 255 = 0, black.
                                    int r = 255 - MathUtils.minInt(255, (255 - (cyanChannel[x] & 0xff)) * (255 - blackLevel) / 255 + blackLevel);
                                    int g = 255 - MathUtils.minInt(255, m * (255 - blackLevel) / 255 + blackLevel);
                                    int b = 255 - MathUtils.minInt(255, y * (255 - blackLevel) / 255 + blackLevel);
                                    int alpha = alphaChannelExists
                                            ? (channelMap.get(0xFFFFFFFF)[x] & 0xff) << 24 : 0xFF000000;
                                    pixelMatrix[j++] = alpha | (r << 16) | (g << 8) | b;

                                }
                                i += 1;
                            }
                        } else {
                            Rect2 layerBounds = tileSource.getLayerBounds().copy();
                            int left = tileSource.getLeft();
                            // A negative layer offset becomes a positive shift into the layer's
                            // planes; a non-negative offset gives no shift. The same holds for top
                            // below.
                            if (left < 0) {
                                left = -left;
                            } else {
                                left = 0;
                            }
                            int top = tileSource.getTop();
                            if (top < 0) {
                                top = -top;
                            } else {
                                top = 0;
                            }
                            // The region's size placed at that shift is clipped to the layer
                            // bounds. rect then drives the planes cut out, the buffer sizes and
                            // the output loops.
                            Rect2 rect = Rect2.intersection(
                                    new Rect2(left, top, imageRegion.getWidth(), imageRegion.getHeight()),
                                    layerBounds);
                            int height = rect.getHeight();
                            int width = rect.getWidth();
                            PixelFormat format24 = PixelFormat.getRgb24();
                            // cutByteArray takes rect's pixels out of each full plane laid out by
                            // layerBounds, giving one byte per pixel for each ink.
                            byte cyanChannelLine[] = RasterOps.cutByteArray(channelMap.get(0), layerBounds, rect);
                            byte magentaChannelLine[] = RasterOps.cutByteArray(channelMap.get(1), layerBounds, rect);
                            byte yellowChannelLine[] = RasterOps.cutByteArray(channelMap.get(2), layerBounds, rect);
                            byte blackChannelLine[] = RasterOps.cutByteArray(channelMap.get(3), layerBounds, rect);
                            // Interleaves the four planes in C, M, Y, K order, four bytes per
                            // pixel, matching the four-component Cmyk32 source format passed to
                            // convertRegion.
                            byte paletteColorLine[] = new byte[blackChannelLine.length * 4];
                            int pixelIndex = 0;
                            for (int i = 0; i < blackChannelLine.length; ++i) {
                                paletteColorLine[pixelIndex++] = cyanChannelLine[i];
                                paletteColorLine[pixelIndex++] = magentaChannelLine[i];
                                paletteColorLine[pixelIndex++] = yellowChannelLine[i];
                                paletteColorLine[pixelIndex++] = blackChannelLine[i];
                            }
                            PsdImage image = (PsdImage) tileSource.getContainer();
                            // Sized at format24's component count per pixel, the same stride
                            // convertRegion derives from its destination format.
                            byte paletteData[] = new byte[width * height * format24.getComponentCount()];
                            // The thumbnail stream serves as the colour profile and the layer mask
                            // as the second one. When the mask holder is null, convertRegion
                            // substitutes its fallback profile.
                            ImageDecoder.convertRegion(rect,
                                    paletteColorLine, paletteData,
                                    image.getThumbnail(),
                                    image.getLayerMask(),
                                    PixelFormat.getCmyk32(),
                                    format24,
                                    image.getSettings(),
                                    colorMode);
                            int pixelIndex2 = 0;
                            for (int i = 0; i < height; ++i) {
                                int alphaChannelIndex = i * width;
                                // j indexes the alpha plane with the layer width as stride, while
                                // paletteIndex walks the converted buffer with rect's width as
                                // stride.
                                int j = (rect.getTop() + i) * tileSource.getWidth() + rect.getX();
                                for (int k = 0; k < width; ++k) {
                                    int alpha = alphaChannelExists
                                            ? (channelMap.get(
                                                    0xFFFFFFFF)[j + k] & 0xff) << 24 : 0xFF000000;
                                    int paletteIndex = (alphaChannelIndex + k);
                                    // Output component 2 goes to red and component 0 to blue; for
                                    // example, converted bytes 10, 20, 30 give red 30, green 20,
                                    // blue 10.
                                    pixelMatrix[pixelIndex2++] = alpha
                                            | (((int) paletteData[paletteIndex * format24.getComponentCount() + 2] & 0xff)
                                            << 16)
                                            | (((int) paletteData[(alphaChannelIndex
                                            + k)
                                            * format24.getComponentCount()
                                            + 1] & 0xff) << 8)
                                            | (int) paletteData[(alphaChannelIndex
                                            + k) * format24.getComponentCount()] & 0xff;
                                }
                            }
                        }
                        break;
                    }
                    // Channels 0 to 2 are each inverted into red, green and blue, so a stored 0
                    // becomes 255 and 255 becomes 0; alpha still comes from the channel with id
                    // -1.
                    case 7: {
                        int k = imageRegion.getHeight();
                        int pixelCount = imageRegion.getWidth();
                        int rowPosition = imageRegion.getTop();
                        int width = tileSource.getWidth();
                        byte redChannel[] = channelMap.get(0);
                        byte greenChannel[] = channelMap.get(1);
                        byte blueChannel[] = channelMap.get(2);
                        byte alphaChannel[] = alphaChannelExists ? channelMap.get(0xFFFFFFFF) : null;
                        int i = 0;
                        while (i < k) {
                            int j = i * pixelCount;
                            int imageRowOffset = (rowPosition + i) * width;
                            int i1 = 0;
                            while (i1 < pixelCount) {

                                int x = imageRowOffset + (imageRegion.getX() + i1);
                                int r = 255 - (redChannel[x] & 0xff);
                                int g = 255 - (greenChannel[x] & 0xff);
                                int b = 255 - (blueChannel[x] & 0xff);
                                int alpha = alphaChannelExists
                                        ? (alphaChannel[x] & 0xff) << 24 : 0xFF000000;
                                pixelMatrix[j++] = alpha | (r << 16) | (g << 8) | b;

                                ++i1;
                            }
                            ++i;
                        }
                        break;
                    }
                    // Converts Lab planes to sRGB pixel by pixel: Lab to XYZ with the inverse CIE
                    // Lab function, XYZ to linear RGB by matrix, then sRGB gamma companding.
                    case 9: {
                        int height = imageRegion.getHeight();
                        int width = imageRegion.getWidth();
                        int top = imageRegion.getTop();
                        int imageWidth = tileSource.getWidth();
                        int startX = imageRegion.getX();
                        byte luminanceChannel[] = channelMap.get(0);
                        byte chromaARChannel[] = channelMap.get(1);
                        byte chromaBGChannel[] = channelMap.get(2);
                        for (int i = 0; i < height; ++i) {
                            int maskStart = i * width;
                            int offset = (top + i) * imageWidth;
                            for (int column = 0; column < width; ++column) {
                                int index = offset + (startX + column);
                                byte lByte = luminanceChannel[index];
                                byte aByte = chromaARChannel[index];
                                byte bByte = chromaBGChannel[index];

                                // D65 reference white
                                double refY = 100d;
                                double refZ = 108.883d;

                                // The L byte 0..255 is divided by 2.56, giving at most about 99.6
                                // before conversion. The a and b bytes are re-centred by
                                // subtracting 128, so 128 means neutral and the range is
                                // -128..127.
                                int l = Conversions.doubleToInt((lByte & 0xff) / 2.56d);
                                int ar = Conversions.doubleToInt((aByte & 0xff) - 128d);
                                int br = Conversions.doubleToInt((bByte & 0xff) - 128d);

                                double fy, fx, fz;
                                fy = (l + 16d) / 116d;
                                fx = ar / 500d + fy;
                                fz = fy - br / 200d;

                                // Each f value is cubed when its cube exceeds the threshold;
                                // otherwise the linear segment of the inverse function is used.
                                if (MathUtils.power(fy, 3d) > 0.008856d) {
                                    fy = MathUtils.power(fy, 3d);
                                } else {
                                    fy = (fy - 0.13793103396892548d) / 7.787d;
                                }
                                if (MathUtils.power(fx, 3d) > 0.008856d) {
                                    fx = MathUtils.power(fx, 3d);
                                } else {
                                    fx = (fx - 0.13793103396892548d) / 7.787d;
                                }
                                if (MathUtils.power(fz, 3d) > 0.008856d) {
                                    fz = MathUtils.power(fz, 3d);
                                } else {
                                    fz = (fz - 0.13793103396892548d) / 7.787d;
                                }

                                // X is scaled by the reference white's X and Y and Z by refY and
                                // refZ, then all are divided by 100. Example: L 100 with a and b 0
                                // gives fy = 1, so y = 1.
                                double x = fx * 95.047d / 100d;
                                double y = refY * fy / 100d;
                                double z = refZ * fz / 100d;
                                // XYZ to linear sRGB matrix. Colours outside the sRGB gamut can
                                // give values below 0 or above 1, which the clamp further down
                                // absorbs.
                                double rl = 3.2406d * x + -1.5372d * y + -0.4986d * z;
                                double gl = -0.9689d * x + 1.8758d * y + 0.0415d * z;
                                double bl = 0.0557d * x + -0.204d * y + 1.057d * z;

                                double r, g, b;
                                // Linear values above the threshold get the power curve with
                                // exponent 1/2.4, scaled and offset; smaller ones get the linear
                                // slope.
                                if (rl > 0.0031308d) {
                                    r = 1.055d * (MathUtils.power(rl, 0.4166666666666667d)) - 0.055d;
                                } else {
                                    r = 12.92d * rl;
                                }
                                if (gl > 0.0031308d) {
                                    g = 1.055d * MathUtils.power(gl, 0.4166666666666667d) - 0.055d;
                                } else {
                                    g = 12.92d * gl;
                                }
                                if (bl > 0.0031308d) {
                                    b = 1.055d * (MathUtils.power(bl, 0.4166666666666667d)) - 0.055d;
                                } else {
                                    b = 12.92d * bl;
                                }

                                // Scaling by 256 rather than 255 means a component of 1.0 gives
                                // 256, which the clamp turns into 255.
                                int ir = Conversions.doubleToInt(r * 256d);
                                int ig = Conversions.doubleToInt(g * 256);
                                int ib = Conversions.doubleToInt(b * 256);
                                if (ir < 0) {
                                    ir = 0;
                                } else if (ir > 255) {
                                    ir = 255;
                                }
                                if (ig < 0) {
                                    ig = 0;
                                } else if (ig > 255) {
                                    ig = 255;
                                }
                                if (ib < 0) {
                                    ib = 0;
                                } else if (ib > 255) {
                                    ib = 255;
                                }
                                // Lab output is always opaque; an alpha channel is ignored in this
                                // mode.
                                pixelMatrix[maskStart++] =
                                        0xFF000000 | (ir << 16) | (ig << 8) | (ib);
                            }
                        }
                        break;
                    }
                    default:
                        throw new AppException("Unknown color mode detected");
                }
                // Hands the finished ARGB block to the renderer with the region's top-left and
                // bottom-right corners, while the lock is still held.
                channelSet.renderGlyphs(imageRegion, pixelMatrix, imageRegion.getLocation(),
                        new Point2(imageRegion.getRight(), imageRegion.getBottom()));
            }
        }
    }

    /**
     * Visitor for render: for each tile it gathers the C, M, Y, K and optional alpha planes,
     * interleaves them per pixel into one byte buffer and passes that buffer to convertPixels. Any
     * colour mode other than 4 is rejected.
     */
    final static class TileDecodeTask implements Visitor {

        private Rect2 bounds = new Rect2();
        private final LayerGroup tileSource;
        private final PixelConverter outputTarget;
        private final PsdHeader colorModeRef;
        /**
         * Receives the quality value at construction and, on each visit, the tint format chosen by
         * whether alpha is present.
         */
        private RenderSettings settings;

        public TileDecodeTask(LayerGroup tileSource,
                              Segmented segmented,
                              PsdHeader colorMode,
                              Rect2 bounds,
                              PixelConverter outputTarget,
                              RenderSettings settings) {
            this.tileSource = tileSource;
            bounds.copyTo(this.bounds);
            this.outputTarget = outputTarget;
            this.colorModeRef = colorMode;
            this.settings = settings;
            // Quality is the channel count, taken as an unsigned 16-bit value, times the region
            // width; for example, 5 channels over a 100-pixel-wide region give 500.
            settings.setQuality((tileSource.getChannelCount() & 0xffff) * this.bounds.getWidth());
        }

        @Override
        public final void visit(Rect2 tileBounds) {
            Rect2 updatedBounds = Rect2.intersection(bounds, tileBounds);
            if (updatedBounds.isEmpty()) {
                return;
            }
            synchronized (tileSource.getLock()) {
                // Checked on every tile inside the lock, so a wrong mode throws on the first
                // overlapping tile and not at construction.
                if (colorModeRef.getColorMode() != 4) {
                    throw new AppException("Unknown color mode detected");
                }
                PsdBlock channels[] = tileSource.getChannels();
                // A layer with no channels produces no output and leaves the tint untouched.
                if (channels.length != 0) {
                    byte c[] = null, y[] = null, m[] = null, k[] = null, a[] = null;
                    boolean alpha = false;
                    // Channel ids 0 to 3 map to C, M, Y and K and -1 to alpha. Other ids are
                    // skipped, and a repeated id keeps the last plane.
                    for (PsdBlock channelRecord : channels) {
                        switch (channelRecord.getCount()) {
                            case 0:
                                c = channelRecord.getExtra();
                                break;
                            case 1:
                                m = channelRecord.getExtra();
                                break;
                            case 2:
                                y = channelRecord.getExtra();
                                break;
                            case 3:
                                k = channelRecord.getExtra();
                                break;
                            case -1:
                                a = channelRecord.getExtra();
                                alpha = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // The tint is set before the completeness check, so settings change even when
                    // that check throws.
                    settings.setTint(alpha ? PixelFormat.getCmyk5()
                            : PixelFormat.getCmyk32());
                    // All four inks are required. Alpha is required only if a -1 channel was seen,
                    // so this part fails only when that channel's extra bytes were null.
                    if (c == null || m == null || y == null || k == null ||
                            (a == null && alpha)) {
                        throw new ArgumentNullException("Information about colors is not enough");
                    }
                    // Five bytes per pixel with alpha and four without, matching the tint format
                    // chosen above.
                    int pixelSize = alpha ? 5 : 4;
                    byte cmykBuf[] = new byte[pixelSize *
                            updatedBounds.getWidth() * updatedBounds.getHeight()];
                    // Rows and columns are clipped to what the layer holds, so plane reads stay
                    // inside its width and height. Bytes for pixels past the layer stay zero,
                    // since a new array starts zeroed.
                    int rows = MathUtils.minInt(updatedBounds.getHeight(), tileSource.getHeight() - updatedBounds.getTop());
                    // Example: a region 10 wide at x 2 on a layer 8 wide gives columns min(10, 6)
                    // = 6 and a padding of (10 - 6) * 4 = 16 bytes per row without alpha.
                    int columns = MathUtils.minInt(updatedBounds.getWidth(), tileSource.getWidth() - updatedBounds.getX());
                    // bytes left empty at the end of each row when the region extends past the layer
                    int rowPadding = (updatedBounds.getWidth() - columns) * pixelSize;
                    int dst = 0;
                    int src;
                    for (int row = 0; row < rows; row++) {
                        // src restarts on each row because the layer's stride is its full width,
                        // while dst advances by the region width through the padding.
                        src = (updatedBounds.getTop() + row) * tileSource.getWidth() + updatedBounds.getX();
                        for (int column = 0; column < columns; column++) {
                            cmykBuf[dst++] = c[src];
                            cmykBuf[dst++] = m[src];
                            cmykBuf[dst++] = y[src];
                            cmykBuf[dst++] = k[src];
                            if (alpha) {
                                cmykBuf[dst++] = a[src];
                            }
                            src++;
                        }
                        dst += rowPadding;
                    }
                    // The buffer covers the whole clipped region, padded rows included, and is
                    // handed over with its corner points while the lock is still held.
                    outputTarget.convertPixels(updatedBounds,
                            cmykBuf,
                            updatedBounds.getLocation(),
                            new Point2(updatedBounds.getRight(),
                                    updatedBounds.getBottom()));
                }
            }
        }
    }
}
