/*
 * Writes a color box whose layout depends on the encoder's color space: space 1 ends with the
 * codestream length, space 2 with the encoder's info bytes. Any other space gives size 0 and
 * writes nothing.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.CodestreamInfo;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public final class SelectionPacket extends Packet {
    public SelectionPacket(Jp2Encoder encoder) {
        super(encoder);
    }

    @Override
    public final long getSize() {
        long length = 0L;
        // Space 1 gives 8 header bytes, 3 single bytes and 4 more, so 15; space 2 gives 11 plus
        // the info size, so 100 info bytes give 111; other spaces stay 0.
        switch ((int) context.getColorSpace()) {
            case 1:
                length = (15L);
                break;

            case 2:
                length =
                    ((11L) +
                            ((context.getInfo().size) &
                                0xFFFFFFFFL)) &
                    0xFFFFFFFFL;
                break;
        }

        return length;
    }

    @Override
    public final void write(Action outputStream) {
        long space = context.getColorSpace();

        // Returning before the header means unsupported spaces emit nothing, matching the 0 from
        // getSize.
        if ((space != 1) && (space != 2)) {
            return;
        }

        outputStream.writeLong(getSize());
        // box type 'colr'
        outputStream.writeType(1668246642);
        // Space, then tileY and tileX, each cast down to a byte.
        outputStream.writeByte((byte) space);
        outputStream.writeByte((byte) context.getTileY());
        outputStream.writeByte((byte) context.getTileX());

        Jp2Encoder jEnc = context;

        if (space == 1) {
            outputStream.writeLong(jEnc.getCodestreamLength());
        } else {
            CodestreamInfo jIn = jEnc.getInfo();

            // Copies exactly info.size bytes so the output matches getSize; data must hold at
            // least that many.
            for (int i = 0; i < jIn.size; ++i) {
                outputStream.writeByte(jIn.data[i]);
            }
        }
    }
}
