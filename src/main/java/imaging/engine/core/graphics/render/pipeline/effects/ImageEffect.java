/*
 * Base of the raster effect hierarchy. process accepts any image, requires it to be a RasterImage,
 * and forwards it with the layer and context to the subclass's applyToRaster. The other members
 * are plain storage for the RasterTarget properties, such as layout, pixel type, channel count and
 * the integer position values. process reads none of them.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import static app.forms.core.common.lang.base.types.Conversions.castNullable;

import app.core.lib.engine.exceptions.PdfException;
import imaging.sdk.core.framework.internal.shared.processing.RasterTarget;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Image2;

public abstract class ImageEffect implements RasterTarget {
    private Box context;
    private Area2 sampler;
    /**
     * The integer properties start at 0, and layout and pixel type stay null until set.
     */
    private int inputIndex = 0;
    private int outputIndex = 0;
    private int passCount = 0;
    private int channels = 0;
    
    @Override
    public void setOriginX(int value) {
        passCount = value;
    }
    
    @Override
    public int getOriginX() {
        return inputIndex;
    }
    
    @Override
    public void setOriginY(int value) {
        outputIndex = value;
    }
    
    @Override
    public int getOriginY() {
        return outputIndex;
    }
    
    @Override
    public Area2 getPixelType() {
        return sampler;
    }
    
    @Override
    public int getChannels() {
        return channels;
    }
    
    /**
     * Called by process after the raster check, so target is not null here.
     */
    protected abstract void applyToRaster(RasterImage target, BufferedBitmap layer, RenderContext ctx);
    
    @Override
    public void setPixelType(Area2 value) {
        sampler = value;
    }
    
    @Override
    public void setChannels(int value) {
        channels = value;
    }
    
    @Override
    public void process(Image2 object, BufferedBitmap layer, RenderContext ctx) {
        // Effects only work on raster images
        RasterImage rasterImage = castNullable(object, RasterImage.class);
        if (rasterImage == null) throw new PdfException("Cannot apply effect to non raster images.");

        applyToRaster(rasterImage, layer, ctx);
    }
    
    @Override
    public void setLayout(Box panel) {
        context = panel;
    }
    
    @Override
    public void setDepth(int value) {
        inputIndex = value;
    }
    
    @Override
    public Box getLayout() {
        return context;
    }
    
    @Override
    public int getDepth() {
        return passCount;
    }
}
