/*
 * Turns a pen description into the Java2D Stroke and Paint that a metafile canvas draws with. Both
 * constructors go through initPen. The low four bits of penStyle pick a dash pattern. Bit 0x10000
 * turns on extended handling, where the brush style, the cap bits (0xf00) and the join bits
 * (0xf000) apply; without it, a width-1 stroke with butt caps and bevel joins in the brush colour
 * is built. The results are left in the package-visible fields stroke, paint, pattern, extended
 * and zeroWidth.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

final class PenStyle {
    public PenStyle(int penStyle, int width, BrushState attrs, int[] dash, BmpImage pattern) throws SyncException {
        initPen(penStyle, width, attrs, dash, pattern);
    }

    /**
     * Builds a solid brush (style 0) in the given colour with no dash entries and no pattern, so a
     * low nibble of 7 here throws InvalidParameterException.
     */
    public PenStyle(int penStyle, int width, Color color) throws SyncException {
        BrushState attrs;
        attrs = new BrushState();
        attrs.color = color;
        attrs.style = 0;
        initPen(penStyle, width, attrs, null, null);
    }

    private void initPen(int penStyle, int width, BrushState attrs, int[] dash, BmpImage pattern) throws SyncException {
        float[] dashArray;
        int cap;
        int join;
        float miterLimit;
        // pen that draws nothing
        if((penStyle & 0xf) == 5) {
            stroke = new NullStroke();
            paint = TRANSPARENT;
            return;
        }
        switch(penStyle & 0xf) {
        case 1:
            // The shared static patterns are cloned because the extended path scales the array in
            // place.
            dashArray = DASH.clone();
            break;

        case 2:
            dashArray = DOT.clone();
            break;

        case 3:
            dashArray = DASH_DOT.clone();
            break;

        case 4:
            dashArray = DASH_DOT_DOT.clone();
            break;

        case 7:
            if(dash == null) {
                throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
            }
            dashArray = new float[dash.length];
            // User dash entries are divided by the width, or by 1 when the width is 0 or less. For
            // example, {6,3} at width 3 becomes {2,1}. The extended path later multiplies this
            // back to {6,3}, while the plain path keeps {2,1}.
            float f = width <= 0 ? 1.0F : width;
            for(int j = 0; j < dash.length; j++) dashArray[j] = dash[j] / f;
            break;

        default:
            dashArray = null;
            break;
        }
        if((0x10000 & penStyle) != 0) {
            extended = true;
            switch(attrs.style) {
            case 0:
                paint = attrs.color;
                break;

            case 1:
                stroke = zeroStroke;
                paint = TRANSPARENT;
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Pattern styles 5 to 9 need a bitmap. These styles and the default branch set
                // pattern but leave paint unassigned.
                if(pattern == null) throw new
                        InvalidParameterException("Pattern == null on creating pattern based pen.");
                this.pattern = new TextureBrush(pattern.image);
                break;

            default:
                this.pattern = attrs.createBrush();
                break;
            }
            // A width of 0 is recorded in zeroWidth and drawn as width 1.
            if(width == 0) {
                zeroWidth = true;
                width = 1;
            }
            if(dashArray != null && width > 0) {
                for(int k = 0; k < dashArray.length; k++) {
                    dashArray[k] *= width;
                }

            }
            // The values are BasicStroke constants: 0x100 gives CAP_SQUARE, 0x200 gives CAP_BUTT,
            // and anything else gives CAP_ROUND.
            switch(penStyle & 0xf00) {
            case 256:
                cap = 2;
                break;

            case 512:
                cap = 0;
                break;

            default:
                cap = 1;
                break;
            }
            // 0x2000 gives JOIN_MITER with limit 10. 0x1000 gives a miter with limit 1 when the
            // cap is butt, and JOIN_BEVEL otherwise. Anything else gives JOIN_ROUND.
            switch(penStyle & 0xf000) {
            case 8192:
                join = 0;
                miterLimit = 10F;
                break;

            case 4096:
                if(cap == 0) {
                    join = 0;
                    miterLimit = 1.0F;
                } else {
                    join = 2;
                    miterLimit = 10F;
                }
                break;

            default:
                join = 1;
                miterLimit = 10F;
                break;
            }
        } else {
            paint = attrs.color;
            zeroWidth = width == 0;
            width = 1;
            cap = 0;
            join = 2;
            miterLimit = 10F;
        }
        // BasicStroke throws IllegalArgumentException for a negative width, or for a dash array
        // that is empty, all zero, or has a negative entry.
        stroke = new BasicStroke(width, cap, join, miterLimit, dashArray, 0.0F);
    }

    RecordVisitor pattern;
    boolean extended;
    boolean zeroWidth;
    Paint paint;
    Stroke stroke;
    static final float DASH[] = {
        18F, 6F
    };
    static final float DASH_DOT[] = {
        9F, 6F, 3F, 6F
    };
    static final float DASH_DOT_DOT[] = {
        9F, 3F, 3F, 3F, 3F, 3F
    };
    static final float DOT[] = {
        3F, 3F
    };
    private static Stroke zeroStroke;
    private static Color TRANSPARENT;

    static  {
        zeroStroke = new BasicStroke(0.0F);
        TRANSPARENT = new Color(0, 0, 0, 0);
    }
}
