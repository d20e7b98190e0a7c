/*
 * Parses a short tag holding three fixed-point values into one XyzColor, after checking the
 * signature against a fixed constant. Each parse overwrites the same cached object, so a reference
 * taken from getCache always shows the latest values.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;
import app.forms.engine.imaging.internal.icc.XyzColor;

public class CurveTagReaderV1 extends MultiCurveTag {
    private XyzColor cache = new XyzColor();

    @Override
    public void parse(BinaryReader binaryReader) {
        this.signature = Conversions.toInt(binaryReader.readFixed16(), 10);
        checkSignature();
        binaryReader.readFixed16();
        // Raw values are scaled by 1/65536, so 65536 becomes 1.0 and 32768 becomes 0.5.
        this.cache.xValue = ((float) binaryReader.readFixed16()) / 65536.0f;
        this.cache.yValue = ((float) binaryReader.readFixed16()) / 65536.0f;
        this.cache.zValue = ((float) binaryReader.readFixed16()) / 65536.0f;
    }

    public XyzColor getCache() {
        return this.cache;
    }

    protected final void checkSignature() {
        if (this.signature != 1482250784) {
            throw new ChunkException();
        }
    }
}
