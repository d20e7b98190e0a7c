/*
 * Writes a fixed-size resolution box from the encoder's color-model resolution: a vertical and
 * then a horizontal numerator and denominator pair as 16-bit values, then two single bytes.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.PointD;

public final class PositionPacket extends Packet {
    public PositionPacket(Jp2Encoder encoder) {
        super(encoder);
    }

    @Override
    public final long getSize() {
        // Eight header bytes, four 16-bit fields and two single bytes: 8 + 8 + 2 = 18.
        return 18L;
    }

    @Override
    public final void write(Action outputStream) {
        outputStream.writeLong(getSize());
        // box type 'resc'
        outputStream.writeType(1919251299);

        PointD res = context.getColorModel().getResolution();

        // per-inch resolution scaled to per-metre
        int vres = Conversions.doubleToUnsignedShort((res.getY() *
                    3.93701E+001));
        // Both denominators stay 1, so each numerator alone carries the resolution.
        int dvres = 1;
        int hres = Conversions.doubleToUnsignedShort((res.getX() *
                    3.93701E+001));
        int dhres = 1;

        outputStream.writeUInt16(vres);
        outputStream.writeUInt16(dvres);
        outputStream.writeUInt16(hres);
        outputStream.writeUInt16(dhres);
        // The two trailing bytes are always written as zero.
        outputStream.writeByte((byte) 0);
        outputStream.writeByte((byte) 0);
    }
}
