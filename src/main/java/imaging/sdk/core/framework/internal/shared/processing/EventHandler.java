/*
 * Holds a single byte array inside a public two-dimensional array. Because the array is public,
 * any caller can read or overwrite its bytes.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class EventHandler {
    public static final byte[][] data = new byte[][]{{(byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)45, (byte)48, (byte)48, (byte)48, (byte)48, (byte)45, (byte)48, (byte)48, (byte)48, (byte)48, (byte)45, (byte)48, (byte)48, (byte)48, (byte)48, (byte)45, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48, (byte)48}};
}
