package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * Makes the request for a URI whose scheme it was registered for with ProxyRegistry.register.
 */
public interface MetadataStream {
    ProxyRegistry create(Uri2 requestUri);
}
