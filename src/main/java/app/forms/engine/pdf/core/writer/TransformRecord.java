/*
 * PDF object whose whole body is its integer value written as text; the value is 0 until setValue
 * is called.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.system.drawing.impl.util.NumberTextFormat;

public class TransformRecord extends PdfObject
{
    private int value;
    
    TransformRecord(final PdfDocumentContext optimizer) {
        super(optimizer);
    }
    
    @Override
    public void write(final PdfWriter writer) {
        writer.beginObject(this);
        writer.writeString(NumberTextFormat.intToString(this.value));
        writer.endObject();
    }
    
    final void setValue(final int value) {
        this.value = value;
    }
}
