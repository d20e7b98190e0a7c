package app.forms.runtime.core.system.xml;

abstract class AbstractSchemaComponent {
    private int flags;
    /**
     * Shared instance with no parent, returned by getDefaultInstance.
     */
    static DefaultComponent defaultInstance = new DefaultComponent(null);
    /** The failed state, as the matching states name it: the same instance as defaultInstance. */
    static final AbstractSchemaComponent NO_MATCH = defaultInstance;
    ComponentContainer parent;

    final void setFlags(int flags) {
        this.flags = flags;
    }

    abstract boolean isDirty();

    public static DefaultComponent getDefaultInstance() {
        return defaultInstance;
    }

    public abstract boolean isReadOnly();

    /**
     * The state after a child element with this namespace and local name starts, or the failed
     * state (defaultInstance) when the element does not fit here.
     */
    public abstract AbstractSchemaComponent findMatch(String namespaceUri, String localName);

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
