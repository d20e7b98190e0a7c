/*
 * Holds one cached TLS session: an id, opaque session data and a master secret, valid for 180
 * seconds after the last touch. The constructor opens that window, restore pulls the secret in
 * from a protocol object and exportTo pushes it back out. isValid needs both a secret and an
 * unexpired time. Disposal resets expiry, clears the secret and drops references, after which
 * touch, restore and exportTo throw.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.core.common.lang.base.types.Conversions;

final class CacheSession implements Disposable2
{
    private String sessionId;
    private byte[] sessionData;
    private byte[] secret;
    private BlockCodec expiry = new BlockCodec();
    private boolean disposed;

    public CacheSession(String sessionId, byte[] sessionData)
    {
        this.sessionId = sessionId;
        this.sessionData = sessionData;

        this.touch();
    }

    private void release()
    {
        if (!disposed)
        {
            BlockCodec.MinValue.copyTo(this.expiry);

            this.sessionId = null;
            this.sessionData = null;

            if (this.secret != null)
            {
                // The secret bytes are zeroed before the reference is dropped.
                ArrayBase.clearRange(ArrayBase.asArray(this.secret), 0, this.secret.length);
                this.secret = null;
            }
        }

        // Set outside the check, so a second release changes nothing.
        disposed = true;
    }

    private void ensureNotDisposed()
    {
        if (disposed)
        {
            throw new ObjectDisposedException("Cache session information were disposed.");
        }
    }

    public final String getSessionId()
    {
        return sessionId;
    }

    public final void touch()
    {
        ensureNotDisposed();

        // Touched at time t, the session stays valid while the current time is before t plus 180
        // seconds.
        BlockCodec.utcNow().addSeconds(180.0).copyTo(this.expiry);
    }

    public final byte[] getSessionData()
    {
        return this.sessionData;
    }

    public final void restore(TlsProtocolBase stateParser)
    {
        ensureNotDisposed();

        // A null master secret keeps any previously stored secret.
        if (stateParser.getMasterSecret() != null)
        {
            this.secret = Conversions.cast(ArrayBase.asArray(stateParser.getMasterSecret()).copy(), byte[].class);
        }
    }

    public final boolean isValid()
    {
        byte[] secret = this.secret;
        // No disposal check here: a disposed session has a null secret and returns false instead
        // of throwing.
        return secret != null && BlockCodec.isAfter(this.expiry, BlockCodec.utcNow());
    }

    public final void exportTo(TlsProtocolBase stateBuilder)
    {
        ensureNotDisposed();

        byte[] secret = this.secret;
        if (secret != null)
        {
            stateBuilder.setMasterSecret(Conversions.cast(
                    (ArrayBase.asArray(secret)).copy(),
                    byte[].class));
        }
    }

    @Override
    public final void dispose()
    {
        this.release();
        NoOp.accept(this);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        // Covers sessions that were never disposed explicitly.
        this.release();
        super.finalize();
    }
}
