package app.forms.runtime.lang.core.CacheStorage;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Base for wrappers around one NodeList2; only copyTo locks on the inner list, getLock and size do
 * not.
 */
public abstract class SynchronizedWrapper implements PdfFieldIterable, SeekableIterable {
    private NodeList2 inner;

    protected SynchronizedWrapper() {
        this.inner = new NodeList2();
    }

    @Override
    public Object getLock() {
        return this.inner.getLock();
    }

    @Override
    public void copyTo(final ArrayBase arrayBase, final int n) {
        synchronized (this.inner) {
            this.inner.copyTo(arrayBase, n);
        }
    }

    protected final NodeList2 getInner() {
        return this.inner;
    }

    @Override
    public int size() {
        return this.inner.size();
    }
}
