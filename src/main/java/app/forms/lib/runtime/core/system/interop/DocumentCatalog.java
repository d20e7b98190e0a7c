/*
 * Parses text through NumberParsing with style flags and a value provider, then narrows the int
 * result to a short when it fits the signed or unsigned 16-bit range, and otherwise throws
 * OverflowException.
 */
package app.forms.lib.runtime.core.system.interop;

import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.port.compat.system.util.NumberParsing;

public final class DocumentCatalog {
    public static short parseShort(String value, int flags, ValueProvider profile) {
        int parsed = NumberParsing.parseStyledWithProvider(value, flags, profile);
        // flag 0x200 selects the unsigned 16-bit range
        if ((flags & 512) != 0) {
            // Unsigned values are cast bit for bit, so 40000 becomes the short -25536.
            if (parsed >= 0 && parsed <= '\uffff') {
                return (short) parsed;
            }
        } else if (parsed <= 32767 && parsed >= -32768) {
            return (short) parsed;
        }

        throw new OverflowException("Value too large or too small.");
    }
}
