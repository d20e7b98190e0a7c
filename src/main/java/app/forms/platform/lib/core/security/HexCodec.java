/*
 * Turns a byte array into a hexadecimal string, formatting each byte with the "X2" pattern under
 * the invariant culture.
 */
package app.forms.platform.lib.core.security;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.AbstractElement;

public final class HexCodec {
    public static String toHex(byte[] bytes) {
        // Null input yields null rather than an exception.
        if (bytes == null) return null;
        // Each byte becomes two characters, hence double capacity.
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes)
            sb.append(AbstractElement.formatWithPrefixAndOptions(b, "X2", CharsetUtil.getInvariantCulture()));
        return sb.toString();
    }


}
