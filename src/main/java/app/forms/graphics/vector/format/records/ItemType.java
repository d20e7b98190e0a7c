package app.forms.graphics.vector.format.records;

/**
 * Holds a tag, a PdfObject and a PenGeometry. The tag accepts only zero.
 */
public class ItemType extends StyleBase {
    private int tag;
    private PdfObject pdfObject;
    private PenGeometry geometry;

    // Only zero is accepted.
    public final void setTag(int value) {
        // Any non-zero tag throws ArgumentOutOfRangeException naming "value", and the old tag is
        // kept.
        if (value != 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
        }

        tag = value;
    }

    public final void setPdfObject(PdfObject value) {
        pdfObject = value;
    }

    public final void setGeometry(PenGeometry value) {
        geometry = value;
    }

    public final PdfObject getPdfObject() {
        return pdfObject;
    }

    public final PenGeometry getGeometry() {
        return geometry;
    }
}
