package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * Registered with ProxyRegistry for the "ftp" prefix. The library holds no FTP request, so, as
 * for "file" (FileProxyHandler), create throws NotImplementedException.
 */
final class ByteBuffer2 implements MetadataStream {
    @Override
    public ProxyRegistry create(Uri2 requestUri) {
        // Throws for every address without reading it, so callers never get a request back for
        // "ftp".
        throw new NotImplementedException();
    }
}
