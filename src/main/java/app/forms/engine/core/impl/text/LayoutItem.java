/*
 * Base for laid-out text pieces that reads spacing metrics from the shared ParagraphLayout.
 * getIndentedWidth and getInnerOffset call the subclass's getAdvance, so they reflect each item's
 * own width.
 */
package app.forms.engine.core.impl.text;

import app.forms.imaging.formats.codec.textlayout.GlyphSource;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;

public abstract class LayoutItem implements GlyphSource {

    protected final ParagraphLayout context;

    protected LayoutItem(ParagraphLayout context) {
        this.context = context;
    }

    public float getViewHeight() {
        return this.context.getLineHeight();
    }

    protected final float getIndentedWidth() {
        return this.context.getIndentWidth(getAdvance());
    }

    public float getTrailingSpace() {
        return this.context.getAscent();
    }

    public float getLeadingSpace() {
        return this.context.getBlockHeight();
    }

    /**
     * Typographic styles add nothing; otherwise the result is the gain from adjustForItalic, so a
     * line height of 20 adjusted to 23 yields 3.
     */
    protected final float getExtraSpace() {
        if (this.context.getStyle().isTypographic()) {
            return 0.0f;
        }
        return this.context.adjustForItalic(getViewHeight()) - getViewHeight();
    }

    protected final float getInnerOffset() {
        return this.context.getLeadingSpace(getAdvance());
    }

    public float getViewWidth() {
        return this.context.getDescent();
    }
}
