/*
 * Serializes a raster image into a chunked file: a signature, an image header, then optional
 * metadata, palette, resolution, background and transparency chunks, then the pixel rows, then a
 * closing chunk. An ImageInfo built from the header holds every flag and color that the later
 * steps read, and the chunk steps both read and change it. Pixel data takes one of two routes,
 * depending on whether the image is done with processing enabled. The order in which chunks are
 * written to the formatter is their order in the output.
 */
package app.forms.imaging.internal.core.HandshakeMonitor;

import app.forms.imaging.formats.codec.chunks.BlockCopier;
import app.forms.graphics.codec.png.FormatProvider.ByteValuePacket;
import app.forms.graphics.codec.png.FormatProvider.BytesPacket;
import app.forms.graphics.codec.png.FormatProvider.HeaderedPacket;
import app.forms.graphics.codec.png.FormatProvider.Int24Packet;
import app.forms.imaging.formats.codec.chunks.PaletteChunk;
import app.forms.graphics.codec.png.FormatProvider.SessionInfoPacket;
import app.forms.graphics.codec.png.FormatProvider.ShortPacket;
import app.forms.graphics.codec.png.FormatProvider.PlayerStatePacket;
import app.forms.graphics.codec.png.FormatProvider.PlayerData;
import app.forms.graphics.codec.png.FormatProvider.XmpChunk;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.graphics.image.codec.pixel.Argb32Encoder;
import app.forms.graphics.image.codec.pixel.GrayAlphaEncoder;
import app.forms.graphics.image.codec.pixel.GrayscaleEncoder;
import app.forms.graphics.image.codec.pixel.PaletteEncoder;
import app.forms.graphics.image.codec.pixel.IntArrayEncoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedRowWriter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedFilter;
import imaging.sdk.core.framework.internal.shared.processing.OffsetTransform;
import app.forms.graphics.image.codec.pixel.Rgb24Encoder;
import app.forms.lib.graphics.impl.core.image.IccSignature;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.Header;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.core.exceptions.TypeException;

/**
 Encodes a raster image as a file signature followed by a sequence of chunks.
 */
public final class GifExporter {

    /**
     Writes the image with its header and optional metadata chunks to the stream.
     */
    public static void export(
            AbstractStream stream,
            RasterImage image,
            Header header,
            Rect2 position,
            boolean enableFiltering,
            String timestamp) {

        // Validation runs before anything is built or written, so a bad header fails with the
        // stream untouched.
        header.validate();

        ImageInfo info = new ImageInfo(header);

        // The truncated flag starts out as alpha support. Its secondary color is the image's
        // default options, which later feed the background chunk and the OffsetTransform in the
        // drawing path.
        info.setTruncated(image.isAlphaSupported());
        if (info.isTruncated()) {
            info.writeSecondaryTo(image.getDefaultOptions());
        }

        // The finished flag follows the final pass, and its primary color is the background color.
        // It decides whether a transparency chunk is written further down.
        info.setFinished(image.isFinalPass());
        if (info.isFinished()) {
            info.writePrimaryTo(image.getBackgroundColor());
        }

        // The masks widen the int dimensions to unsigned long values, so a negative int becomes a
        // large positive size instead of a negative one.
        info.setPosition(position.getWidth() & 0xffffffffL);
        info.setLength(position.getHeight() & 0xffffffffL);

        // Chunks are written through this wrapper, and the finally block disposes it even when a
        // chunk throws partway through.
        AbstractStream closer = new LockedSeekableStream(stream);
        try {
            StreamDataIO formatter = new StreamDataIO(closer);

            // signature
            byte[] signature = IccSignature.getSignature();
            // The signature goes first, ahead of every chunk.
            formatter.write(signature, 0, signature.length);

            // image header
            PlayerData block = new PlayerData(info);
            // The image header chunk comes straight after the signature and is built from the info
            // assembled above.
            block.writeTo(formatter);

            // XMP metadata
            if (info.getChunkHeader() != null) {
                XmpChunk chunk = new XmpChunk();
                chunk.setText(info.getChunkHeader().serialize());
                chunk.writeTo(formatter);
            }

            // modification time
            if (!StringUtils2.isNullOrEmpty(timestamp)) {
                // The timestamp string is parsed only when it is non-empty, so a null or empty
                // value skips the chunk instead of reaching the parser.
                BlockCodec time = BlockCodec.parse(timestamp);
                PlayerStatePacket timeChunk = new PlayerStatePacket();
                timeChunk.setState(time);
                timeChunk.writeTo(formatter);
            }

            // palette and its alpha values
            if (info.getColorType() == 3) {
                Segmented options = info.getPaletteInfo();

                if (options == null) {
                    // There's no color palette to be exported.
                    throw new XmpException(StringUtils2.EMPTY, new TypeException("You need to specify color palette."));
                }

                PaletteChunk chunk = new PaletteChunk(options);
                chunk.writeTo(formatter);

                int last = options.getCount();
                byte[] payload = new byte[last];
                int[] data = options.getOffsets();
                for (int i = 0; i < last; i++) {
                    // The alpha of each entry is its top byte, taken with an unsigned shift: an
                    // offset of 0x80FF0000 gives 0x80. The array length equals the palette count,
                    // so every entry gets one byte.
                    payload[i] = (byte) (data[i] >>> 24);
                }
                BytesPacket alphaChunk = new BytesPacket(payload);
                alphaChunk.writeTo(formatter);
            }

            // resolution, converted from per inch to per meter
            if (info.hasTransparency()) {
                SessionInfoPacket test = new SessionInfoPacket();
                // Multiplying by 39.3701 turns a per-inch value into a per-meter value: 96 per
                // inch gives about 3779.5 before the int conversion.
                test.setSessionId(Conversions.doubleToInt(info.getChromaValue() * 39.3701));
                test.setCount(Conversions.doubleToInt(info.getGammaValue() * 39.3701));
                test.setFlags(0x00000001);
                test.writeTo(formatter);
            }

            // background color
            if (info.isTruncated()
                    && (info.getColorType() == 0 || info.getColorType() == 2)) {
                BytesPacket packet = new BytesPacket();

                byte[] chunk = null;
                int color = info.getSecondaryBuffer().getArgb();

                // The casts keep only the low 8 bits of each channel. The bytes are signed, so the
                // grayscale branch masks them with 0xff before adding.
                byte r = (byte) ((color) >> 16);
                byte g = (byte) ((color) >> 8);
                byte b = (byte) ((color));

                if (info.getColorType() == 0) {
                    // grayscale
                    chunk = new byte[]{0, (byte) (((r & 0xff)
                            + (g & 0xff) + (b & 0xff)) / 3)};
                }
                if (info.getColorType() == 2) {
                    // rgb
                    chunk = new byte[6];
                    chunk[1] = r;
                    chunk[3] = g;
                    chunk[5] = b;
                }

                packet.setPayload(chunk);
                packet.writeTo(formatter);
            } else {
                // Clearing the flag for every other case means the drawing path below never
                // applies the OffsetTransform to those images.
                info.setTruncated(false);
            }

            // The transparency chunk depends on the final-pass flag. Its color is the background
            // color stored as the primary buffer.
            if (info.isFinished()) {
                // transparent color
                HeaderedPacket compressedData = null;

                switch (info.getColorType()) {
                    case 0:
                    case 4: {
                        // grayscale

                        ShortPacket grayChunk = new ShortPacket();
                        int color = info.getPrimaryBuffer().getArgb();
                        int r = (color >> 16) & 0xff;
                        int g = (color >> 8) & 0xff;
                        int b = color & 0xff;
                        // Gray and gray-alpha images store the channel mean as a 16-bit value.
                        // White (255, 255, 255) gives 255.
                        grayChunk.setValue(((r + g + b) / 3) & 0xffff);
                        compressedData = grayChunk;

                        break;
                    }
                    case 2:
                    case 6: {
                        // rgb24 or rgba32
                        Int24Packet rgbChunk = new Int24Packet();
                        // RGB and RGBA store the packed color, written through a 24-bit packet.
                        rgbChunk.setValue(info.getPrimaryBuffer().getArgb());
                        compressedData = rgbChunk;
                        break;
                    }
                    case 3: {
                        // indexed
                        ByteValuePacket indexChunk = new ByteValuePacket();
                        Segmented data = info.getPaletteInfo();
                        if (data == null) {
                            // There's no color palette.
                            throw new XmpException(StringUtils2.EMPTY, new TypeException("You need to specify color palette."));
                        }
                        // For indexed images, the value written is whatever getSpacing returns for
                        // the color. The palette must exist here too, even if type 3 already
                        // checked it above.
                        indexChunk.setValue(data.getSpacing(info.getPrimaryBuffer().getArgb()));
                        compressedData = indexChunk;
                        break;
                    }
                    default: {
                        // Every other color type throws, so compressedData is never null when it
                        // is written below.
                        throw new ArgumentOutOfRangeException();
                    }
                }

                compressedData.writeTo(formatter);
            }

            // The resampler is closed when this block ends. It is flushed first, and only then is
            // the closing chunk written after it.
            try (TileResampler writer = new TileResampler(formatter, info, enableFiltering,
                    image.getResources())) {

                // Rect2.intersection gives the overlap: drawing covers the intersection of the source bounds
                // and the requested position, so nothing outside either one gets read.
                Rect2 bounds = Rect2.intersection(image.createCanvas(), position);

                // The first branch renders through RenderSettings in the target pixel format. The
                // other pushes pixels through a per-format encoder.
                if (image.isDone() && image.isProcessingEnabled()) {
                    RenderSettings options2 = new RenderSettings();

                    PixelFormat format = null;
                    switch (info.getColorType()) {
                        case 0: {
                            // l
                            format = PixelFormat.getGrayscale();
                            options2.setTint(format);
                            break;
                        }
                        case 2: {
                            // rgb24
                            format = PixelFormat.getRgb24Alt();
                            options2.setTint(format);
                            break;
                        }
                        case 3: {
                            // indexed
                            options2.setTint(PixelFormat.getIndexed8());
                            // The indexed mode sets the palette as the format. The other cases set
                            // only a pixel format as the tint.
                            options2.setFormat(info.getPaletteInfo());
                            break;
                        }
                        case 4: {
                            // la16
                            format = PixelFormat.getGrayscaleAlpha16();
                            options2.setTint(format);
                            break;
                        }
                        case 6: {
                            // argb32
                            format = PixelFormat.getRgba32();
                            options2.setTint(format);
                            break;
                        }
                        default: {
                            throw new ArgumentOutOfRangeException();
                        }
                    }

                    RenderSettings optionsSrc = image.getFill();

                    options2.setMask(optionsSrc.getMask());
                    options2.setWidth(optionsSrc.getWidth());
                    options2.setHeight(optionsSrc.getHeight());
                    // The row size in bytes is the overlap width times bits per pixel, divided by
                    // 8 with integer division: a width of 100 at 24 bits gives 300, and a width of
                    // 10 at 4 bits gives 5.
                    options2.setQuality(((bounds.getWidth() * options2.getTint().getBitsPerPixel()) / 8));

                    try (InterlacedRowWriter pass = new InterlacedRowWriter(image,
                            options2, position, writer, true)) {
                        // An empty overlap skips the read, but finish still runs, so the row
                        // writer completes even when no pixels fall inside both rectangles.
                        if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
                            image.readIntersectingRegion(bounds, bounds, options2, pass);
                        }
                        pass.finish();
                    }
                } else {
                    IntArrayEncoder dest = null;
                    switch (info.getColorType()) {
                        case 0: {
                            // l
                            dest = new GrayscaleEncoder(writer);
                            break;
                        }
                        case 2: {
                            // rgb24
                            dest = new Rgb24Encoder(writer);
                            break;
                        }
                        case 3: {
                            // indexed
                            dest = new PaletteEncoder(writer, info.getPaletteInfo());
                            break;
                        }
                        case 4: {
                            // la16
                            dest = new GrayAlphaEncoder(writer);
                            break;
                        }
                        case 6: {
                            // argb32
                            dest = new Argb32Encoder(writer);
                            break;
                        }
                        default: {
                            throw new ArgumentOutOfRangeException();
                        }
                    }

                    try (InterlacedFilter dest2 = new InterlacedFilter(image,
                            position, dest, image.getSettings(), true);) {
                        if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
                            // The transform runs only while the truncated flag survives, which
                            // needs alpha support and grayscale or RGB. It takes both the
                            // default-options color and the background color.
                            if (image.isAlphaSupported() && info.isTruncated()) {
                                OffsetTransform writer3 = new OffsetTransform(
                                        image.getDefaultOptions().getArgb(),
                                        image.getBackgroundColor().getArgb(),
                                        dest2);
                                image.drawRegion(bounds, writer3);
                            } else {
                                image.drawRegion(bounds, dest2);
                            }
                        }
                        // As in the rendering branch, finish runs whether or not any region was
                        // drawn.
                        dest2.finish();
                    }
                }
                // The flush sends the buffered row data to the formatter before the closing chunk
                // is appended.
                writer.flush();
            }

            BlockCopier end = new BlockCopier();
            // The closing chunk is written last, after all pixel data, and is skipped if an
            // earlier step throws.
            end.writeTo(formatter);
        } finally {
            closer.dispose();
        }
    }
}
