/*
 * Flag map that registers the four record content-type names with their numeric codes, from
 * ChangeCipherSpec at 20 to ApplicationData at 23.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.BitFlags;

final class ContentTypeMap extends BitFlags.MultiFlags {
    ContentTypeMap(Class flagClass, Class valueClass) {
        super(flagClass, valueClass);

        addValue("ChangeCipherSpec", 20L);

        addValue("Alert", 21L);
        addValue("Handshake", 22L);

        addValue("ApplicationData", 23L);
    }
}
