/*
 * Wraps a LosslessDecoder and decodes the whole stream eagerly in the constructor. It keeps the
 * resulting pixel array, header, levels and dimensions, with a fixed depth of 32 bits. drawRegion
 * passes the stored pixels and the rectangle's corners to a GlyphRenderer. render only clears
 * frameDirty, getFill returns null and isDone always returns false.
 */
package app.forms.imaging.formats.webp.codec;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.runtime.platform.io.AbstractStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.callbacks.FrameListener;
import lib.imaging.engine.core.animation.AnimatedImage;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class LosslessImage implements FrameSource, FrameListener {

    /**
     * Never null once construction succeeds, because the constructor throws on a null result.
     */
    private final int[] pixels;
    private boolean frameDirty;
    private AnimatedImage input;
    private int bitDepth, width, height;
    private LosslessHeader header;
    private PixelBuffer[] transforms;
    @Override
    public RenderSettings getFill() {
        return null;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    public void setInput(AnimatedImage input) {
        this.input = input;
    }

    public LosslessHeader getHeader() {
        return header;
    }

    public PixelBuffer[] getTransforms() {
        return transforms;
    }

    @Override
    public void render(Rect2 transform, RenderSettings renderSettings, PixelConverter converter) {
        frameDirty = false;
    }

    @Override
    public void drawRegion(Rect2 destRect, GlyphRenderer renderer) {
        // The corners are taken from the destination rectangle, so the renderer receives both the
        // rectangle and explicit top-left and bottom-right points.
        var bottomRight = new Point2(destRect.getRight(), destRect.getBottom());
        var topLeft = new Point2(destRect.getX(), destRect.getTop());

        if (pixels != null) {
            renderer.renderGlyphs(destRect, pixels, topLeft, bottomRight);
        }
    }

    public LosslessImage(AbstractStream source, AnimatedImage animatedImage) {
        var decoder = new LosslessDecoder(source);
        // The animated image must be set before decodePixels, because the decoder checks it to
        // decide whether to run its dithering pass.
        decoder.setInputStream(animatedImage);

        // Decoding happens here, so construction throws whatever decodePixels throws for a stream
        // with a bad header.
        this.pixels = decoder.decodePixels();
        if (pixels == null) {
            throw new ManagedException("stream read error");
        }
        // Width and height are read only after decoding, because the decoder's header is filled
        // during decodePixels.
        this.header = decoder.getHeader();
        this.transforms = decoder.getTransforms();
        this.width = decoder.getHeader().getWidth();
        this.height = decoder.getHeader().getHeight();
        this.bitDepth = 32;
    }

}
