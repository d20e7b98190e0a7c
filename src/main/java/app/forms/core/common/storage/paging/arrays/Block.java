/*
 * Mutable per-block state for the paged arrays: its data, a version, a dirty flag, a last-access
 * stamp and a page offset, with plain getters and setters and no checks.
 */
package app.forms.core.common.storage.paging.arrays;

public class Block
{
    private long version;
    private Object value;
    private boolean dirty;

    private long lastAccess;

    /** Where the block's page starts in its file store (the object page store appends pages). */
    private long offset;

    public final <T> void setValue(T value) { this.value = value; }

    /**
     * The cast is unchecked, so a wrong expected type fails where the caller uses the result.
     */
    public final <T> T getValue() {
        return (T) value;
    }

    public final void setVersion(long version) { this.version = version; }

    public final void setLastAccess(long lastAccess) { this.lastAccess = lastAccess; }

    public final void setDirty(boolean dirty) { this.dirty = dirty; }

    public final long getLastAccess() { return lastAccess; }

    public final long getVersion() { return version; }

    public final boolean isDirty() { return dirty; }

    public final void setOffset(long offset) { this.offset = offset; }

    public final long getOffset() { return offset; }
}
