package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.psd.format.engine.blending.BlendMode;

/**
 * Combines two pixels with a blend mode.
 */
 final class ByteMaskProcessor extends BlendRenderer.PixelOp
{
    /**
     * Initialize renderer instance.
     * @param renderer The owning renderer.
     */
     ByteMaskProcessor(final BlendRenderer renderer) {
        // The renderer argument is not stored; only the fixed byte value is passed to the base
        // class.
        super((byte) 0);
    }
    
    @Override
    public final int mixPixel (BlendMode method, int sourcePixel, int destPixel, byte alpha) {
        // Mixing is delegated to the shared RGB blend helper with the given alpha.
        return BlendRenderer.blendRgb(method, sourcePixel, destPixel, alpha);
    }
}
