package app.forms.lib.imaging.formats.webp.lossy;

import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.engine.imaging.formats.core.lossless.BitWriter;
import app.forms.engine.imaging.formats.core.lossless.LosslessEncoder;
import app.forms.imaging.codecs.webp.encoder.WebPEncoderOptions;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Encodes plane 3 of a frame, either raw or through the lossless encoder,
 * behind a one-byte header.
 */
public class ImageEncoder {
    /** The frame handed to {@link #writeOutput(boolean, WebPEncoderOptions, PixelBuffer, long[],
     * byte[][])}. */
    private PixelBuffer frame;

    /** Config copy taken at the start of {@link #writeOutput(boolean, WebPEncoderOptions,
     * PixelBuffer,
     * long[], byte[][])}. */
    private WebPEncoderOptions params  = new WebPEncoderOptions();


    private void encodeFrame(final byte[] pixels, int quality, final BitWriter bitWriter) {
        final PixelBuffer img = new PixelBuffer();
        // The buffer keeps the frame's size, so the copy stride and the destination stride are
        // both the frame width.
        img.allocate(frame.getWidth(), frame.getHeight(), 0);
        img.setPixels(new int[img.getWidth() * img.getHeight()]);
        final int gw = img.getWidth();
        final int[] dst = img.getPixels();
        final int cw = img.getWidth();
        final int ch = frame.getHeight();
        final int fw = frame.getWidth();

        // Each byte goes into bits 8..15 of its pixel.
        for (int row = 0, si = 0, di = 0; row < ch; row++, si += gw, di += cw) {
            for (int col = 0; col < fw; col++) {
                // Placing each byte in bits 8 to 15 puts it in the green channel of an ARGB pixel
                // for the lossless encoder.
                dst[di + col] = (pixels[si + col] & 0xFF) << 8;
            }
        }

        final WebPEncoderOptions config = new WebPEncoderOptions(0);
        config.sharpYuv = true;
        config.method = quality;
        // Quality is method times 8, so only methods 0 to 12 pass the check below; method 6 gives
        // 48.
        config.quality = quality * 8.0F;
        Logger2.require(config.quality >= 0.0F && config.quality <= 100.0F, "config.Quality >= 0 && config.Quality <= 100.0f");
        final AbstractStream writer = new ByteArraySource();
        try {
            LosslessEncoder.create(writer, config).encode(img, bitWriter);
        } finally {
            writer.close();
        }
    }

    /**
     * Copies plane 3 of the picture into a packed buffer, compresses it when
     * enabled in the options, and stores it behind a one-byte header.
     *
     * <p>When {@code lossless} is false, or the options' alpha quality lies
     * outside 0..100, no data is produced and the size is 0.</p>
     *
     * @param lossless     whether any data is produced
     * @param config       options, copied before use
     * @param inputPicture the picture to read
     * @param preset       receives the size of the produced data
     * @param features     receives the produced data, or {@code null}
     */
    final void writeOutput(final boolean lossless, final WebPEncoderOptions config,
            final PixelBuffer inputPicture, final long[] preset, final byte[][] features) {
        // Work is done on a copy so that turning off compression below does not change the
        // caller's options.
        config.copyTo(params);
        frame = inputPicture;
        if (!lossless) {
            preset[0] = 0L;
            features[0] = null;
        } else {
            final int p0 = config.method;
            final int p1 = config.alphaFiltering;
            final long[] compressedSize = new long[1];
            final long pixelCount = inputPicture.getWidth() * inputPicture.getHeight();
            final int alphaQuality = params.alphaQuality;
            // Read from the copy, so a quality outside 0..100 still produces no data, and the size
            // stays 0.
            final boolean reducedQuality = alphaQuality < 100;
            features[0] = null;
            if (alphaQuality >= 0 && alphaQuality <= 100) {
                byte[] advancedRgba = new byte[(int) pixelCount];
                final byte[] src = inputPicture.getPlanes()[3];
                final int w = inputPicture.stride()[3];
                final int ow = inputPicture.getWidth();
                final int width = inputPicture.getWidth();
                // Packs rows of plane 3 from stride w to the picture width, removing row padding.
                for (int si = 0, di = 0, h = inputPicture.getHeight(); h > 0; --h, si += w, di += ow) {
                    System.arraycopy(src, si, advancedRgba, di, width);
                }
                final ByteSink compressed = new ByteSink();
                final int uncompressedSize = frame.getWidth() * frame.getHeight();
                final BitWriter alphaEnc = new BitWriter(uncompressedSize);
                if (params.alphaCompression) {
                    encodeFrame(advancedRgba, p0, alphaEnc);
                    final byte[] alphaData = alphaEnc.getBytes();
                    // Compressed output larger than the raw plane is dropped; the header then
                    // records no compression and the raw bytes are stored.
                    if (alphaEnc.position() > uncompressedSize) {
                        params.alphaCompression = false;
                    } else {
                        advancedRgba = alphaData;
                    }
                }
                // Bit 4 of the header marks a quality below 100.
                final byte flags = (byte) (ByteStream.toByteFromBoolean(params.alphaCompression) & 0xFF);
                compressed.write(new byte[] { reducedQuality ? (byte) (flags & 0xFF | 0x10) : flags });
                compressed.write(advancedRgba);

                compressedSize[0] = compressed.length();
                features[0] = compressed.toByteArray();
            }
            // The size is kept to its low 32 bits.
            preset[0] = compressedSize[0] & 0xFFFFFFFFL;
        }
    }
}
