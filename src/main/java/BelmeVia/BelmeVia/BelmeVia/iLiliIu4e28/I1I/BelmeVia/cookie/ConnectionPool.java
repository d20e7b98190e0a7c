/*
 * Hands out connections from entries kept in a map keyed by name, and releases the entries that
 * have expired. Entries are created on demand under the pool's own lock, and the first created
 * slot starts a timer whose timing arguments are both bufferSize. releaseEntries removes expired
 * entries and disposes that timer once the map is empty. The resolved host address is cached
 * separately under monitor. Keep-alive settings are packed into a 12-byte buffer and handed to a
 * stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.FontCacheEntry;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.runtime.core.system.Version;
import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;
import app.forms.compat.runtime.system.threading.ThreadTimer;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.AsyncStream;
import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.LongConstants;

public class ConnectionPool
{
    private ByteSink handler;
    private boolean enabled;
    private Object monitor;
    private ProxySettings cachedValue;
    private boolean keepAliveEnabled;
    private int keepAliveTime;
    private int keepAliveInterval;
    private boolean idle;
    /**
     * Created lazily on first acquire and reset to null when pruning empties it, so every reader
     * must check for null as well as zero size.
     */
    private ObjectMap<String, PoolEntry> entries;
    /**
     * Set to the current time at construction and overwritten on every prune pass.
     */
    private DateTime emptyMarker;
    private boolean pendingFlush;
    private boolean started;
    private Version callback;
    private Uri2 settings;
    /**
     * Incremented only when an entry reports that it created a new slot; this class never
     * decrements it.
     */
    int activeCount;
    private int bufferSize;
    private PkcsCertificate companion;
    private PkcsCertificate primary;
    private ThreadTimer scheduler;
    private int port;
    public int getPort()
    {
        return port;
    }
    
    public boolean isStarted()
    {
        return started;
    }
    
    public void setStarted(boolean value)
    {
        started = value;
    }
    
    public Version getCallback()
    {
        return callback;
    }
    
    public Uri2 getSettings()
    {
        return settings;
    }
    
    public void setEnabled(boolean value)
    {
        enabled = value;
    }
    
    final boolean isIdle()
    {
        return idle;
    }
    
    final void setIdle(boolean value)
    {
        idle = value;
    }
    
    final boolean isPendingFlush()
    {
        return pendingFlush;
    }
    
    final void setPendingFlush(boolean value)
    {
        pendingFlush = value;
    }
    
    final boolean isEnabled()
    {
        boolean tempVar;
        if (!this.enabled)
        {
            tempVar = false;
        }
        else
        {
            tempVar = true;
        }
        return tempVar;
    }
    
    final void resetEnabled(boolean value)
    {
        this.enabled = value;
    }
    
    final void setSources(PkcsCertificate primary, PkcsCertificate companion)
    {
        this.companion = companion;
        this.primary = primary;
    }
    
    final void setCallback(Version value)
    {
        callback = value;
    }
    
    public void setKeepAlive(boolean enableKeepAlive, int keepAliveTimeMs, int keepAliveIntervalMs)
    {
        if (enableKeepAlive)
        {
            // Values are checked only when keep-alive is being turned on; disabling stores any
            // values, including zero or negative ones.
            if (keepAliveTimeMs <= 0)
                throw new ArgumentOutOfRangeException2("keepAliveTime", "Must be greater than 0");
            if (keepAliveIntervalMs <= 0)
                throw new ArgumentOutOfRangeException2("keepAliveInterval", "Must be greater than 0");
        }
        
        keepAliveEnabled = enableKeepAlive;
        keepAliveTime = keepAliveTimeMs;
        keepAliveInterval = keepAliveIntervalMs;
    }
    
    ConnectionPool(Uri2 settings, int port, int bufferSize)
    {
        // emptyMarker starts as a fresh object so that copyTo has a target to write the current
        // time into.
        emptyMarker = new DateTime();
        enabled = true;
        monitor = new Object();
        this.settings = settings;
        this.port = port;
        this.bufferSize = bufferSize;
        activeCount = 0;
        DateTime.now().copyTo(emptyMarker);
    }
    
    private static void writeLongLe(byte[] buf, long value, int offset)
    {
        // Stores only the low four bytes of value in little-endian order at offset through
        // offset+3 and drops any higher bytes; for example 0x01020304 becomes 04 03 02 01.
        buf[offset] = Coercions.toByte(Coercions.toUnsignedLong(Coercions.toUnsignedLong(value, 10) & Coercions.toUnsignedLong(255, 9), 10), 10);
        buf[offset + 1] = Coercions.toByte(Coercions.toUnsignedLong(Coercions.toUnsignedLong(Coercions.toUnsignedLong(value, 10) & Coercions.toUnsignedLong(0xff00, 9), 10) >> 8, 10), 10);
        buf[offset + 2] = Coercions.toByte(Coercions.toUnsignedLong(Coercions.toUnsignedLong(Coercions.toUnsignedLong(value, 10) & Coercions.toUnsignedLong(0xff0000, 9), 10) >> 16, 10), 10);
        buf[offset + 3] = Coercions.toByte(Coercions.toUnsignedLong(Coercions.toUnsignedLong(Coercions.toUnsignedLong(value, 10) & Coercions.toUnsignedLong(4278190080L, 10), 10) >> 24, 10), 10);
    }
    
    // Timer callback: releases expired pool entries.
    static void onPruneTimer(ConnectionPool pool, Object state)
    {
        DateTime now = new DateTime();
        // A one-element array acts as an out parameter: releaseEntries writes into nowRef[0], and
        // the result is then copied back into now.
        DateTime[] nowRef = {now};
        pool.releaseEntries(nowRef);
        nowRef[0].copyTo(now);
    }
    
    final FontCacheEntry acquireEntry(ConnectionState cgf, String communityName)
    {
        ViewerPreferences slot;
        synchronized(this)
        {
            boolean[] created = new boolean[1];
            // A null name is mapped to the empty string, so null and "" share one entry.
            if (communityName == null)
                communityName = "";
            PoolEntry[] entryRef = new PoolEntry[1];
            boolean hasEntry = entries != null && entries.tryGetValue(communityName, entryRef);
            PoolEntry entry = entryRef[0];
            if (!hasEntry)
            {
                entry = new PoolEntry(this, communityName);
                // Each new entry gets a DecrementListener bound to this pool before it is stored
                // in the map.
                entry.handlers.add(new DecrementListener(this));
                if (entries == null)
                    entries = new ObjectMap<String, PoolEntry>();
                entries.put(communityName, entry);
            }
            
            slot = entry.acquire(cgf, created);
            // Only a newly created slot raises activeCount, and the timer is started just once
            // while it is null.
            if (created[0])
            {
                activeCount++;
                if (scheduler == null)
                    scheduler = new ThreadTimer(new ServicePointCallback(this), null, bufferSize, bufferSize);
            }
        }
        // The connection is fetched outside the lock, so a slow getConnection does not block other
        // callers of this pool.
        return slot.getConnection(cgf);
    }
    
    final ProxySettings getCachedValue()
    {

        // This lock is monitor rather than this, so resolving the host never contends with acquire
        // or prune.
        synchronized(monitor)
        {
            if (cachedValue != null)
                return cachedValue;
            
            String connectionString = settings.getHost();
            // For host-name types other than 3 and 4, the host is resolved through Dns. A failure
            // returns null without caching anything, so the next call tries again.
            if (settings.getHostNameType() != 4 && settings.getHostNameType() != 3)
            {
                try
                {
                    return (cachedValue = Dns.resolveHost(connectionString));
                }
                catch (RuntimeException ex)
                {
                    return null;
                }
            }
            
            // For type 4 the host string is cut down with substringRange from index 1 before it is
            // parsed as a literal address.
            if (settings.getHostNameType() == 4)
                connectionString = StringUtils2.substringRange(connectionString, 1, connectionString.length() - 2);
            cachedValue = new ProxySettings();
            cachedValue.setRules(new IPAddress[]{IPAddress.parse(connectionString)});
            return cachedValue;
        }
    }
    
    final boolean releaseEntries(DateTime[] curTime)
    {

        // curTime[0] is overwritten with a value produced from DateTime.MinValue before any entry
        // is checked.
        DateTime now = DateTime.MinValue.produce();
        now.copyTo(curTime[0]);
        
        // Find all expired entries
        ResizableList<PoolEntry> expired = null;
        TimeSpan expiredThresh = new TimeSpan();
        Iterable<PoolEntry> entColl;
        synchronized(this)
        {
            // With no entries, the method marks the time and reports the pool as empty without
            // touching the timer.
            if (entries == null || entries.size() == 0)
            {
                now.copyTo(emptyMarker);
                return true;
            }
            
            // The expiry threshold is bufferSize in milliseconds; for example, 5000 gives a
            // five-second TimeSpan.
            TimeSpan.fromMilliseconds(Coercions.toDouble(bufferSize, 9)).copyTo(expiredThresh);
            // Entries are matched against a snapshot copy outside the lock, so the map can change
            // between the two locked sections.
            entColl = new ResizableList<PoolEntry>(entries.values());
        }

        for (PoolEntry ent : entColl)
        {
            if (ent.matches(expiredThresh.produce(), curTime))
            {
                if (expired == null)
                    expired = new ResizableList<PoolEntry>();
                expired.add4(ent);
            }
        }

        // Remove the expired entries; drop the timer once the pool is empty.
        synchronized(this)
        {
            curTime[0].copyTo(emptyMarker);
            if (expired != null)
            {
                for (PoolEntry ent : expired)
                {
                    // If the map was emptied between the two locked sections while expired entries
                    // are still listed, an InvalidOperationException is thrown.
                    if (entries == null || entries.size() == 0)
                        throw new InvalidOperationException();
                    entries.remove(ent.getKey());
                }
            }
            
            if (entries != null && entries.size() == 0)
                entries = null;
            
            // The return value is true only when no entries remain and the timer has been
            // disposed, and false while entries are still held.
            if (entries == null)
            {
                if (scheduler != null)
                {
                    scheduler.dispose();
                    scheduler = null;
                }
                return true;
            }
            return false;
        }
    }
    
    final boolean checkKeepAlive(AsyncStream stream, IPEndPoint context)
    {
        // With no handler set, the check passes straight away.
        if (handler == null)
            return true;
        
        // Throwing null raises a NullPointerException, so a set handler always reports failure.
        try
        {
            throw null;
        }
        catch (RuntimeException ex)
        {
            return false;
        }
    }
    
    final void sendKeepAlive(AsyncStream stream)
    {
        // A disabled keep-alive returns before anything is written to the stream.
        int enabled = keepAliveEnabled ? 1 : 0;
        if (enabled == 0)
            return;
        
        // The buffer holds three 4-byte little-endian fields: the flag 1 at offset 0, the time at
        // offset 4 and the interval at offset 8. A time of 30000 (0x7530) is written as 30 75 00
        // 00.
        byte[] retBuf = new byte[12];
        writeLongLe(retBuf, Coercions.toUnsignedLong(enabled, 9), 0);
        writeLongLe(retBuf, Coercions.toUnsignedLong(keepAliveTime, 9), 4);
        writeLongLe(retBuf, Coercions.toUnsignedLong(keepAliveInterval, 9), 8);
        stream.seekUnsupported(LongConstants.KEEP_ALIVE_VALUES, retBuf, null);
    }
}
