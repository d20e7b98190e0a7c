/*
 * Decides whether a raster image needs palette dithering and, if so, draws the given source
 * rectangle with the palette through the page renderer. dither registers the image with the
 * renderer, draws into a canvas with the rectangle's size and its origin at zero, and then evicts
 * the cached entry. The decision uses an integer decoded from the image's render data and, when
 * that integer is zero, the default license mode.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizedSource;

public final class PaletteDitherer
{
    public static void dither(RasterImage image, int[] palette, Rect2 sourceRectangle)
    {
        if (needsDithering(image))
        {
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.store(image, image);
            ImageSizeAdapter sizedAdapter = new ImageSizeAdapter(sourceRectangle);
            // The cached entry fetched here exists only between the store call above and the evict
            // call below.
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.getCached(image).drawInts(new ImageSizeAdapter(sourceRectangle), sizedAdapter.createCanvas(), palette, image.getSettings(), null);
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.evict(image);
        }
        
    }
    
    public static boolean needsDithering(Image2 image)
    {
        int treeValue = image != null ? app.core.lib.imaging.internal.impl.renderer.RenderDataParser.decodeInt(app.core.lib.imaging.internal.impl.renderer.RenderDataParser.findLeaf(image)) : 0;
        // A decoded value of 1 always dithers, and 0 dithers only in evaluation mode; any other
        // value, or a null image, which counts as 0 outside evaluation mode, does not.
        return (treeValue == 0 && ScalerFactory.defaultProvider() == LicenseMode.Evaluation) || treeValue == 1;        
    }    
    
    static final class ImageSizeAdapter implements SizedSource
    {
        private Rect2 bounds;
        
        public ImageSizeAdapter(Rect2 rectangle)
        {
            this.bounds = new Rect2();
            rectangle.copyTo(this.bounds);
        }
        
        @Override
        public final int getHeight()
        {
            return this.bounds.getHeight();
        }
        
        @Override
        public final int getWidth()
        {
            return this.bounds.getWidth();
        }

        @Override
        public final Rect2 createCanvas()
        {
            // The canvas keeps the rectangle's width and height but moves its origin to (0,0).
            return new Rect2(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
        }        
    }
}
