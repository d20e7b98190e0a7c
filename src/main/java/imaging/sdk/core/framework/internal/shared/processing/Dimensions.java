package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Width and height kept as doubles.
 */
public class Dimensions extends PdfObject
{
    public double width;
    public double height;
}
