/*
 * PDF graphics-state dictionary holding stroke alpha CA and fill alpha ca, both 1.0 until set.
 */
package app.forms.engine.pdf.core.writer;

final class PdfExtGState extends PdfObject
{
    private float strokeAlpha;
    private float fillAlpha;
    
    PdfExtGState(final PdfDocumentContext optimizer) {
        super(optimizer);
        this.strokeAlpha = 1.0f;
        this.fillAlpha = 1.0f;
    }
    
    @Override
    public final void write(final PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/ExtGState");
        // When the document context is enabled, both alphas are written as 1.0 whatever values
        // were set.
        if (this.document.isEnabled()) {
            writer.writeEntry("/CA", "1.0");
            writer.writeEntry("/ca", "1.0");
        }
        else {
            writer.writeFloatEntry("/CA", this.strokeAlpha);
            writer.writeFloatEntry("/ca", this.fillAlpha);
        }
        writer.writeDictEnd();
        writer.endObject();
    }
    
    final void setStrokeAlpha(final float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }
    
    @Override
    final int getKind() {
        return 3;
    }
    
    final void setFillAlpha(final float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj != null && obj instanceof PdfExtGState) {
            final PdfExtGState appearance = (PdfExtGState)obj;
            // Equality uses only the two alphas, so two states both holding 0.5 and 1.0 match as
            // map keys.
            return this.strokeAlpha == appearance.strokeAlpha && this.fillAlpha == appearance.fillAlpha;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // XOR of the two float bit patterns, so swapping the values gives the same hash.
        return Float.floatToIntBits(this.fillAlpha) ^ Float.floatToIntBits(this.strokeAlpha);
    }
}
