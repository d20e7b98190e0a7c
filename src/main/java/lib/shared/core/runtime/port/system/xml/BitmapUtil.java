package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * Finds the resources an XML document refers to (external entities, DTDs, schemas):
 * resolveUri makes an absolute URI of a reference, getEntity opens what it names.
 * FileUriLoader is the default resolver, reading file: URIs.
 */
public abstract class BitmapUtil {
    protected BitmapUtil() {
    }

    /** The content the absolute uri names, as an object of the kind ofRole asks for (a stream by default). */
    public abstract Object getEntity(Uri2 uri, String mimeType, TypeWrapper ofRole);

    /**
     * relative resolved against base. Without a base, an absolute reference is kept as it is and
     * a relative one is taken as a file path from the working folder.
     */
    public Uri2 resolveUri(Uri2 base, String relative) {
        if (base == null) {
            if (relative == null) {
                // A null reference is only an error without a base; with a base it gives the base.
                throw new app.forms.runtime.core.system.ArgumentNullException("relativeUri");
            }
            Uri2 uri = new Uri2(relative, 0);
            if (!uri.isAbsolute()) {
                // A relative path is made absolute against the working folder and turned into a
                // file: URI.
                uri = new Uri2(new java.io.File(relative).getAbsoluteFile().toURI().toString());
            }
            return uri;
        }
        // Null or empty relative gives base itself, not a new Uri2.
        if (relative == null || relative.length() == 0) {
            return base;
        }
        return new Uri2(base, relative);
    }
}
