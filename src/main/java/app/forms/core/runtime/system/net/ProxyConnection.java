/*
 * Tracks the pooled per-realm Authenticator entries for one URI, hands out request streams and
 * prunes idle entries on a timer. openStream creates or reuses the Authenticator for a realm under
 * the instance lock, counts newly created entries and starts a CallbackTimer on the first one.
 * onIdleTimer drives finishClose, which asks each Authenticator whether it can be dropped, removes
 * those that can, and disposes the timer once none remain. The host route is resolved once and
 * cached under a separate lock. Keep-alive settings are checked when set and packed into a 12-byte
 * message by sendKeepAlive.
 */
package app.forms.core.runtime.system.net;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.core.impl.model.codes.PollCallback;
import app.forms.core.impl.model.codes.ProtocolIds;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.Version;
import app.forms.runtime.timer.CallbackTimer;

public class ProxyConnection
{
    /**
     * Resolved addresses for the host, built lazily by getRouteSelector and guarded by stateLock
     * rather than by this.
     */
    private ParsedCookieHeader cachedRoute;
    private Uri2 uri;
    /**
     * Last poll time recorded by finishClose; it starts at creation time and drops to MinValue
     * when the cache is found empty.
     */
    private BlockCodec clock = new BlockCodec();
    private final Object stateLock = new Object();
    private int keepAliveTime;
    private int keepAliveInterval;
    private boolean keepAlive;
    private boolean ready;
    private SslContext sslState;
    private CallbackTimer timer;
    private Version handler;
    private CertificateInfo listener;
    private CertificateInfo writeListener;
    private int maxLength;
    /**
     * One Authenticator per realm, guarded by this; it is null whenever no realm is cached, which
     * finishClose relies on to stop the timer.
     */
    private ObjectMap<String, Authenticator> connectionCache;
    private int port;
    private boolean connected;
    private boolean running = true;
    private boolean closed;
    /**
     * Count of acquisitions that reported a new entry; it is only incremented here, never reset.
     */
    int counter;

    ProxyConnection(Uri2 uri, int maxNumberOfConnections, int maxIdleTimeMilliseconds)
    {
        this.uri = uri;
        // The pool limit is stored in port, so getPort returns maxNumberOfConnections; the idle
        // time goes into maxLength and sets both the timer period and the idle threshold.
        this.port = maxNumberOfConnections;
        this.maxLength = maxIdleTimeMilliseconds;
        counter = 0;
        BlockCodec.utcNow().copyTo(clock);
    }

    final boolean finishClose(BlockCodec[] pollTime)
    {
        // pollTime[0] is reset first so that the value later copied into clock reflects only what
        // the Authenticator calls write in this round.
        BlockCodec.MinValue.copyTo(pollTime[0]);

        TimeSpan TileMetadata = new TimeSpan();
        Iterable<Authenticator> iterable;
        synchronized (this)
        {
            // With nothing cached the method returns true at once and leaves the timer untouched.
            if (connectionCache == null || connectionCache.size() == 0)
            {
                BlockCodec.MinValue.copyTo(clock);
                return true;
            }

            TimeSpan.fromMilliseconds(maxLength).copyTo(TileMetadata);

            // The values are snapshotted so tryAuthenticate can run without holding the lock,
            // which lets openStream proceed in the meantime.
            iterable = new ResizableList<Authenticator>(connectionCache.values());
        }

        ResizableList<Authenticator> l = null;
        for (Authenticator ServiceConnection : iterable)
        {
            // Each Authenticator gets its own copy of the idle span and the shared pollTime array;
            // a true result marks it for removal.
            if (ServiceConnection.tryAuthenticate(TileMetadata.copy(), pollTime))
            {
                if (l == null)
                {
                    l = new ResizableList<Authenticator>();
                }
                l.add(ServiceConnection);
            }
        }

        synchronized (this)
        {
            pollTime[0].copyTo(clock);

            if (l != null)
            {
                for (Authenticator ServiceConnection : l)
                {
                    // If the cache has emptied or vanished while removals are still pending, the
                    // state changed between the two locked sections, so the method throws rather
                    // than remove from nothing.
                    if (connectionCache == null || connectionCache.size() == 0)
                    {
                        throw new InvalidStateException();
                    }

                    connectionCache.remove(ServiceConnection.getRealm());
                }
            }

            // An emptied map is replaced by null, so the next openStream starts from a fresh map
            // and the timer check below fires.
            if (connectionCache != null && connectionCache.size() == 0)
            {
                connectionCache = null;
            }

            if (connectionCache == null)
            {
                if (timer != null)
                {
                    timer.dispose();
                    timer = null;
                }

                return true;
            }
        }

        // Reached only when at least one realm survives, which tells the caller the timer must
        // keep running.
        return false;
    }

    /**
     * Runs finishClose for the given connection with a fresh poll time; the state argument is not used.
     */
    static void onIdleTimer(ProxyConnection connection, Object state)
    {
        BlockCodec pollTime = new BlockCodec();
        BlockCodec[] pollTimes = { pollTime };
        connection.finishClose(pollTimes);
        pollTimes[0].copyTo(pollTime);
    }

    /**
     * Writes the low 32 bits of i at offset in little-endian order using the masks 0xFF through
     * 0xFF000000; for example, 0x12345678 becomes the bytes 78, 56, 34, 12. The caller must leave
     * four bytes free starting at offset.
     */
    private static void writeInt(byte[] bytes, long i, int offset)
    {
        bytes[offset] = Conversions.toByte(Conversions.toUnsignedLong(Conversions.toUnsignedLong(i, 10) & Conversions.toUnsignedLong(255, 9), 10), 10);
        bytes[offset + 1] = Conversions.toByte(Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(i, 10) & Conversions.toUnsignedLong(65280, 9), 10) >> 8, 10), 10);
        bytes[offset + 2] = Conversions.toByte(Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(i, 10) & Conversions.toUnsignedLong(16711680, 9), 10) >> 16, 10), 10);
        bytes[offset + 3] = Conversions.toByte(Conversions.toUnsignedLong(Conversions.toUnsignedLong(Conversions.toUnsignedLong(i, 10) & Conversions.toUnsignedLong(4278190080L, 10), 10) >> 24, 10), 10);
    }

    public int getPort()
    {
        return port;
    }

    final void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public Uri2 getUri()
    {
        return uri;
    }

    final boolean checkSecurity(PollCallback writer, HostPortAddress protocol)
    {
        if (sslState == null)
        {
            return true;
        }

        try
        {
            throw null;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    final ValueHandler openStream(HttpRequest request, String realm)
    {
        FormatProvider l;
        synchronized (this)
        {
            boolean[] created = new boolean[] { false };
            // A null realm shares the entry keyed by the empty string.
            if (realm == null) realm = "";

            Authenticator sc = null;
            Authenticator[] temp = new Authenticator[1];
            boolean ok = connectionCache != null && connectionCache.tryGetValue(realm, temp);
            sc = temp[0];

            if (!ok)
            {
                sc = new Authenticator(this, realm);
                // Each new Authenticator carries an ActiveCountDecrementer bound to this
                // connection.
                sc.listeners .add(new ActiveCountDecrementer(this));

                if (connectionCache == null)
                {
                    connectionCache = new ObjectMap<String, Authenticator>();
                }

                connectionCache.put(realm, sc);
            }

            l = sc.acquire(request, created);
            // Only acquisitions that report a new entry are counted, and the first one starts the
            // idle timer with equal due time and period.
            if (created[0])
            {
                counter++;

                if (timer == null)
                {
                    int idleTime = maxLength;
                    timer = new CallbackTimer(new ResultCallback(this), null, idleTime, idleTime);
                }
            }
        }

        // The stream is opened after the lock is released, so a slow open blocks neither other
        // callers nor the idle sweep.
        return l.open(request);
    }

    public boolean isReady()
    {
        return closed;
    }

    final void setHandler(Version e)
    {
        this.handler = e;
    }

    final void setListeners(CertificateInfo listener, CertificateInfo writeListener)
    {
        this.writeListener = writeListener;
        this.listener = listener;
    }

    public void setRunning(boolean value)
    {
        running = value;
    }

    final boolean isClosed()
    {
        if (running)
        {
            return true;
        }

        return false;
    }

    final boolean isSslReady()
    {
        return ready;
    }

    public void setKeepAlive(boolean value, int keepAliveTime, int keepAliveInterval)
    {
        // Limits are checked only when enabling; disabling stores the given values unchecked, even
        // when they are zero or negative.
        if (value)
        {
            if (keepAliveTime <= 0)
            {
                throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
            }
            if (keepAliveInterval <= 0)
            {
                throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
            }
        }

        this.keepAlive = value;
        this.keepAliveTime = keepAliveTime;
        this.keepAliveInterval = keepAliveInterval;
    }

    final void setRunningFlag(boolean value)
    {
        this.running = value;
    }

    final ParsedCookieHeader getRouteSelector()
    {
        synchronized (stateLock)
        {
            if (cachedRoute != null)
            {
          
                return cachedRoute;
            }

            IpAddress[] addrs = null;

            String hostName = uri.getHost();

            // Host name types 3 and 4 are parsed directly as an address with no DNS query; type 4
            // is first trimmed by substringRange.
            if (uri.getHostNameType() == 4 || uri.getHostNameType() == 3)
            {
                if (uri.getHostNameType() == 4)
                {
                    hostName = StringUtils2.substringRange(hostName, 1, hostName.length() - 2);
                }

                cachedRoute = new ParsedCookieHeader();
                addrs = new IpAddress[] { IpAddress.fromString(hostName) };
                cachedRoute.setCookies(addrs);
                return cachedRoute;
            }

            try
            {
                // Any runtime failure from the lookup is swallowed and null is cached, so the next
                // call tries the lookup again.
                cachedRoute = Dns.getHostByName(hostName);
                return cachedRoute;
            }
            catch (RuntimeException ex)
            {
            }

            cachedRoute = null;
            return null;
        }
    }

    final void sendKeepAlive(PollCallback writer)
    {
        // Nothing is sent when keep-alive is off.
        int keepAliveEnabled = keepAlive ? 1 : 0;
        if (keepAliveEnabled == 0)
        {
            return;
        }

        long keepAliveEnabled2 = Conversions.toUnsignedLong(keepAliveEnabled, 9);

        // Twelve bytes hold three 4-byte fields in order: the enabled flag as 1, then the
        // keep-alive time, then the interval.
        byte[] ms = new byte[12];
        writeInt(ms, keepAliveEnabled2, 0);
        writeInt(ms, Conversions.toUnsignedLong(keepAliveTime, 9), 4);
        writeInt(ms, Conversions.toUnsignedLong(keepAliveInterval, 9), 8);
        writer.send(ProtocolIds.CODE_98000004, ms, null);
    }

    public Version getHandler()
    {
        return handler;
    }

    public void setClosed(boolean value)
    {
        closed = value;
    }

    final boolean isKeepAlive()
    {
        return connected;
    }

    final void setConnected(boolean value)
    {
        connected = value;
    }
}
