/*
 * Exposes a file, found through the request URI's local path, as a closable request body with a
 * small header table. Unless responseFormat is 2, the constructor opens the file through a
 * BlockCopier and records its length. With 2 it uses an empty stream and contentLength stays 0.
 * release closes the stream only on its first call, and getConfig throws ObjectDisposedException
 * after that.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;

/** @hidden */
public class RequestStream extends ClosableBase
{
    private AbstractStream pipe;
    private boolean closed;
    private long contentLength;
    private TrueTypeFont headers;
    private Uri2 request;

    public RequestStream(AnimationRenderer conState, Uri2 request, int responseFormat, boolean isChunked) {
        try
        {
            if (responseFormat == 2)
            {
                pipe = AbstractStream.EMPTY;
            }
            else
            {
                pipe = new BlockCopier(conState, request.getLocalPath(), 3, 1, 1, 8192);
                contentLength = pipe.getLength();
            }
            headers = new TrueTypeFont(10);
            // Key 11 holds the length as decimal text, e.g. a 5000-byte file gives "5000" and the
            // empty-stream case gives "0".
            headers.put(11, contentLength + "");
            headers.put(12, "application/octet-stream");

            this.request = request;
        }
        catch (BaseException e)
        {
            // Construction failures surface as ResponseException with code 2; here the original
            // message and cause are kept.
            throw new ResponseException(e.getMessage(), e, 2);
        }
        catch (Exception e2)
        {
            // Any other exception is replaced by one with an empty message and a fixed inner
            // BaseException, so its own message and stack are not carried over.
            throw new ResponseException(StringUtils2.EMPTY, new BaseException ("net_nonClsCompliantException"), 2);
        }
    }

    private void checkNotClosed()
    {
        if (closed) throw new ObjectDisposedException(RequestStream.class.getName());
    }

    @Override
    public void release() {
        if (!closed) {
            closed = true;
            if (pipe != null)
            {
                pipe.closeStream();
                pipe = null;
            }
        }
    }

    @Override
    public TrueTypeFont getConfig() {
        checkNotClosed();
        return headers;
    }
}
