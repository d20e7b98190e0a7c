/*
 * Writes PDF objects while tracking the byte offset of each object, then emits the cross-reference
 * table from those offsets. beginObject records an offset for every object it opens, and writeXref
 * must run after all objects are written so the table is complete.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.engine.drawing.impl.util.SortedIntMap;
import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.core.common.lang.base.types.Conversions;

public class PdfWriter extends PdfSyntaxWriter {
    private final SortedIntMap xref = new SortedIntMap();

    public PdfWriter(AbstractStream target) {
        super(target);
        // Seeds object 0 so the map size counts the free head entry and real objects start at
        // index 1.
        this.xref.put(0, 0);
    }

    // Returns the output offset at which the cross-reference table starts
    public int writeXref() {
        int xrefOffset = (int) getOutput().getPosition();
        writeLine("xref");
        // The count includes the free entry; for example, three recorded objects give "0 4".
        writeNameValueLine("0 {0}", NumberTextFormat.intToString(this.xref.size()));
        writeLine("0000000000 65535 f");
        // Lines are emitted by sorted position, so line i belongs to object i only when object
        // numbers run from 1 to n without gaps.
        for (int i = 1; i < this.xref.size(); i++) {
            writeNameValueLine("{0} 00000 n", NumberTextFormat.toDecimal10(Conversions.requireValue(this.xref.valueAt(i), Integer.TYPE).intValue()));
        }
        return xrefOffset;
    }

    // Records the object's output offset for the cross-reference table
    public void beginObject(PdfObject value) {
        // The offset is read before the header is written, so it points at "N 0 obj".
        this.xref.put(value.getObjectNumber(), (int) getOutput().getPosition());
        writeNameValueLine("{0} 0 obj", NumberTextFormat.intToString(value.getObjectNumber()));
    }

    public void endObject() {
        writeNewline();
        writeLine("endobj");
    }

    public int getObjectCount() {
        return this.xref.size();
    }
}
