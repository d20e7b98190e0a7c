package app.forms.lib.metered.licensing.core.purchase;

/**
 * Holds a name, a timestamp and a list of credentials.
 */
final class ServiceState {

    private String name;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Gets Name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets Name
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * The timestamp has no unit conversion here; it is stored exactly as given.
     */
    private long timestamp;
    private EntryList credentials;

    /**
     * Initializes a new instance of the ServiceState class.
     */
    public ServiceState() {
        // The credentials list is created once here and returned by reference. Callers add to it
        // rather than replacing it.
        credentials = new EntryList();
    }

    /**
     * Gets credentials
     */
    public final EntryList getEntries() {
        return credentials;
    }
}
