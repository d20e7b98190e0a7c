/*
 * Reads an XYZ tag into one XyzColor. It takes the signature, rejects anything but the XYZ
 * signature with ProfileFormatException, skips four bytes, then reads three unsigned 16.16
 * fixed-point components.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

class XyzTagReader extends StageBase {
    private XyzColor xyzColor = new XyzColor();

    @Override
    public final void read(IccDataReader iccDataReader) {
        this.signature = Conversions.toInt(iccDataReader.readUInt32(), 10);
        checkHeaderTag();
        iccDataReader.readUInt32();
        // Masking keeps the value unsigned; 63190 divided by 65536 gives about 0.9642.
        this.xyzColor.xComponent = ((float) (iccDataReader.readUInt32() & 4294967295L)) / 65536.0f;
        this.xyzColor.yComponent = ((float) (iccDataReader.readUInt32() & 4294967295L)) / 65536.0f;
        this.xyzColor.zComponent = ((float) (iccDataReader.readUInt32() & 4294967295L)) / 65536.0f;
    }

    public final XyzColor getXyzColor() {
        return this.xyzColor;
    }

    protected final void checkHeaderTag() {
        if (this.signature != 1482250784) {
            throw new ProfileFormatException();
        }
    }
}
