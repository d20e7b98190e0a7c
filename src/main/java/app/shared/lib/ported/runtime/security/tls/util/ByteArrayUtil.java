package app.shared.lib.ported.runtime.security.tls.util;

public class ByteArrayUtil {
    /**
     * Returns the given array unchanged.
     *
     * @param bytes the array
     * @return the same array
     */
    public static byte[] identity(byte[] bytes) {
        // No copy is made, so the caller and the result share the same array.
        return bytes;
    }
}
