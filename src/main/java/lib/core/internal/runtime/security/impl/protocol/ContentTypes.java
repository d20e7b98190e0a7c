/*
 * Uninstantiable flag holder whose static initializer registers a ContentTypeMap for this class,
 * with Byte as the value type.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.Annotation2;
import app.forms.imaging.core.BitFlags;

@Annotation2
public final class ContentTypes extends BitFlags {
    private ContentTypes() {
        super();
    }

    static {
        BitFlags.register(new ContentTypeMap(ContentTypes.class, Byte.class));
    }
}
