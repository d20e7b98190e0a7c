package app.forms;

/**
 * Base of the option sets that belong to an owner (FlagSettings). Callers reach the settings only
 * through the subclasses.
 */
public abstract class BaseSettings {
    /**
     * The protected constructor means instances only come from subclasses.
     */
    protected BaseSettings() {
    }
}
