/*
 * Draws a solid-color stroke from glyph pixels. A StrokeFilter computes a per-pixel mask, and
 * renderGlyphs turns that mask into colored pixels according to the alignment fixed at
 * construction. Any alignment other than 0 or 2 is rejected by the constructor with LoadException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.psd.format.engine.blending.BlendMode;
import app.forms.imaging.psd.format.engine.blending.HueBlend;
import app.forms.core.common.lang.base.types.Conversions;
import pdf.engine.core.model.shapes.ColorElement;
import pdf.engine.core.model.shapes.VectorElement;

public class StrokeEffect2 implements GlyphRenderer {
    private Color2 colorHolder;
    private final short strokeAlignment;
    private final StrokeFilter stroke;

    public StrokeEffect2(VectorElement segments, short alignment, double strokeWeight) {
        this.colorHolder = new Color2();

        this.strokeAlignment = alignment;
        stroke = new StrokeFilter(strokeWeight, alignment);
        // only alignments 0 and 2 are supported; 1 is the center stroke
        switch(alignment) {
            case 2:
            case 0:
                // The color is copied only when the index is 0, which also requires segments to be
                // a ColorElement; otherwise colorHolder keeps a fresh Color2.
                if(segments.getIndex() == 0) {
                    ((ColorElement) segments).getColorState().copyTo(colorHolder);
                }
                break;
            case 1:
                throw new LoadException("Use combination of Inside and Outside stroke instead of Center Stroke");
            default:
                throw new LoadException("Use combination of Inside and Outside stroke instead of Center Stroke");
        }
    }

    @Override
    public final void renderGlyphs(Rect2 area, int[] pixels, Point2 topLeft,
                                   Point2 topLeft2) {
        // The filter must run first because both branches read its mask at each pixel index, so
        // the mask must be at least as long as pixels.
        stroke.renderGlyphs(area.copy(), pixels, topLeft.duplicate(), topLeft2.duplicate());
        switch(strokeAlignment) {
            case 2:
                for(int i = 0, len = pixels.length; i < len; i++) {
                    // The original pixels are discarded; each becomes the stroke color, with the
                    // mask byte, read as 0 to 255, as its alpha.
                    pixels[i] = Color2.withAlpha(stroke.getMask()[i] & 0xff, colorHolder.copy()).getArgb();
                }
                break;
            case 0:
                BlendMode blendMode = new HueBlend();
                final int argb = colorHolder.getArgb();
                for(int i = 0, len = pixels.length; i < len; i++) {
                    // Fully transparent pixels are left untouched.
                    if(pixels[i]>>>24 != 0) {
                        if((pixels[i]>>>24) > (stroke.getMask()[i] & 0xff)) {
                            // The blend alpha is mask times pixel alpha over 255; with mask 128
                            // and pixel alpha 255 it is 128.
                            byte alpha = Conversions.doubleToByteSafe(((stroke.getMask()[i]&0xff)*(pixels[i]>>>24)/255d));
                            pixels[i] = blendMode.blendArgb(pixels[i], argb, alpha);
                        } else {
                            // The pixel is replaced at the same scaled alpha: mask 200 and pixel
                            // alpha 100 give about 78.
                            pixels[i] = Color2.withAlpha((Conversions.doubleToByteSafe(((stroke.getMask()[i]&0xff)*(pixels[i]>>>24)/255d))&0xff), colorHolder.copy()).getArgb();
                        }
                    }
                }
                break;
            case 1:
                throw new LoadException("Use combination of Inside and Outside stroke instead of Center Stroke");
            default:
                break;
        }
    }
}
