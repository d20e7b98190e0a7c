package app.forms.dotnet.runtime.system.util;

/**
 * Settings the crypto port reads from the environment.
 */
public final class RuntimeSettings
{
    private RuntimeSettings()
    {
    }

    /**
     * The environment variable legacyHMACMode ("1" asks HmacSha512 for the 64-byte block of older
     * runtimes), or null when it is not set.
     */
    public static String legacyModeValue()
    {
        // Not cached: each call reads the environment again.
        return System.getenv("legacyHMACMode");
    }
}
