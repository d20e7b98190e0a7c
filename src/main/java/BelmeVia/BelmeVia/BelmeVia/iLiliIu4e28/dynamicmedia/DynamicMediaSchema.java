/*
 * Routes XMP Dynamic Media property writes by key: a case-insensitive lookup sends the two indexed
 * keys to typed setters, and every other key falls through to the base node's handling.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.dynamicmedia;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.RdfNode;

/**
 * Encapsulates XMP Dynamic Media schema property manipulations.
 */
public final class DynamicMediaSchema extends RdfNode {
    private static final StringIndex propertyIndex =
            new StringIndex("xmpdm:audiosamplerate",
                    "xmpdm:good");

    public DynamicMediaSchema() {
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    @Override
    public final void setProperty(String key, String value) {
        // A null or empty key fails here, before any lookup.
        if (StringUtils2.isNullOrEmpty(key))
            throw new ArgumentNullException("key", "DynamicMedia property could not be null");

        // Only the lookup uses the lowercased key, so "xmpDM:AudioSampleRate" matches index 0, yet
        // the setter still receives the key in its original case.
        switch (propertyIndex.indexOf(StringUtils2.toLower(key))) {
            case 0:
                setAutoTypedProperty(key, value);
                break;
            case 1:
                setNodeProperty(key, value);
                break;
            default:
                super.setProperty(key, value);
                break;
        }
    }
}
