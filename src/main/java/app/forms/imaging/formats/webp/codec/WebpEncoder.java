/*
 * Writes a RIFF WebP file to an AbstractStream. encode picks a chunk type from the config flags
 * and writes the RIFF and WEBP tags with a size placeholder. It then either hands the pixel array
 * to a lossy or lossless encoder, or writes an extended header and encodes the animation frames
 * from subEncoders. Each branch ends by seeking to offset 4 and overwriting the placeholder with
 * the stream length minus 8. Both constructors assign fields only when output is non-null, and
 * config must be filled in before encode is called.
 */
package app.forms.imaging.formats.webp.codec;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.imaging.codecs.webp.encoder.FrameEncoder;
import app.forms.imaging.codecs.webp.encoder.WebPEncoderOptions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.imaging.formats.core.lossless.LosslessEncoder;
import app.forms.imaging.formats.webp.lossy.LossyEncoder;
import app.forms.runtime.platform.io.AbstractStream;

public class WebpEncoder {

    /**
     * Static, so encode calls on all instances share one lock and write one at a time.
     */
    private static final Object LOCK = new Object();
    private int[] pixels;
    /**
     * Replaced by the constructor argument whenever output is non-null.
     */
    private LosslessHeader config = new LosslessHeader();
    private AbstractStream output;
    /**
     * Per-frame buffers, read only in the animation branch. The int[] constructor leaves them
     * null, and the array constructor leaves pixels null.
     */
    private PixelBuffer[] subEncoders;
    private BinaryWriter writer;

    public WebpEncoder(AbstractStream output, PixelBuffer[] subEncoders, LosslessHeader config) {
        if (output != null) {
            this.output = output;
            this.subEncoders = subEncoders;
            this.config = config;
            writer = new BinaryWriter(this.output);
        }
    }

    public WebpEncoder(AbstractStream output, int[] pixels, LosslessHeader config) {
        init(output, pixels, config);
    }

    private void init(AbstractStream output, int[] pixels, LosslessHeader config) {
        if (output == null) {
            return;
        }

        this.output = output;
        this.pixels = pixels;
        this.config = config;
        writer = new BinaryWriter(this.output);
    }

    public boolean encode() {

        // chunk types as four-character codes: 'VP8L', 'VP8 ', 'VP8X'
        if (config.isEndOfStream()) {
            config.setBitCount(1448097868);
        } else {
            config.setBitCount(1448097824);
        }

        // Checked last, so the animation flag overrides the end-of-stream choice.
        if (config.isAnimation()) {
            config.setBitCount(1448097880);
        }

        synchronized (LOCK) {
            writer.writeInt32(1179011410); // 'RIFF'
            writer.writeInt32(ByteUtils.byteSwap32((int) output.getLength())); // written at end
            writer.writeInt32(1346520407); // 'WEBP'

            switch (config.getBitCount()) {
                case 1448097824:
                    // Scale becomes the quality only when it lies in (0, 80]; any other value,
                    // such as 0 or 90, falls back to 80.
                    float factor = 80.0f;
                    if ((config.getScale() > 0) && (config.getScale() <= 80.0f)) {
                        factor = config.getScale();
                    }

                    new LossyEncoder(output, factor).encode(pixels, config.getWidth(), config.getHeight());

                    // The RIFF size counts the bytes after the tag and size field, so length - 8
                    // is written at offset 4.
                    output.setPosition(4L);

                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                case 1448097868:
                    WebPEncoderOptions options = new WebPEncoderOptions(0);
                    options.sharpYuv = true;

                    // Here scale is accepted up to 100, so 90 is kept; values outside (0, 100]
                    // fall back to 80.
                    if ((config.getScale() > 0) && (config.getScale() <= 100.0f)) {
                        options.quality = config.getScale();
                    } else {
                        options.quality = 80.0f;
                    }

                    // Images with more than 10,000,000 pixels switch to method 0.
                    if ((config.getHeight() * config.getWidth()) > (1000 * 10000)) {
                        options.method = 0;
                    }

                    LosslessEncoder.create(output, options).encodeArgb(pixels, config.getWidth(), config.getHeight());

                    output.setPosition(4L);

                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                case 1448097880:
                    // extended header: chunk size 10, flags, 3 reserved bytes, canvas width/height minus one (24 bit)
                    writer.writeInt32(ByteUtils.byteSwap32(config.getBitCount()));
                    writer.writeInt32(10);
                    writer.writeBytes(new byte[]{config.packFlags()});
                    writer.writeBytes(new byte[]{0, 0, 0});
                    byte[] widthBytes = ByteConverter.intToBytes(config.getWidth() - 1);
                    writer.write(widthBytes, 0, 3);
                    byte[] heightBytes = ByteConverter.intToBytes(config.getHeight() - 1);
                    writer.write(heightBytes, 0, 3);

                    if (config.isAnimation()) {
                        new FrameEncoder(output).encodeFrames(subEncoders, config);
                    }

                    output.setPosition(4L);

                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                default:
                    throw new NotImplementedException("Such type " + Integer.toString(config.getBitCount()) + " does not supported!");
            }
        }

        // Returns true on every path that completes; failures come out as exceptions from the
        // writer or the encoders.
        return true;
    }
}
