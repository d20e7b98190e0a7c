package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Width and height kept as doubles.
 */
public class Dimensions
{
    public double width;
    public double height;
    /** The sample value at this point (ImagePacker keeps a byte value, 0..255, here). */
    public double value;
}
