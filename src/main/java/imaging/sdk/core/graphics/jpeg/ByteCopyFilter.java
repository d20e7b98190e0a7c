/*
 * Decoder that returns a new array of the same length holding a copy of the input bytes; extra
 * arguments are ignored.
 */
package imaging.sdk.core.graphics.jpeg;

import app.forms.runtime.core.system.ArrayUtils;
import lib.pdf.engine.core.filters.Decoder;

public final class ByteCopyFilter implements Decoder {
    @Override
    public final byte[] decode(byte[] bArr, Object... objArr) {
        byte[] bArr2 = new byte[bArr.length];
        ArrayUtils.copyArray(bArr, 0, bArr2, 0, bArr.length);
        return bArr2;
    }
}
