package app.forms.runtime.core.system.xml;

abstract class AbstractSchemaComponent {
    private int flags;
    /**
     * Shared instance with no parent, returned by getDefaultInstance.
     */
    static DefaultComponent defaultInstance = new DefaultComponent(null);
    ComponentContainer parent;

    final void setFlags(int flags) {
        this.flags = flags;
    }

    abstract boolean isDirty();

    public static DefaultComponent getDefaultInstance() {
        return defaultInstance;
    }

    public abstract boolean isReadOnly();

    public abstract AbstractSchemaComponent lookup(String name, String ns);

    final int getFlags() {
        return this.flags;
    }

    /**
     * Returns the raw flags value, the same as getFlags.
     */
    public final int getFlagCount() {
        return this.flags;
    }

    public AbstractSchemaComponent(ComponentContainer parent) {
        this.parent = parent;
    }
}
