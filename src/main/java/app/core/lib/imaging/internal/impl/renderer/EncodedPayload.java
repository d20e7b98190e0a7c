/*
 * Holds a checksum, version and payload that renderer code validates before use.
 */
package app.core.lib.imaging.internal.impl.renderer;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EncodedPayload {

    public int checksum;

    public Object version;

    public Object payload;
}
