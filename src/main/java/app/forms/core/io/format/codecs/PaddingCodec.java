/*
 * Consumes two readInt32 values and discards them, returning a new Placeholder that holds neither;
 * no write counterpart exists.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Placeholder;

public final class PaddingCodec {
    public static Placeholder read(BinaryReader r) {
        Placeholder n = new Placeholder();
        r.readInt32();
        r.readInt32();
        return n;
    }
}
