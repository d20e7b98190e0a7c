/*
 * Base for form widget annotations: it captures an element's title, position, visibility and
 * rectangle at construction and writes them as one combined field and widget dictionary.
 * Subclasses supply the field type code and their own entries through writeFieldAttributes, then
 * anything after the dictionary closes through writeExtraEntries. The static helpers emit
 * content-stream operators for appearances, and setFont and getDefaultAppearance resolve fonts
 * through the document's PDF settings.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

abstract class FormField extends PdfObject {

    protected final PdfPage page;
    private final String fieldName;
    private final FloatPoint origin = FloatPoint.EMPTY.copy();
    private boolean visible = true;
    private int flags;
    private FloatRectangle rect;

    protected FormField(PdfPage page, BaseElement element) {
        super(page.getDocument());
        this.rect = FloatRectangle.EMPTY.copy();
        // Appending the object number keeps names distinct when several elements share a title,
        // e.g. title Name on object 12 gives Name_12.
        this.fieldName = StringUtils2.format("{0}_{1}", element.getTitle(),
                        this.getObjectNumber());
        element.getPosition().copyTo(origin);
        this.visible = element.isVisible();
        element.createState().copyTo(this.rect);
        this.page = page;
    }

    protected static void writeTextPosition(PdfSyntaxWriter out, float x, float y) {
        out.writeSpace();
        out.writeFloat(0.0F);
        out.writeSpace();
        out.writeFloat(y);
        out.writeString(" Td ");
    }

    protected static void writeColor(PdfSyntaxWriter out, Color2 color) {
        out.writeString(PdfSyntaxWriter.formatColor(color));
        out.writeString(" rg ");
    }

    /**
     * Paints the whole rectangle black, then a white rectangle shifted up and right by 1 with the
     * far values cut by 2; for min 0,0 and max 100,20 this writes 0 0 100 20 and 1 1 98 18,
     * leaving a one-unit black edge.
     */
    protected static void writeBorderAppearance(PdfSyntaxWriter out, FloatRectangle rect) {
        out.writeString("0 g ");
        out.writeFloat(rect.getMinX());
        out.writeSpace();
        out.writeFloat(rect.getMinY());
        out.writeSpace();
        out.writeFloat(rect.getMaxX());
        out.writeSpace();
        out.writeFloat(rect.getMaxY());
        out.writeString(" re f ");
        out.writeString("1 g ");
        out.writeFloat(rect.getMinX() + 1.0F);
        out.writeSpace();
        out.writeFloat(rect.getMinY() + 1.0F);
        out.writeSpace();
        out.writeFloat(rect.getMaxX() - 2.0F);
        out.writeSpace();
        out.writeFloat(rect.getMaxY() - 2.0F);
        out.writeString(" re f ");
    }

    /**
     * Sets the text origin 2 units in from the left at the given height, with no scaling or
     * rotation.
     */
    protected static void writeTextMatrix(PdfSyntaxWriter out, float height) {
        out.writeString("1 0 0 1 2 ");
        out.writeFloat(height);
        out.writeString(" Tm ");
    }

    /**
     * A font that is a StyledText writes its own segment text; every other font is cast to
     * TrueTypeFont, so any other font type throws ClassCastException.
     */
    protected static void writeTextString(PdfSyntaxWriter out, String label, AbstractFont font) {
        StyledText styledText = Conversions.castNullable(font, StyledText.class);
        if (styledText != null) {
            out.writeString("(");
            styledText.writeSegmentText(label, out);
        } else {
            TrueTypeFont trueTypeFont = (TrueTypeFont) font;
            out.writeString("(");
            trueTypeFont.writeString(label);
            out.writeEscapedString(label);
        }

        out.writeString(") Tj ");
    }

    final PdfPage getPage() {
        return page;
    }

    protected int getHiddenFlag() {
        return !visible ? 1 : 0;
    }

    @Override
    public void write(PdfWriter writer) {
        writer.writeObjectKey(getObjectKey());
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/Annot");
        writer.writeEntry("/Subtype", "/Widget");
        writer.writeEntry("/P", page.getReference());
        writer.writeEntry("/FT", PdfNames.getFieldType(getFieldType()));
        // 4 is the annotation Print flag, so the widget prints with the page; 2 is the Hidden flag.
        writer.writeIntEntry("/F", visible ? 4 : 4 | 2);
        // PDF coordinates start at the bottom of the page
        writer.writeRectangle("/Rect", new FloatRectangle(rect.getX(),
                        page.getHeight() - rect.getY(),
                        rect.getWidth(),
                        rect.getHeight()).copy());
        // A hidden field adds 1 to the field flags, so /Ff appears whenever the field is hidden or
        // flags is already non-zero.
        flags |= getHiddenFlag();
        if (flags != 0) {
            writer.writeIntEntry("/Ff", flags);
        }

        writer.writeNameEntry("/T", fieldName);
        writeFieldAttributes(writer);
        writer.writeDictEnd();
        writer.endObject();
        // Called after endObject, so anything a subclass writes here lands outside this field's
        // dictionary.
        writeExtraEntries(writer);
    }

    /**
     * Writes a font selection operator of the form /name size Tf and returns the font so callers
     * can encode text with it.
     */
    protected final AbstractFont setFont(PdfSyntaxWriter out, FontMetrics2 metrics) {
        out.writeString("/");
        AbstractFont f = document.getPdfSettings().findFont(metrics);
        out.writeString(f.getResourceName());
        out.writeSpace();
        out.writeFloat(metrics.getSize());
        out.writeString(" Tf ");
        return f;
    }

    protected final String getDefaultAppearance(FontMetrics2 metrics, Color2 color) {
        PdfObject f = document.getPdfSettings().findFont(metrics);
        return StringUtils2.format("{0} rg /{1} {2} Tf ",
                        PdfSyntaxWriter.formatColor(color),
                        f.getResourceName(),
                        PdfSyntaxWriter.formatFloat(metrics.getSize()));
    }

    protected abstract int getFieldType();

    protected abstract void writeFieldAttributes(PdfWriter writer);

    /**
     * Copies into the existing rectangle rather than replacing it, so a reference obtained from
     * getRect sees the new values.
     */
    final void applyRect(FloatRectangle rect) {
        rect.copyTo(this.rect);
    }

    final String getName() {
        return fieldName;
    }

    protected abstract void writeExtraEntries(PdfWriter writer);

    final FloatRectangle getRect() {
        return rect;
    }
}
