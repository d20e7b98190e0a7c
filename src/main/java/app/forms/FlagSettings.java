/*
 * Settings tied to an owning Rect. The compressed flag belongs to each instance, while the debug
 * flag is static and so shared by every instance.
 */
package app.forms;

public final class FlagSettings extends BaseSettings {
    private boolean compressed;
    private Rect owner;
    private boolean modified = false;
    private static boolean debugMode;

    public FlagSettings(Rect owner) {
        this.owner = owner;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public final boolean isCompressed() {
        return this.compressed;
    }

    public final Rect getOwner() {
        return this.owner;
    }
}
