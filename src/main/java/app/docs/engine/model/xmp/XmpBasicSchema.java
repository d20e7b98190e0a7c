/*
 * XMP Basic namespace node, with default prefix xmp, that sorts property writes by key: the three
 * date keys, the identifier, the rating and every other key each take a different storage path,
 * and setArray stores a modification date.
 */
package app.docs.engine.model.xmp;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import com.lanvitec.engine.internal.formats.core.xmp.XmpKeys;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.xmp.ArrayOption;
import app.forms.core.xmp.RdfNode;
import app.forms.core.values.DateValue;

public class XmpBasicSchema extends RdfNode {
    private static final StringIndex knownKeys;

    static {
        knownKeys = new StringIndex("xmp:createdate", "xmp:metadatadate", "xmp:modifydate", "xmp:identifier", "xmp:rating");
    }

    public XmpBasicSchema() {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    /**
     * The class is not final, so a subclass can reuse this key routing under another prefix and
     * URI.
     */
    public XmpBasicSchema(String prefix, String uri) {
        super(prefix, uri);
    }

    @Override
    public final void setProperty(String str, String propertyValue) {
        if (!StringUtils2.isNullOrEmpty(str)) {
            // Keys are lower-cased before the lookup, so "XMP:Rating" becomes "xmp:rating" at
            // index 4 and goes to setAutoTypedProperty; keys not in the list fall through to
            // super.
            switch (knownKeys.indexOf(StringUtils2.toLower(str))) {
                case 0:
                case 1:
                case 2:
                    setUriProperty(str, propertyValue);
                    return;
                case 3:
                    ArrayOption option = new ArrayOption(0);
                    option.setValue(propertyValue);
                    putNode(str, option);
                    return;
                case 4:
                    setAutoTypedProperty(str, propertyValue);
                    return;
                default:
                    super.setProperty(str, propertyValue);
                    return;
            }
        }
        // Reached only for a null or empty key, since every switch case returns.
        throw new ArgumentNullException("key", "Metadata key is not provided");
    }

    /**
     * Wraps the given BlockCodec in a DateValue and adds it under the XmpKeys.MODIFY_DATE key.
     */
    public final void setArray(BlockCodec dateTime) {
        this.addNode(XmpKeys.MODIFY_DATE, new DateValue(dateTime));
    }
}
