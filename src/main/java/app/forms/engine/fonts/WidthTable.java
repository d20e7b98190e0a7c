/*
 * Holds one run of consecutive char codes with a width per code, built from a PDF number array
 * that starts at firstChar. The run can grow by one code at either end through adjust. getSegments
 * writes it back as a start code followed by a width array.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.pdf.engine.factory.PdfObjectFactory;

final class WidthTable extends CharCodeRange {
    private java.util.List<Double> widths = new java.util.ArrayList<>();
    private PdfObjectSource font;

    public WidthTable(int firstChar, SequenceNode widthArray) {
        // The last code is firstChar + count - 1, e.g. firstChar 32 with three widths covers 32 to
        // 34.
        super(firstChar, widthArray.getCount() + firstChar - 1);

        for (int index = 0; index < widthArray.getCount(); ++index) {
            this.widths.add(widthArray.getNodeAt(index).asNumber().getDoubleValue());
        }

        // The source array is kept so getSegments can build its new number array from it.
        this.font = widthArray;
    }

    @Override
    public final boolean matchesAt(int code, double width) {
        // True for a covered code or for the code just outside either end (31 or 35 for 32..34),
        // so adjust can extend the run; the width is not checked.
        if (this.getFirstChar() - 1 != code && this.getLastChar() + 1 != code) {
            return !this.covers(code) ? false : true;
        } else {
            return true;
        }
    }

    @Override
    public final double valueAt(int index) {
        // widths is indexed from firstChar, so code 33 in a run starting at 32 reads slot 1;
        // uncovered codes give 0.
        return this.covers(index) ? this.widths.get(index - this.getFirstChar()) : 0.0;
    }

    @Override
    public final PdfObject[] getSegments() {
        return new PdfObject[]{PdfObjectFactory.createIntegerObject(this.getFirstChar()),
                PdfObjectFactory.createNumberArray(this.font,
                        this.widths.stream().mapToDouble(Double::doubleValue).toArray())};
    }

    @Override
    protected final void adjust(int code, double width) {
        // Example: with 32..34, adjust(31, 250) sets firstChar to 31 and puts 250 at slot 0;
        // adjust(35, 250) appends instead. Any other code changes nothing.
        if (this.getFirstChar() - 1 == code) {
            this.firstChar = code;
            this.widths.add(0, width);
        }

        if (this.getLastChar() + 1 == code) {
            this.lastChar = code;
            this.widths.add(width);
        }

    }
}
