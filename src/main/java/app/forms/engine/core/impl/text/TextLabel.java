/*
 * Positions and renders one glyph run within a paragraph. getX and getY derive its origin from the
 * ParagraphLayout block size, the style's direction and alignment, and the label's margin and
 * height, and the draw and outline methods move the Glyph by that origin. Widths come from the
 * LineMeasurer and are computed once and cached, as is the Glyph advance used for alignment. When
 * the style does not measure trailing spaces, the text is trimmed at construction and the measured
 * range shrinks to match.
 */
package app.forms.engine.core.impl.text;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.engine.core.base.text.LineMeasurer;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.render.graphics.core.text.Glyph;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.common.runtime.interop.system.core.FontCacheEntry;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class TextLabel extends LayoutItem {

    private final Glyph metrics;
    private final LineMeasurer renderer;
    private final float margin;
    private final float height;
    private final String text;
    private final int fontStyle;
    private final int fontSize;
    /**
     * A value of -1 marks a value not yet computed, and a computed negative value would be fetched
     * again on every call.
     */
    private float cachedWidth = -1.0f;
    private float cachedAscent = -1.0f;

    public TextLabel(ParagraphLayout context, Glyph metrics, LineMeasurer renderer,
            float margin, float height, int fontStyle, int fontSize, String text) {
        super(context);
        this.metrics = metrics;
        this.renderer = renderer;
        this.margin = margin;
        this.height = height;
        if (context.getStyle().isMeasureTrailingSpaces()) {
            this.text = text;
            this.fontStyle = fontStyle;
        } else {
            // With fontSize 10 and trimming that drops 2 characters, fontSize becomes 8, which
            // getAdvance later passes to getAdvanceBetween.
            this.text = FontHelper.trimTrailing(text);
            this.fontStyle = fontStyle;
            // shift by the number of characters removed by trimming
            fontSize -= text.length() - this.text.length();
        }
        this.fontSize = fontSize;
    }

    private float computeAscent() {
        // Caches the Glyph advance, which getX and getY use in place of getAdvance for the
        // alignment offsets.
        if (cachedAscent < 0.0f) {
            cachedAscent = this.metrics.getAdvance();
        }
        return cachedAscent;
    }

    @Override
    public void appendOutline(RenderContext renderContext, float offsetX, float offsetY) {
        if (context.getStyle().isDirectionVertical()) {
            // Vertical text swaps the axes and negates the horizontal position before drawing.
            drawAt(renderContext, offsetY + getY(), -(offsetX + getX()));
        } else {
            drawAt(renderContext, offsetX + getX(), offsetY + getY());
        }
    }

    @Override
    public float getAdvance() {
        if (cachedWidth < 0.0f) {
            cachedWidth = renderer.getAdvanceBetween(fontStyle, fontSize);
        }
        return cachedWidth;
    }

    @Override
    public Shape getOutline(float offsetX, float offsetY) {
        double tx;
        double ty;
        // The context transform is cloned because translate would otherwise change it in place.
        AffineTransform normalized = (AffineTransform) this.context.getTextTransform().clone();
        if (this.context.getStyle().isDirectionVertical()) {
            tx = offsetY + getY();
            ty = -(offsetX + getX());
        } else {
            tx = offsetX + getX();
            ty = offsetY + getY();
        }
        normalized.translate(tx, ty);
        return toShape(AffineMatrix.wrap(normalized));
    }

    protected final float getMargin() {
        return margin;
    }

    @Override
    public Shape getOutlineWithTransform(float offsetX, float offsetY, FontSpec fontSpec) {
        double tx;
        double ty;
        AffineTransform combined = (AffineTransform) this.context.getTextTransform().clone();
        if (context.getStyle().isDirectionVertical()) {
            tx = offsetY + getY();
            ty = -(offsetX + getX());
        } else {
            tx = offsetX + getX();
            ty = offsetY + getY();
        }
        // Translating before the shear slants the outline about the label's origin rather than the
        // layout origin.
        combined.translate(tx, ty);
        // slanted outline
        combined.shear(-0.17, 0.0);
        return toShape(AffineMatrix.wrap(combined));
    }

    final void drawAt(RenderContext renderContext, float x, float y) {
        this.metrics.draw(renderContext, x, y);
    }

    final Shape toShape(AffineMatrix g) {
        return this.metrics.getOutline(g);
    }

    public float getY() {
        if (context.getStyle().isDirectionVertical()) {
            float blockSize = context.getWrapWidth();
            // An infinite wrap width counts as zero, so centered text with a Glyph advance of 30
            // starts at -15 before the margin is added.
            if (FontCacheEntry.isPositiveInfinity(blockSize)) {
                blockSize = 0.0f;
            }
            int alignment = context.getStyle().getAlignment();
            float baseline;
            switch (alignment) {
                case 1:
                    baseline = (blockSize - computeAscent()) / 2.0f;
                    break;
                case 2:
                    baseline = (blockSize - computeAscent()) - getInnerOffset();
                    break;
                default:
                    baseline = getIndentedWidth();
                    break;
            }
            // The margin shifts only the vertical aligned position; horizontal text skips it here
            // and uses height plus ascent instead.
            return baseline + margin;
        }
        return getHeight() + getTrailingSpace();
    }

    public float getX() {
        float blockSize = context.getMaxWidth();
        if (FontCacheEntry.isPositiveInfinity(blockSize)) {
            blockSize = 0.0f;
        }
        if (context.getStyle().isDirectionVertical()) {
            if (context.getStyle().isDirectionRightToLeft()) {
                // For right-to-left vertical text with max width 200, height 20 and ascent 15, the
                // label starts at 165.
                return (blockSize - getHeight()) - getTrailingSpace();
            }
            if (context.getStyle().isTypographic()) {
                return getHeight() + getLeadingSpace();
            }
            return getHeight() + getLeadingSpace() + getExtraSpace();
        }
        int alignment = context.getStyle().getAlignment();
        float baseline;
        switch (alignment) {
            case 1:
                baseline = (blockSize - computeAscent()) / 2.0f;
                break;
            case 2:
                // Right-to-left alignment 2 uses only the context's leading-space value for this
                // label's width.
                baseline = context.getStyle().isDirectionRightToLeft() ? getInnerOffset()
                        : (blockSize - computeAscent()) - getIndentedWidth();
                break;
            default:
                baseline = context.getStyle().isDirectionRightToLeft()
                        ? blockSize - computeAscent() - getIndentedWidth()
                        : getIndentedWidth();
                break;
        }
        return baseline + margin;
    }

    /**
     * Fixed at construction; LayoutGroup reads the first label's value for its own baseline.
     */
    public float getHeight() {
        return height;
    }
}
