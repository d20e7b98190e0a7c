/*
 * Checks a tag signature and reads nine fixed-point values into the matrix array, which stays all
 * zeros until parse runs.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;

public class MatrixTag extends Tag {
    private float[] matrix = new float[9];

    protected final void checkTag() {
        if (this.signature != 1936077618) {
            throw new ChunkException();
        }
    }

    @Override
    public void parse(BinaryReader binaryReader) {
        this.signature = Conversions.toInt(binaryReader.readFixed16(), 10);
        checkTag();
        // The field after the signature is read and discarded before the nine values.
        binaryReader.readFixed16();
        this.matrix = binaryReader.readFixed16Floats(9);
    }
}
