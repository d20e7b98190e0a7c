/*
 * Turns record fields into brushes. toSymbol switches on the record's right value, then, for code
 * 2, on its top value. It chooses a solid colour, a two-colour RangeSpan or a colour read from the
 * shared cacheLookup through fromCacheIndex. buildBackref wraps a frame's serialized target in an
 * EmbeddedFont styled with a matrix. Unknown codes and a null record give null.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.core.assets.format.io.records.frames.Frame;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.Segmented;

public final class PixOrCopyFactory {

    /**
     * Null until the first fromCacheIndex call creates it; after that, every call reuses the same
     * instance.
     */
    public static Segmented cacheLookup;

    // Lazily creates the shared lookup and resolves the index to a color.
    private static Color2 fromCacheIndex(int b) {
        if (cacheLookup == null) {
            cacheLookup = CacheFactory.createGrayscale8(false);
        }

        // The int from getSpacing becomes the colour value as it is.
        int spacing2 = cacheLookup.getSpacing(b);
        return new Color2(spacing2);
    }

    public static Brush buildBackref(Frame element2, AffineMatrix font) {
        // The matrix is applied through setStyle after construction, and the same object is
        // returned as the brush.
        StyledElement pipxyz = new EmbeddedFont(FontTableWriter.serializeFont(element2.getTarget()), 0);
        pipxyz.setStyle(font);
        return pipxyz;


    }

    public static Brush toSymbol(BoxBounds ieio, int pMed, int nPix) {
        if (ieio == null) {
            return null;
        }
        Brush result;
        // Only right values 0 and 2 produce a brush; 0 always paints bottom as a solid colour.
        switch (ieio.getRight()) {
            case 0:
                result = new SolidBrush(new Color2(ieio.getBottom()));
                break;
            case 2:
                switch (ieio.getTop()) {
                    case 6:
                        result = new SolidBrush(new Color2(ieio.getBottom()));
                        break;
                    case 10:
                        result = new SolidBrush(new Color2(pMed));

                        break;

                    case 8:
                        result = new SolidBrush(new Color2(nPix));

                        break;
                    case 0:
                        // For top values 0 to 5, the top value itself is passed as the first
                        // RangeSpan argument, spanning bottom to pMed; for example, top 3 yields
                        // RangeSpan(3, bottom, pMed).
                        result = new RangeSpan(0, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;
                    case 5:
                        result = new RangeSpan(5, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;

                    case 1:
                        result = new RangeSpan(1, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;
                    case 2:
                        result = new RangeSpan(2, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;
                    case 4:
                        result = new RangeSpan(4, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;
                    case 7:
                        // Tops 7, 11 and 9 resolve bottom, pMed and nPix through the cache lookup
                        // instead of using them as colours directly.
                        result = new SolidBrush(fromCacheIndex(ieio.getBottom()));
                        break;
                    case 11:
                        result = new SolidBrush(fromCacheIndex(pMed));

                        break;
                    case 3:
                        result = new RangeSpan(3, new Color2(ieio.getBottom()), new Color2(pMed));
                        break;
                    case 9:
                        result = new SolidBrush(fromCacheIndex(nPix));

                        break;

                    default:
                        result = null;
                        break;
                }
                break;

            default:
                result = null;
                break;

        }
        return result;
    }
}
