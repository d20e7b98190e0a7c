/*
 * Writes a fixed 22-byte image header box: height, width, the component count and four single-byte
 * fields, all read from the encoder.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public final class StatusPacket extends Packet {
    public StatusPacket(Jp2Encoder encoder) {
        super(encoder);
    }

    @Override
    public final long getSize() {
        // 8 header bytes, 8 for height and width together, a 16-bit count and four single bytes.
        return 22L;
    }

    @Override
    public final void write(Action outputStream) {
        outputStream.writeLong(getSize());
        // box type 'ihdr'
        outputStream.writeType(1768449138);
        // Height is written before width.
        outputStream.writeLong(context.getHeight());
        outputStream.writeLong(context.getWidth());
        // Masks the count to 16 bits, so larger values wrap: 65537 is written as 1.
        outputStream.writeUInt16((int) (
                context.getNumComponents() & (0xFFFFL)));
        outputStream.writeByte((byte) context.getBitDepth());
        outputStream.writeByte((byte) context.getPrecision());
        outputStream.writeByte((byte) context.getPadding());
        outputStream.writeByte((byte) context.getReserved());
    }
}
