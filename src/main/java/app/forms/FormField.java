package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * A page's header or footer (Page's crop box and trim box slots): paragraphs laid out inside
 * their own margins each time the page is rendered. The margin is read as Rectangle2 reads page
 * margins: llx left, lly right, urx top, ury bottom.
 */
public final class FormField implements ValueSupplier {
    /**
     * Margin and paragraphs start non-null, so a new header or footer has an empty margin and no
     * paragraphs.
     */
    private Rectangle2 margin = new Rectangle2();
    private PdfArray paragraphs = new PdfArray();
    private FlowLayout layout;

    public Rectangle2 getMargin() {
        return margin;
    }

    public void setMargin(Rectangle2 value) {
        margin = value;
    }

    /** The paragraphs drawn in this header or footer, in order. */
    public PdfArray getParagraphs() {
        return paragraphs;
    }

    /** The layout of the last rendering, or null before the page is rendered. */
    FlowLayout getLayout() {
        return layout;
    }

    void setLayout(FlowLayout value) {
        layout = value;
    }

    /** Copies the margin and every paragraph; the layout of a rendering is not copied. */
    @Override
    public Object deepClone() {
        FormField copy = new FormField();
        // The margin is cloned, so editing the copy leaves this header or footer unchanged.
        copy.setMargin(Coercions.castOrNull(margin.deepClone(), Rectangle2.class));
        // Paragraphs are cloned and appended in order, so the copy draws them in the same
        // sequence.
        for (int i = 0; i < paragraphs.getCount(); i++) {
            copy.getParagraphs().addLast(Coercions.castOrNull(paragraphs.getItem(i).deepClone(), BaseElement.class));
        }
        return copy;
    }
}
