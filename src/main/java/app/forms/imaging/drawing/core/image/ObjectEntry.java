/*
 * Records an entry's source format, a level, and reference and lock counts. Both counts start at
 * one, and no method of the class changes them; dispose does nothing.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.Disposable2;

public final class ObjectEntry implements Disposable2 {
    private int refCount;
    private int lockCount;
    private int level;
    private FormatGuid source;

    @Deprecated
    public ObjectEntry(FormatGuid source, int level) {
        this.source = source;
        this.refCount = 1;
        this.lockCount = 1;
        this.level = level;
    }

    public FormatGuid getSource() { return this.source; }

    public int getRefCount() { return this.refCount; }

    @Deprecated
    public int getLevel() { return this.level; }

    @Override
    public void dispose() { }

    public int getLockCount() {
        return lockCount;
    }
}
