/*
 * Represents a text form field created from a TextNode. The constructor renders its normal
 * appearance stream from the display text, writeFieldAttributes emits the field entries and points
 * /AP at that stream, and writeExtraEntries writes the appearance object itself. In rich text mode
 * the field writes /RV and /DS rather than /DA and /DV, uses the display text for /V and sets the
 * rich text flag.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.engine.drawing.model.shapes.TextNode;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TextFormField extends FormField {
    private final boolean richText;
    private final String value;
    private final FontMetrics2 font;
    private final Color2 fontSet;
    private final int maxLength;
    private final String richValue;
    private AppearanceForm appearance;
    private static final char[] LINE_BREAKS = new char[]{'\n', '\r'};

    TextFormField(PdfPage page, TextNode node) {
        super(page, node);
        this.richText = node.isUseAltText();
        this.value = node.getText();
        this.font = node.getFont();
        this.fontSet = node.getFontStyle();
        this.maxLength = node.getFontSize();
        this.richValue = node.getDisplayText();
        this.appearance = new AppearanceForm(this.document);
        // The bounding box starts at the origin with the field's size, so the drawing coordinates
        // below are local to the widget.
        this.appearance.writeBBox(new FloatRectangle(0.0F, 0.0F, this.getRect().getWidth(), this.getRect().getHeight()));
        AppearanceForm form;
        form = this.appearance;
        ByteArraySource source = new ByteArraySource();
        PdfSyntaxWriter content = new PdfSyntaxWriter(source);
        // The text is wrapped in /Tx BMC…EMC marked content, with q/Q saving and restoring
        // graphics state around the BT/ET text object.
        content.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        writeColor(content, this.fontSet);
        AbstractFont textFont = this.setFont(content, this.font);
        float height = this.getRect().getHeight();
        // Places the first baseline one font height plus one unit below the top, so a field 20
        // high with a font height of 12 starts at 7.
        writeTextMatrix(content, height - this.font.getHeight() - 1.0F);
        // Splits on both \n and \r so that either line ending begins a new row.
        String[] lines = StringUtils2.splitByChars(this.richValue, LINE_BREAKS);
        float y = 0.0F;

        // one text line per row, each one line height below the previous
        for(int i = 0; i < lines.length && !(y > height); ++i) {
            // A line that fails hasText draws nothing but still moves y down one row, which keeps
            // later lines in place.
            if (StringChecks.hasText(lines[i])) {
                writeTextPosition(content, 0.0F, y);
                writeTextString(content, lines[i], textFont);
            }

            y -= this.font.getHeight();
        }

        content.writeString("\r\n   ET\r\n  Q\r\n EMC");
        form.setSource(source);
    }

    @Override
    protected final int getHiddenFlag() {
        // Bit 25 (value 33554432) is the PDF RichText field flag, and it is combined with the
        // flags from FormField.
        return 0 | (this.richText ? 1 : 0) << 25 | super.getHiddenFlag();
    }

    @Override
    protected final int getFieldType() {
        return 1;
    }

    @Override
    protected final void writeFieldAttributes(PdfWriter writer) {
        int length = this.maxLength;
        // A zero length writes no /MaxLen entry.
        if (length != 0) {
            writer.writeIntEntry("/MaxLen", length);
        }

        if (this.richText) {
            if (!this.value.isEmpty()) {
                writer.writeNameEntry("/RV", this.value);
                writer.writeNameEntry("/DS", "font: 12pt Arial");
            }
        } else {
            writer.writeStringEntry("/DA", getDefaultAppearance(this.font, this.fontSet), false);
            if (!this.value.isEmpty()) {
                writer.writeNameEntry("/DV", this.value);
            }
        }

        // In rich mode /V carries the display text, otherwise the plain value.
        writer.writeNameEntry("/V", this.richText ? this.richValue : this.value);
        writer.writeString("/AP");
        writer.writeDictStart();
        writer.writeKey("/N");
        // Only the reference is written here; the appearance object itself is written later by
        // writeExtraEntries.
        writer.writeString(this.appearance.getReference());
        writer.writeDictEnd();
    }

    @Override
    protected final void writeExtraEntries(PdfWriter writer) {
        this.appearance.write(writer);
    }
}
