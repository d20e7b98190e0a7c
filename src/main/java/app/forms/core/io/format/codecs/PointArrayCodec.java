/*
 * Decodes a run of points in which each coordinate takes either one or two bytes. write only
 * throws NotImplementedException.
 */
package app.forms.core.io.format.codecs;

import app.forms.imaging.drawing.FloatPoint;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public final class PointArrayCodec {
    public static void write(FloatPoint[] points, BinaryWriter i) {
        throw new NotImplementedException();
    }

    public static FloatPoint[] read(int i, BinaryReader binaryReader) {
        // The array length comes straight from the caller's count, and each point is encoded
        // relative to the one decoded just before it.
        FloatPoint[] punkt = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions
                .getTypeInfo(FloatPoint.class), i));

        // Each coordinate: high bit set means an absolute 15-bit value,
        // otherwise a delta from the previous point's coordinate.
        for (int o = 0; o < punkt.length; ++o) {
            // A single byte below 128 is a delta added to the previous point's x; the first point
            // has no predecessor, so its value is used as is. For example, a byte of 7 after a
            // previous x of 10 gives 17.
            int xCode = binaryReader.readRawByte() & 255;
            float f;
            if ((xCode & 128) == 0) {
                if (o > 0) {
                    f = punkt[o - 1].getX() + (float) xCode;
                } else {
                    f = (float) xCode;
                }
            } else {
                // The low 7 bits become the high byte of an absolute value. For example, bytes
                // 0x85 and 0x10 give (5 << 8) | 16 = 1296, so absolute coordinates range from 0 to
                // 32767.
                xCode = (xCode & 127) << 8 | binaryReader.readRawByte() & 255;
                f = (float) xCode;
            }

            // y is decoded exactly like x, but against the previous point's y.
            int e = binaryReader.readRawByte() & 255;
            float e1;
            if ((e & 128) == 0) {
                if (o > 0) {
                    e1 = punkt[o - 1].getY() + (float) e;
                } else {
                    e1 = (float) e;
                }
            } else {
                e = (e & 127) << 8 | binaryReader.readRawByte() & 255;
                e1 = (float) e;
            }

            punkt[o] = new FloatPoint(f, e1);
        }

        return punkt;
    }
}
