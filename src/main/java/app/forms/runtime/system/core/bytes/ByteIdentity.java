/*
 * Returns the argument array itself, uncopied, so null stays null.
 */
package app.forms.runtime.system.core.bytes;

public class ByteIdentity {
    public static byte[] passThrough(final byte[] bytes) {
        return bytes;
    }
}
