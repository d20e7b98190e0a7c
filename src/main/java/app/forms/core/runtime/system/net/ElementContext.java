package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * Registered with ProxyRegistry for the "http" and "https" prefixes: makes an HttpRequest for
 * the address.
 */
final class ElementContext implements MetadataStream {
    @Override
    public ProxyRegistry create(Uri2 requestUri) {
        // A fresh request per call; nothing is shared between requests.
        return new HttpRequest(requestUri);
    }
}
