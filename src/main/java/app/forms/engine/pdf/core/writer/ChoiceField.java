/*
 * Represents a single-selection choice field on a PDF page, built from a ChartView's selected
 * index, series names and font. The constructor widens the field rectangle, clamps it to the page,
 * and renders the selected option into an appearance form stream; writeFieldAttributes then emits
 * the option list, the current value and a reference to that form, and writeExtraEntries writes
 * the form object itself. The selected index must be valid for the option list, since the
 * appearance text and /V both read that entry.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.engine.drawing.model.shapes.ChartView;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.io.ByteArraySource;

final class ChoiceField extends FormField
{

    public ChoiceField(PdfPage page, ChartView field)
    {
        super(page, field);

        this.selectedIndex = field.getSelected();
        this.options = field.getSeriesNames();
        this.font = field.getFont();
        // The rectangle grows 10 units to the right and 2 upward, then each edge is clamped to the
        // page; for example, a max X of 300 on a 305-wide page becomes 310, then 305.
        float maxX = getRect().getMaxX() + 10;
        float maxY = getRect().getMaxY() + 2;
        if (maxY > page.getHeight())
            maxY = page.getHeight();
        if (maxX > page.getWidth())
            maxX = page.getWidth();
        FloatRectangle rect2 = FloatRectangle.fromCorners(getRect().getMinX(), getRect().getMinY(), maxX, maxY);
        applyRect(rect2);
        // The bounding box sits at the origin and uses the adjusted rectangle's size, so it must
        // be set after applyRect.
        this.appearance = new AppearanceForm(document);
        this.appearance.writeBBox(new FloatRectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
        ByteArraySource target = new ByteArraySource();
        PdfSyntaxWriter writer = new PdfSyntaxWriter(target);
        FormField.writeBorderAppearance(writer, this.appearance.getBBox());
        writer.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        writeColor(writer, this.fillColor);
        AbstractFont font2 = setFont(writer, this.font);
        // Places the baseline one unit below the point that is a full font size under the top
        // edge; for example, a 20-high box with a 12-point font gives 7.
        FormField.writeTextMatrix(writer, (getRect().getHeight() - this.font.getSize()) - 1);
        FormField.writeTextPosition(writer, 0, 0);
        writeTextString(writer, this.options.get(this.selectedIndex), font2);
        writer.writeString("\r\n   ET\r\n  Q\r\n EMC");
        this.appearance.setSource(target);
    }

    @Override
    protected int getHiddenFlag() { return super.getHiddenFlag() | (1 << 17); }

    @Override
    protected int getFieldType() { return 2; }

    @Override
    protected void writeFieldAttributes(PdfWriter writer)
    {
        // Each option is written as a hex string followed by a space, in list order.
        writer.writeString("/Opt [");
        for (int i = 0; i < this.options.size(); i++)
        {
            writer.writeHexString(this.options.get(i));
            writer.writeSpace();
        }
        writer.writeString("]");
        // The current value is written as a name, not as a string like the /Opt entries.
        writer.writeNameEntry("/V", this.options.get(this.selectedIndex));
        writer.writeStringEntry("/DA", getDefaultAppearance(this.font, this.fillColor), false);
        writer.writeString("/AP");
        writer.writeDictStart();
        writer.writeKey("/N");
        // Refers only to the form by object number; writeExtraEntries writes the form's own body.
        writer.writeString(this.appearance.getReference());
        writer.writeDictEnd();
    }

    @Override
    protected void writeExtraEntries(PdfWriter writer)
    {
        this.appearance.write(writer);
    }

    private final Color2 fillColor = Color2.BLACK;
    private ResizableList<String> options;
    private final FontMetrics2 font;
    private final int selectedIndex;
    private AppearanceForm appearance;
}
