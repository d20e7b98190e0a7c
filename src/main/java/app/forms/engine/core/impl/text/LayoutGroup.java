/*
 * Lays out a run of TextLabel items as one unit. addItem collects labels and tracks the widest
 * extent, and getOffsetX and getOffsetY place the group inside the paragraph block using the
 * shared ParagraphLayout style. The draw and outline methods then move each label by those offsets
 * plus its own margin. Vertical direction swaps the two axes and negates the horizontal one.
 * Labels must be added before any offset or outline is requested, since the offsets read the first
 * label's height.
 */
package app.forms.engine.core.impl.text;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.common.runtime.interop.system.core.FontCacheEntry;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class LayoutGroup extends LayoutItem {

    private final int offsetX;
    private final int offsetY;
    private List<TextLabel> items = new ArrayList<>();
    /**
     * Holds the furthest right edge seen by addItem and starts at 0, so an empty group reports
     * zero advance.
     */
    private float maxWidth = 0.0f;

    public LayoutGroup(ParagraphLayout context, int offsetX, int offsetY, String text) {
        super(context);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Adds each label's margin to the first coordinate only, while dy is shared by all labels.
     */
    private void drawItems(RenderContext renderContext, float dx, float dy) {
        for (TextLabel item : items) {
            item.drawAt(renderContext, item.getMargin() + dx, dy);
        }
    }

    @Override
    public void appendOutline(RenderContext renderContext, float offsetX, float offsetY) {
        // Vertical text passes the vertical offsets as x and the negated horizontal ones as y;
        // offsetX 10, getOffsetX 5, offsetY 3 and getOffsetY 2 give (5, -15).
        if (context.getStyle().isDirectionVertical()) {
            drawItems(renderContext, offsetY + getOffsetY(), -(offsetX + getOffsetX()));
        } else {
            drawItems(renderContext, offsetX + getOffsetX(), offsetY + getOffsetY());
        }
    }

    @Override
    public float getAdvance() {
        return maxWidth;
    }

    @Override
    public Shape getOutline(float offsetX, float offsetY) {
        double tx;
        double ty;
        GeneralPath result = new GeneralPath();
        for (TextLabel item : items) {
            // AffineTransform.translate changes the object in place, so each label works on its
            // own clone of the context transform.
            AffineTransform normalized = (AffineTransform) context.getTextTransform().clone();
            if (context.getStyle().isDirectionVertical()) {
                tx = offsetY + getOffsetY();
                ty = -(offsetX + getOffsetX()) + item.getMargin();
            } else {
                tx = offsetX + getOffsetX() + item.getMargin();
                ty = offsetY + getOffsetY();
            }
            normalized.translate(tx, ty);
            result.append(item.toShape(AffineMatrix.wrap(normalized)), false);
        }
        return result;
    }

    @Override
    public Shape getOutlineWithTransform(float offsetX, float offsetY, FontSpec fontSpec) {
        double tx;
        double ty;
        GeneralPath combined = new GeneralPath();
        for (TextLabel item : items) {
            AffineTransform transform = (AffineTransform) this.context.getTextTransform().clone();
            if (context.getStyle().isDirectionVertical()) {
                tx = offsetY + getOffsetY();
                ty = -(offsetX + getOffsetX()) + item.getMargin();
            } else {
                tx = offsetX + getOffsetX() + item.getMargin();
                ty = offsetY + getOffsetY();
            }
            // Shearing after translate slants points about the label's own origin before moving
            // them, so the slant does not grow with the label's distance from the layout origin.
            transform.translate(tx, ty);
            // slanted outline
            transform.shear(-0.17, 0.0);
            combined.append(item.toShape(AffineMatrix.wrap(transform)), false);
        }
        return combined;
    }

    public float getFirstHeight() {
        // Throws IndexOutOfBoundsException when no label has been added yet.
        return items.get(0).getHeight();
    }

    public float getOffsetX() {
        float blockSize = context.getMaxWidth();
        // An unbounded width counts as zero, so alignment 1 with an advance of 40 gives (0 - 40) /
        // 2 = -20.
        if (FontCacheEntry.isPositiveInfinity(blockSize)) {
            blockSize = 0.0f;
        }
        if (context.getStyle().isDirectionVertical()) {
            if (context.getStyle().isDirectionRightToLeft()) {
                return (blockSize - getFirstHeight()) - getTrailingSpace();
            }
            if (context.getStyle().isTypographic()) {
                return getFirstHeight() + getLeadingSpace() + getViewWidth();
            }
            return getFirstHeight() + getLeadingSpace() + getExtraSpace();
        }
        switch (context.getStyle().getAlignment()) {
            case 1:
                return (blockSize - getAdvance()) / 2.0f;
            case 2:
                if (context.getStyle().isDirectionRightToLeft()) {
                    return getInnerOffset();
                }
                return (blockSize - getAdvance()) - getIndentedWidth();
            default:
                return context.getStyle().isDirectionRightToLeft()
                        ? blockSize - getAdvance() - getIndentedWidth()
                        : getIndentedWidth();
        }
    }

    public void addItem(TextLabel label, float offset) {
        items.add(label);
        // Keeps the largest offset plus advance; labels at offset 0 with width 30 and at offset 30
        // with width 20 give 50, in either order.
        maxWidth = Math.max(maxWidth, offset + label.getAdvance());
    }

    public float getOffsetY() {
        if (context.getStyle().isDirectionVertical()) {
            float blockSize = context.getWrapWidth();
            if (FontCacheEntry.isPositiveInfinity(blockSize)) {
                blockSize = 0.0f;
            }
            int alignment = context.getStyle().getAlignment();
            switch (alignment) {
                case 1:
                    return (blockSize - getAdvance()) / 2.0f;
                case 2:
                    // Vertical alignment 2 here subtracts the inner offset, as TextLabel.getY does.
                    return blockSize - getAdvance() - getInnerOffset();
                default:
                    return getIndentedWidth();
            }
        }
        // Horizontal groups sit one first-label height plus the context ascent below the top.
        return getFirstHeight() + getTrailingSpace();
    }
}
