/*
 * Looks up an Encoding either by numeric id or by name, handing each straight to Encoding's own
 * lookups.
 */
package app.forms.core.drawing.internal.impl.encoding;

import app.forms.runtime.compat.system.text.Encoding;

public final class FontFactory {

    public static Encoding fromId(int id) {
        return Encoding.getEncoding(id);
    }

    public static Encoding fromName(String nameEnc) {
        return Encoding.getEncodingByName(nameEnc);
    }

}
