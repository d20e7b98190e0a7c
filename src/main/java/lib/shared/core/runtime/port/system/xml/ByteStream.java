package lib.shared.core.runtime.port.system.xml;

/**
 * The compilation settings of a Workspace (a schema set): whether content models are checked for
 * the unique particle attribution rule (on unless turned off).
 */
public final class ByteStream {
    /**
     * On by default: a new settings object checks unique particle attribution until turned off.
     */
    private boolean enableUpaCheck = true;

    public boolean isEnableUpaCheck() {
        return enableUpaCheck;
    }

    public void setEnableUpaCheck(boolean value) {
        enableUpaCheck = value;
    }
}
