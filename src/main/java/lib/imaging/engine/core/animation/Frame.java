/*
 * A single animation frame that is both an ImageEffect and a FrameHeader. It is created blank with
 * a given size, or from one decoded PixelBuffer through a PixelTile; the tile becomes its data
 * source and supplies size, bit depth and delay. processData later overwrites the size. Both
 * offsets are always zero, and the frame cannot encode itself.
 */
package lib.imaging.engine.core.animation;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.formats.webp.codec.PixelTile;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.ImageEffect;

/**
 * 动画帧实现类
 */
public class Frame extends ImageEffect implements FrameHeader {
    
    private int width;
    private int height;
    /**
     * 32 for blank frames, or the tile's bits per pixel for decoded ones; getFrameCount returns
     * this value.
     */
    private final int bitDepth2;
    private short delay;
    
    public Frame(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitDepth2 = 32;
    }
    
    Frame(PixelBuffer[] transforms, int index) {
        PixelTile tile = new PixelTile(this, transforms, index);
        setDataSource(tile);
        
        this.width = tile.getWidth();
        this.height = tile.getHeight();
        this.bitDepth2 = tile.getBitsPerPixel();
        // The delay comes from the tile's stride and is narrowed to short, so values above 32767
        // wrap.
        this.delay = (short) tile.getStride();
    }
    
    @Override
    public final short getDelay() {
        return delay;
    }
    
    @Override
    protected final void encodeInto(AbstractStream destination) {
        // AnimatedImage writes frames by reading their pixels, never through this method.
        throw new NotImplementedException();
    }
    
    @Override
    public final short getOffsetX() {
        return 0;
    }
    
    @Override
    protected final void processData(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    public int getHeight() {
        return height;
    }
    
    @Override
    public int getWidth() {
        return width;
    }
    
    @Override
    public final short getOffsetY() {
        return 0;
    }
    
    @Override
    public boolean isIndexed() {
        // A PixelTile source answers through isCompressed and a RasterImage through isIndexed; no
        // data access, or any other kind, gives false.
        if (getDataAccess() != null) {
            PixelTile tileImage = Conversions.castNullable(getDataAccess(), PixelTile.class);
            if (tileImage != null) {
                return tileImage.isCompressed();
            }
            
            RasterImage bitmapData = Conversions.castNullable(getDataAccess(), RasterImage.class);
            if (bitmapData != null) {
                return bitmapData.isIndexed();
            }
        }
        return false;
    }
    
    @Override
    public int getFrameCount() {
        return bitDepth2;
    }
}
