/*
 * Writes an animation header chunk, then for each pixel buffer encodes it into a temporary
 * in-memory stream so its length is known, writes a frame header holding that length, the
 * position, the size and the flags, and then copies the encoded bytes. All bytes go to the one
 * stream given to the constructor, in call order. The header's animation flag picks the lossless
 * or the lossy encoder for every frame.
 */
package app.forms.imaging.codecs.webp.encoder;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.engine.imaging.formats.core.lossless.LosslessEncoder;
import app.forms.imaging.formats.webp.lossy.LossyEncoder;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.render.graphics.io.ByteWriter;
import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.forms.imaging.formats.webp.codec.LosslessHeader;
import app.core.media.video.render.pipeline.image.PixelBuffer;

/**
 * Writes the ANIM chunk followed by one ANMF chunk per frame of an animated WebP.
 */
public class FrameEncoder {
  private final AbstractStream output;

  public FrameEncoder(AbstractStream output) {
    this.output = output;
  }

  public void encodeFrames(PixelBuffer[] frames, LosslessHeader losslessHeader) {
    // "ANIM" chunk id, size 6, then its payload
    ByteWriter writer = new ByteWriter(this.output, ByteConverters.bigEndian);
    // The chunk id is written big-endian so its four bytes come out in reading order.
    writer.writeInt(0x414E494D);

    // Sizes and fields after the id are little-endian.
    writer = new ByteWriter(this.output, ByteConverters.littleEndian);
    // The payload is 6 bytes: the 4-byte int plus the 2-byte short written next.
    writer.writeInt(6);

    writer.writeInt(losslessHeader.getFrameX());

    writer.writeShort(losslessHeader.getFrameTicks());

    for (PixelBuffer frame : frames) {
      ByteArraySource imageStream = new ByteArraySource();

      // The finally block disposes the buffer even when encoding or writing throws.
      try {
        if (losslessHeader.isAnimation()) {
          LosslessEncoder encoder = new LosslessEncoder(imageStream);
          encoder.encodeArgb(frame.getPixels(), frame.getWidth(), frame.getHeight());
        }
        else {
          LossyEncoder encoder = new LossyEncoder(imageStream);
          encoder.encodeArgb(frame.getPixels(), frame.getWidth(), frame.getHeight(), false);
        }

        int chunkSize = (int) imageStream.getLength();

        // "ANMF" chunk header
        this.output.write(ByteUtils.toBytesBe32(0x414E4D46), 0, 4);

        // The 16 extra bytes are five 3-byte fields plus one flag byte.
        this.output.write(ByteUtils.toBytesLe32(chunkSize + 16), 0, 4);

        // Only the low 3 bytes of the little-endian int are written. Offsets are stored halved, so
        // an offset of 10 is written as 5.
        this.output.write(ByteUtils.toBytesLe32(frame.getOffsetX() / 2), 0, 3);

        this.output.write(ByteUtils.toBytesLe32(frame.getOffsetY() / 2), 0, 3);

        // Width and height are stored minus one, so a width of 320 is written as 319.
        this.output.write(ByteUtils.toBytesLe32(frame.getWidth() - 1), 0, 3);

        this.output.write(ByteUtils.toBytesLe32(frame.getHeight() - 1), 0, 3);

        this.output.write(ByteUtils.toBytesLe32(frame.getRotation()), 0, 3);

        // Blending is set from alpha before the flag is built, so an opaque frame sets bit 1.
        frame.setBlending(frame.hasAlpha());

        // Each boolean converts to 0 or 1; ready sets bit 0 and not blending sets bit 1, so ready
        // and not blending gives 3, neither gives 0.
        byte ANMFFlag = (byte) (
          ByteStream.toInt32FromBoolean(frame.isReady()) | (ByteStream.toInt32FromBoolean(!frame.isBlending()) << 1)
        );

        this.output.write(new byte[] { ANMFFlag }, 0, 1);

        imageStream.writeTo(this.output);
      }
      finally {
        imageStream.dispose();
      }
    }
  }
}
