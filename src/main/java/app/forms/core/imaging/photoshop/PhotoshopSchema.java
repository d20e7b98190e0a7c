/*
 * Handles writes to Photoshop namespace properties. setProperty looks the key up in a fixed index,
 * sends the urgency key to auto-typed storage, rejects the color mode key with an exception, and
 * passes all other keys to RdfNode.
 */
package app.forms.core.imaging.photoshop;

import app.core.lib.engine.exceptions.XmpStructureException;
import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.RdfNode;

/**
 * 命名空间前缀: photoshop 命名空间地址: http://ns.adobe.com/photoshop/1.0/
 * Adobe Photoshop 相关属性.
 */
public final class PhotoshopSchema extends RdfNode {
    private static final StringIndex keyIndex = new StringIndex("photoshop:urgency",
            "photoshop:colorMode");

    public PhotoshopSchema() {
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public final void setProperty(final String key, final String value) {
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "Photoshop property could not be null");
        }
        // Only the lookup uses the lower-cased key; the key as passed is what gets stored in
        // either storing branch.
        final int index = keyIndex.indexOf(StringUtils2.toLower(key));
        if (index == 0) {
            setAutoTypedProperty(key, value);
        } else if (index == 1) {
            throw new XmpStructureException("Color mode should be recognized before");
        } else {
            super.setProperty(key, value);
        }
    }
}
