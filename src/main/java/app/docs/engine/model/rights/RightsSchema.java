/*
 * XMP Rights Management namespace node, bound to prefix xmpRights, that routes each property write
 * either to a boolean value node or to the generic RdfNode handling.
 */
package app.docs.engine.model.rights;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.RdfNode;
import app.forms.core.values.BooleanValue;

public final class RightsSchema extends RdfNode {
    private static final StringIndex booleanKeys;
    static {
        booleanKeys = new StringIndex("xmprights:marked", "xmprights:usageterms");
    }

    public RightsSchema() {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }


    @Override
    public final void setProperty(String key, String value) {
        // Null or empty keys fail here with ArgumentNullException, before any lookup.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "Key should be provided for XMP Rights Management namespace");
        }
        // Matching ignores case because the key is lower-cased first; only index 0, the first
        // listed key, takes the BooleanValue branch, and any other result, the second listed key
        // included, goes to super.
        if (booleanKeys.indexOf(StringUtils2.toLower(key)) != 0) {
            super.setProperty(key, value);
        } else {
            this.addNode(key, new BooleanValue(value));
        }
    }
}
