/*
 * Holds one text style: a font label and sample count in a FrameAttributes, a solid paint wrapped
 * in a DecodeContext, colour, alpha, flag bits, spacing and layout measures, dimension-line
 * lengths and a Spacing box. The constructor sets the font and paint defaults, and nearly every
 * other member is a plain getter or setter. copy() builds a fresh default style and overwrites
 * most of its fields from this one, copying paint objects through their own copy() methods and
 * filling the final effect and paint holders in place.
 */
package app.forms.engine.styles;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.imaging.paint.PaintValue;
import app.forms.imaging.paint.ShortPaintValue;
import app.forms.imaging.options.FrameAttributes;
import lib.pdf.engine.core.decoding.DecodeContext;

public final class TextStyle {
    // Top padding, from fo:padding-top.
    private float paddingTop;
    /**
     * Null until setStroke is called, and copy() does not carry it over.
     */
    private NodeArrayHolder stroke;
    /**
     * Same value as the one given to the effect's ShortPaintValue in the constructor, so both
     * start equal; setColor changes only this field.
     */
    private int color = -16777216;
    private float scaleX;
    private float rotation;
    private float skew;
    private float offsetX;
    private float scaleY;
    private PaintValue gradient;
    private float margin;
    private float borderWidth;
    private float tracking;
    private NodeArrayHolder fill;
    private float textSize;
    /**
     * Starts with bit 0 set. addFlags can only add bits, and copy() does not carry flags, so a
     * copy starts again at 1.
     */
    private int flags = 1;
    /**
     * Owned by this style. getBounds hands out this same object, and copy() duplicates it through
     * Spacing.copy, which keeps only left, right and top.
     */
    private Spacing bounds = new Spacing();
    private int alignment;
    private float lineHeight;
    private float letterSpacing;
    private float spacing;
    // dimension lines: arrow length (0 = unset) and the extension of the start and end guides
    private float arrowLength;
    private float offsetStart;
    private float offsetEnd;
    private int alpha = 100;
    /**
     * Final, so copy() cannot replace effect or paint and instead writes the source's values into
     * the new instance's own objects.
     */
    private final DecodeContext effect;
    private final FrameAttributes paint = new FrameAttributes();

    public TextStyle() {
        this.paint.setLabel("Arial");
        // Half-even rounding of 18.661998748779297 gives 19, which becomes the default sample
        // count.
        this.paint.setSampleCount(Conversions.doubleToInt(MathUtils.roundHalfEven(18.661998748779297)));
        ShortPaintValue solidRgba = new ShortPaintValue();
        solidRgba.setValue(-16777216);
        this.effect = new DecodeContext();
        // The effect starts out wrapping a solid paint value, with position 1 and length 1; copy()
        // later calls getParent().copy() on this parent.
        this.effect.setParent(solidRgba);
        this.effect.setPosition(1);
        this.effect.setLength(1);
    }

    public final NodeArrayHolder getStroke() {
        return this.stroke;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setRotation(float f) {
        this.rotation = f;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final void setMargin(float f) {
        this.margin = f;
    }

    public final void setStroke(NodeArrayHolder graph) {
        this.stroke = graph;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final void setLineHeight(float f) {
        this.lineHeight = f;
    }

    public final void setScaleX(float f) {
        this.scaleX = f;
    }

    public final void setLetterSpacing(float f) {
        this.letterSpacing = f;
    }

    public final void setSkew(float f) {
        this.skew = f;
    }

    public final void setColor(int i) {
        this.color = i;
    }

    public final float getSkew() {
        return this.skew;
    }

    /**
     * ORs the given bits into flags: with flags at 1, addFlags(4) gives 5, and a second
     * addFlags(4) leaves 5. No method clears a bit.
     */
    public final void addFlags(int i) {
        this.flags = i | this.flags;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setGradient(PaintValue paint) {
        this.gradient = paint;
    }

    public final void setBorderWidth(float f) {
        this.borderWidth = f;
    }

    public final float getTracking() {
        return this.tracking;
    }

    public final void setScaleY(float f) {
        this.scaleY = f;
    }

    public final float getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Returns the live DecodeContext, so changes made through it affect this style and what copy()
     * duplicates.
     */
    public final DecodeContext getEffect() {
        return this.effect;
    }

    public final FrameAttributes getPaint() {
        return this.paint;
    }

    public final void setOffsetX(float f) {
        this.offsetX = f;
    }

    public final void setAlpha(int i) {
        this.alpha = i;
    }

    public final float getBorderWidth() {
        return this.borderWidth;
    }

    public final void setTracking(float f) {
        this.tracking = f;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final PaintValue getGradient() {
        return this.gradient;
    }

    public final float getMargin() {
        return this.margin;
    }

    public final NodeArrayHolder getFill() {
        return this.fill;
    }

    public final void setFill(NodeArrayHolder graph) {
        this.fill = graph;
    }

    public final void setTextSize(float f) {
        this.textSize = f;
    }

    /**
     * Starts from a default style, so stroke, fill, skew, offsetX, scaleY and flags are not copied
     * and stay at null, 0 or 1.
     */
    public final TextStyle copy() {
        TextStyle textFormat = new TextStyle();
        PaintValue paint = this.gradient;
        // A null gradient stays null in the copy; otherwise the copy gets the result of
        // PaintValue.copy(), not the same reference.
        if (paint != null) {
            textFormat.gradient = (PaintValue) paint.copy();
        }
        textFormat.effect.setParent((PaintValue) this.effect.getParent().copy());
        textFormat.effect.setPosition(this.effect.getPosition());
        textFormat.effect.setLength(this.effect.getLength());
        // paint is copied field by field: label, sample count, dirty, hasAlpha and visible.
        textFormat.paint.setLabel(this.paint.getLabel());
        textFormat.paint.setSampleCount(this.paint.getSampleCount());
        textFormat.paint.setDirty(this.paint.getDirty());
        textFormat.paint.setHasAlpha(this.paint.getHasAlpha());
        textFormat.paint.setVisible(this.paint.getVisible());
        textFormat.color = this.color;
        textFormat.alpha = this.alpha;
        textFormat.bounds = this.bounds.copy();
        textFormat.alignment = this.alignment;
        textFormat.scaleX = this.scaleX;
        textFormat.rotation = this.rotation;
        textFormat.letterSpacing = this.letterSpacing;
        textFormat.textSize = this.textSize;
        textFormat.lineHeight = this.lineHeight;
        textFormat.spacing = this.spacing;
        textFormat.margin = this.margin;
        textFormat.borderWidth = this.borderWidth;
        textFormat.tracking = this.tracking;
        textFormat.arrowLength = this.arrowLength;
        textFormat.offsetStart = this.offsetStart;
        textFormat.offsetEnd = this.offsetEnd;
        textFormat.paddingTop = this.paddingTop;
        return textFormat;
    }

    public final float getArrowLength() {
        return this.arrowLength;
    }

    public final void setArrowLength(float f) {
        this.arrowLength = f;
    }

    public final float getOffsetStart() {
        return this.offsetStart;
    }

    public final void setOffsetStart(float f) {
        this.offsetStart = f;
    }

    public final float getOffsetEnd() {
        return this.offsetEnd;
    }

    public final void setOffsetEnd(float f) {
        this.offsetEnd = f;
    }

    public final void setSpacing(float f) {
        this.spacing = f;
    }

    /**
     * Returns the live object, so setting its edges changes this style directly.
     */
    public final Spacing getBounds() {
        return this.bounds;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getSpacing() {
        return this.spacing;
    }

    public final float getLetterSpacing() {
        return this.letterSpacing;
    }

    public final void setAlignment(int i) {
        this.alignment = i;
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    public final void setPaddingTop(float value) {
        this.paddingTop = value;
    }
}
