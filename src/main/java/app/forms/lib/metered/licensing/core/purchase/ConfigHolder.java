package app.forms.lib.metered.licensing.core.purchase;

/**
 * Holds a config object.
 */
final class ConfigHolder {
    private TimeState config;

    /**
     * Sets the value of the config.
     */
    public final void setConfig(TimeState value) {
        // Holds only a reference; the config object is not copied.
        config = value;
    }

    /**
     * Gets the config.
     */
    public final TimeState getConfig() {
        return config;
    }
}
