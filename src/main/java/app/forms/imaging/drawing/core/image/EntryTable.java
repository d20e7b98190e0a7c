/*
 * Holds a fixed-size array of object entries, one slot by default, handed out directly so callers
 * fill and read it; disposal is passed to the shared disposal helper.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.internal.core.runtime.Disposables;

public final class EntryTable implements Disposable2 {
    private ObjectEntry[] entries;

    public EntryTable() { this.entries = new ObjectEntry[1]; }

    public EntryTable(int size) { this.entries = new ObjectEntry[size]; }

    public ObjectEntry[] getEntries() { return this.entries; }

    @Override
    public void dispose() { Disposables.disposing(this); }
}
