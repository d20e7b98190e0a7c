/*
 * Clears the target stream, then hands the image, cast to RasterLayer, to a StackMapAttribute
 * built over a PixelStreamWrapper, which computes and writes the frames.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.imaging.formats.emf.writers.StackMapAttribute;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class XmlMetadataExporter extends ImageExporter
{
    @Override
    public void exportImage(Image2 image, AbstractStream stream,
                            AbstractImageOptions optionsBase, Rect2 boundsRectangle)
    {
        // Truncating first stops earlier, longer content from remaining past the new data.
        stream.setLength(0L);
        // Any image that is not a RasterLayer makes this cast throw ClassCastException.
        RasterLayer layer = (RasterLayer) image;
        PixelStreamWrapper helper = new PixelStreamWrapper(stream);
        try
        {
            StackMapAttribute tiffVersion = new StackMapAttribute(helper);
            tiffVersion.computeFrames(layer);
        }
        finally
        {
            // The helper is disposed even if computeFrames throws.
            helper.dispose();
        }
    }
}
