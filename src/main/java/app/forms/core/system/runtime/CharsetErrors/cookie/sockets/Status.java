package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

/**
 * Read-only view; no setters are shown, so both fields keep their defaults of false and 0.
 */
public class Status {

    private boolean enabled;

    /**
     * Gets the enabled flag.
     * @return the enabled flag.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Gets the level.
     * @return the level.
     */
    public int getLevel() {
        return this.level;
    }

    private int level;
}
