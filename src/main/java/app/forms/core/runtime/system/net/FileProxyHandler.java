/*
 * Registered creator for the file scheme that refuses every request, because create always throws
 * NotImplementedException instead of returning a ProxyRegistry.
 */
package app.forms.core.runtime.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Uri2;

final class FileProxyHandler implements MetadataStream
{
    @Override
    public final ProxyRegistry create(Uri2 requestUri)
    {
        throw new NotImplementedException();
    }
}
