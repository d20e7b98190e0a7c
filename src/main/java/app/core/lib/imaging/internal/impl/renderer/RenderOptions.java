/*
 * Plain holder for values decodeParams pulls from a validated payload, with defaults filled in.
 */
package app.core.lib.imaging.internal.impl.renderer;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RenderOptions {

    public int thickness;
    public int alignment;
    public byte[] data;
    public int width;
    public int height;
    public float fontSize;
    public byte[] fontBytes;
}
