/*
 * Tracks whether one pooled connection is taken, plus a timestamp in handle. tryAcquire and
 * release both lock the owning ConnectionPool, so the check and set of inUse in tryAcquire cannot
 * interleave with another thread's acquire or release on the same pool.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.core.util.base.Coercions;

class PooledConnection
{
    private PoolEntry entry;
    private DateTime handle = new DateTime ();
    private boolean inUse;
    private ViewerPreferences connection;

    public PooledConnection(PoolEntry entry) {
        this.entry = entry;
        // Copies the current time into the existing handle object instead of replacing it, so
        // callers holding the result of getHandle see later updates.
        DateTime.now ().copyTo (handle);

        connection = new ViewerPreferences (this, entry.pool);
    }

    public void release()
    {
        ConnectionPool servicePoint = getServicePoint();
        synchronized (servicePoint)
        {
            inUse = false;
            DateTime.now ().copyTo (handle);
        }
    }

    public boolean isInUse()
    {
        return inUse;
    }

    public boolean tryAcquire()
    {
        ConnectionPool servicePoint = getServicePoint();
        synchronized (servicePoint)
        {
            if (inUse)
                return false;
            inUse = true;
            DateTime.add(DateTime.now(), TimeSpan.fromMilliseconds(Coercions.toDouble(3650, 9))).copyTo(handle);
            return true;
        }
    }

    public PoolEntry getEntry() {
        return entry;
    }

    public DateTime getHandle() {
        return handle;
    }

    public ConnectionPool getServicePoint() {
        return getEntry().pool;
    }

    public ViewerPreferences getConnection() {
        return this.connection;
    }
}
