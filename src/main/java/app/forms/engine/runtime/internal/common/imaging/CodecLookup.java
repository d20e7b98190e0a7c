/*
 * Indexes every MetafileInfo by its getSecondaryProps() value once, when the class loads, so that
 * lookup can fetch the entry whose key equals an ImageFormat's GUID.
 */
package app.forms.engine.runtime.internal.common.imaging;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.MetafileInfo;

public final class CodecLookup
{
    private static final Hashtable2 codecMap;
    static {
        codecMap = new Hashtable2();
        for (final MetafileInfo codecFormat : MetafileInfo.getAll()) {
            CodecLookup.codecMap.put(codecFormat.getSecondaryProps(), codecFormat);
        }
    }
    public static MetafileInfo lookup(final ImageFormat format) {
        // The cast holds because the static block stores only MetafileInfo values.
        return (MetafileInfo)CodecLookup.codecMap.get(format.getGuid());
    }
}
