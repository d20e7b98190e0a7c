/*
 * Turns metafile pen parameters into a Java2D stroke plus a paint or paint operation, then applies
 * them to a render element's Graphics2D. The main constructor decodes the style bits. The low four
 * bits pick a dash pattern or a null pen. Bit 0x10000 or a width of at least 2 makes a geometric
 * pen, whose cap and join come from further bit fields. The brush decides the paint. draw rescales
 * cosmetic pens to one device pixel before setting stroke and paint. createStroke builds only the
 * stroke from the same bits.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.base.lib.graphics.metafile.wmf.objects.BorderStyle;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

public final class Pen implements Copyable {
    /**
     * Dash patterns in units of the pen width; callers clone them before scaling so these shared
     * arrays stay unchanged.
     */
    public static final float[] DASH = new float[]{18.0f, 6.0f};
    public static final float[] DASH_DOT = new float[]{9.0f, 6.0f, 3.0f, 6.0f};
    public static final float[] DASH_DOT_DOT = new float[]{9.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f};
    public static final float[] DOT = new float[]{3.0f, 3.0f};
    private static Stroke defaultStroke = new BasicStroke(0.0f);
    /**
     * Fully transparent black, used as the paint for null pens and hollow brushes.
     */
    private static Color transparentColor = new Color(0, 0, 0, 0);
    /**
     * When set, draw applies this operation instead of paint; it is set for pattern and other
     * non-solid brushes of geometric pens.
     */
    private DrawOp paintOp = null;
    /**
     * Geometric pens keep their width in user space, while draw redraws non-geometric pens one
     * device pixel wide.
     */
    private boolean geometric = false;
    private Stroke stroke;
    private Paint paint;

    /**
     * A pattern bitmap is required only for brush styles 5 to 9, and styleEntries only for user
     * style 7. Caps and joins are decoded only for geometric pens, and a final width of 0 is drawn
     * as 1.
     */
    public Pen(int penStyle, int width, BorderStyle brush, int[] styleEntries, BmpCodec pattern) throws ImagingException {
        int endCap = 0;
        float miterLimit;
        int i;
        DrawOp drawOp;
        Paint brushPainter;
        float[] dashes = null;
        // Style 5 is the null pen: an empty-outline stroke and transparent paint, with no further
        // decoding.
        int style = penStyle & 15;
        if (style == 5) {
            this.stroke = new NullStroke();
            this.paint = transparentColor;
            return;
        }
        switch (style) {
            case 1:
                dashes = DASH.clone();
                break;
            case 2:
                dashes = DOT.clone();
                break;
            case 3:
                dashes = DASH_DOT.clone();
                break;
            case 4:
                dashes = DASH_DOT_DOT.clone();
                break;
            case 7:
                if (styleEntries == null) {
                    throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
                }
                dashes = new float[styleEntries.length];
                // User entries are divided by the width (at least 1) here and multiplied by it
                // again below for geometric pens. At width 4, an entry of 8 becomes 2 and then 8
                // again.
                float scale = (float) (width > 0 ? width : 1);
                for (i = 0; i < styleEntries.length; i++) {
                    dashes[i] = ((float) styleEntries[i]) / scale;
                }
                break;
        }
        int corners = 2;
        // Cosmetic pen: it takes the brush colour and width 1, keeping endCap 0 (butt) and corners
        // 2 (bevel join) with miter limit 10.
        if ((penStyle & 65536) == 0 && width < 2) {
            brushPainter = brush.getColor();
            this.paint = brushPainter;
            width = 1;
            miterLimit = 10.0f;
        } else {
            this.geometric = true;
            int brushStyle = brush.getStyle();
            // Brush style 1 gives a transparent paint.
            if (brushStyle == 1) {
                brushPainter = transparentColor;
                this.paint = brushPainter;
                this.stroke = defaultStroke;

            } else {
                // Style 0 uses the brush colour, styles 5 to 9 texture the stroke with the pattern
                // bitmap, and any other style uses the brush's own paint operation.
                switch (brushStyle) {
                    case 0:
                        brushPainter = brush.getColor();
                        this.paint = brushPainter;
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (pattern == null) {
                            throw new InvalidParameterException("Pattern == null on creating pattern based pen.");
                        }
                        drawOp = new TextureFill(pattern.toImage());
                        this.paintOp = drawOp;
                        break;
                    default:
                        drawOp = brush.createStroke();
                        this.paintOp = drawOp;
                        break;
                }
            }
            // Scales dash lengths by the width, so a dash of 18 at width 3 becomes 54.
            if (!(dashes == null || width <= 0)) {
                for (i = 0; i < dashes.length; i++) {
                    dashes[i] = dashes[i] * ((float) width);
                }
            }
            // 0x100 selects square caps, 0x200 butt caps, and anything else round caps, using the
            // BasicStroke cap constants 2, 0 and 1.
            switch (penStyle & 3840) {
                case 256:
                    endCap = 2;
                    break;
                case 512:
                    endCap = 0;
                    break;
                default:
                    endCap = 1;
                    break;
            }
            // 0x1000 gives a miter join with limit 1 only together with butt caps, and a bevel
            // join otherwise. 0x2000 gives a miter join with limit 10, and anything else a round
            // join.
            switch (penStyle & 61440) {
                case 4096:
                    if (endCap != 0) {
                        miterLimit = 10.0f;
                        break;
                    } else {
                        miterLimit = 1.0f;
                        corners = 0;
                        break;
                    }
                case 8192:
                    miterLimit = 10.0f;
                    corners = 0;
                    break;
                default:
                    miterLimit = 10.0f;
                    corners = 1;
                    break;
            }
        }
        // Java2D draws width 0 as the thinnest device line, so a zero-width geometric pen is
        // forced to one user unit instead.
        if (width == 0) {
            width = 1;
        }
        this.stroke = new BasicStroke((float) width, endCap, corners, miterLimit, dashes, 0.0f);
    }

    /**
     * A BasicStroke wider than 1 makes the pen geometric, so draw keeps its width. Other strokes
     * are treated as cosmetic.
     */
    public Pen(Stroke stroke, Color color) {
        if (stroke instanceof NullStroke) {
            this.paint = transparentColor;
        } else if ((stroke instanceof BasicStroke) && ((BasicStroke) stroke).getLineWidth() > 1.0f) {
            this.geometric = true;
        }
        this.stroke = stroke;
        this.paint = color;
    }

    private Pen() {
    }

    /**
     * The paint operation is copied too; stroke and paint are immutable and shared.
     */
    @Override
    public final Object copy() {
        Pen copy = new Pen();
        copy.paintOp = this.paintOp == null ? null : (DrawOp) this.paintOp.copy();
        copy.geometric = this.geometric;
        copy.stroke = this.stroke;
        copy.paint = this.paint;
        return copy;
    }

    /**
     * Cosmetic settings keep butt caps, bevel joins and the width unchanged, so 0 stays 0.
     * Geometric settings decode caps and joins, where 0x1000 leaves the bevel join, and turn width
     * 0 into 1. Dashes are not scaled by the width, and user style 7 gets no dashes here.
     */
    public static Stroke createStroke(int penStyle, int width) {
        float[] dashes = null;
        switch (penStyle & 15) {
            case 1:
                dashes = DASH.clone();
                break;
            case 2:
                dashes = DOT.clone();
                break;
            case 3:
                dashes = DASH_DOT.clone();
                break;
            case 4:
                dashes = DASH_DOT_DOT.clone();
                break;
            case 5:
                return new NullStroke();
            default:
                break;
        }
        int cornerStyle = 2;
        int endCap = 1;
        if ((penStyle & 65536) == 0 && width < 2) {
            endCap = 0;
        } else {
            switch (penStyle & 3840) {
                case 256:
                    endCap = 2;
                    break;
                case 512:
                    endCap = 0;
                    break;
            }
            switch (penStyle & 61440) {
                case 4096:
                    break;
                case 8192:
                    cornerStyle = 0;
                    break;
                default:
                    cornerStyle = 1;
                    break;
            }
            if (width == 0) {
                width = 1;
            }
        }
        return new BasicStroke((float) width, endCap, cornerStyle, 10.0f, dashes, 0.0f);
    }

    public final boolean isGeometric() {
        return this.geometric;
    }

    /**
     * Overwrites the Graphics2D stroke and paint, so call it before each outline draw. The miter
     * limit comes from the element state, not from the stored stroke.
     */
    public final void draw(AbstractElement canvas) {
        BasicStroke stroke1;
        Graphics2D graphics = canvas.getGraphics();
        if (this.stroke instanceof BasicStroke) {
            stroke1 = (BasicStroke) this.stroke;
            float[] pattern = stroke1.getDashArray();
            float width = stroke1.getLineWidth();
            if (!this.geometric) {
                // Cosmetic pens keep a device-space width of one pixel.
                // Scales by the inverse of the current scale factor so the width and the dashes
                // keep the same device size; the factor is clamped to avoid dividing by zero.
                float factor = (float) Math.sqrt(Math.abs(graphics.getTransform().getDeterminant()));
                if (factor < 1.0E-4f) {
                    factor = 1.0E-4f;
                }
                factor = 1.0f / factor;
                width = factor;
                if (pattern != null) {
                    for (int i = 0; i < pattern.length; i++) {
                        pattern[i] = pattern[i] * factor;
                    }
                }
                // Example: a graphics scale of 2 has determinant 4, giving width 0.5 and halved
                // dashes. A state transform with determinant 4 then doubles the width back to 1,
                // leaving the dashes halved.
                if (canvas.getState().transform != null) {
                    width *= (float) Math.sqrt(Math.abs(canvas.getState().transform.getDeterminant()));
                }
            }
            graphics.setStroke(new BasicStroke(width, stroke1.getEndCap(), stroke1.getLineJoin(), canvas.getState().miterLimit, pattern, stroke1.getDashPhase()));
        } else {
            graphics.setStroke(this.stroke);
        }
        // A paint operation takes precedence over the stored paint. Colors go through the
        // element's colour resolution, and other Paint types are set as they are.
        if (this.paintOp != null) {
            this.paintOp.apply(canvas);
        } else if (this.paint != null) {
            if (this.paint instanceof Color) {
                graphics.setPaint(canvas.resolveColor((Color) this.paint));
            } else {
                graphics.setPaint(this.paint);
            }
        }
    }

    public final Paint getPaint() {
        return this.paint;
    }
}
