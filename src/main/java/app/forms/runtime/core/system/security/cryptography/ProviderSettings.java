package app.forms.runtime.core.system.security.cryptography;

/**
 * Settings for a key provider: provider type, the name of the key container and flags
 * (1 = machine key store, 8 = use an existing key set only).
 */
public class ProviderSettings {

    public int providerType;
    public String subject;
    private int flags;

    public ProviderSettings() {
        // Provider type 1 when none is given.
        this(1);
    }

    public ProviderSettings(int providerType) {
        this.providerType = providerType;
    }

    public int flags() {
        return flags;
    }

    /**
     * Replaces all flags at once; combine them, as 1 | 8 = 9.
     */
    public void setMode(int flags) {
        this.flags = flags;
    }
}
