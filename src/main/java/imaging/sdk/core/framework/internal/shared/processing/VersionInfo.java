/*
 * Holds the library version string, built from three numeric parts.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public final class VersionInfo {
    /**
     * Version string.
     */
    public static final String VERSION = String.format("%d.%d.%d", 19, 11, 0);

}
