package doc.encryption;

/**
 * Wraps a permission bit field; the default value is zero, meaning no bits are set.
 */
public class PermissionFlags implements EncryptionMarker {
    private int flags = 0;

    public PermissionFlags() {
    }

    public PermissionFlags(int flags) {
        this();
        this.flags = flags;
    }

    /**
     * Checks if it has specific flag set
     * @param flag Flag to check
     * @return true if flag set
     */
    public boolean hasFlag(int flag)
    {
        // True only when every bit of flag is set, so a flag of zero always matches.
        return (this.flags & flag) == flag;
    }
}
