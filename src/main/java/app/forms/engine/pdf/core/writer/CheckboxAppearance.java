/*
 * Builds a check box form field with two appearance streams, one for the off state and one for the
 * on state, and writes the state dictionary that links them. The constructor fills both streams: a
 * border for off, and the same border plus a cross for on. writeFieldAttributes names the streams
 * by reference, and writeExtraEntries then writes both stream objects.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.engine.drawing.model.shapes.Square;

final class CheckboxAppearance extends FormField {
    /**
     * Taken from the shape's filled flag; it picks both the default value and the initial
     * appearance state.
     */
    private boolean on = false;
    private AppearanceForm offStream;
    private AppearanceForm onStream;

    CheckboxAppearance(PdfPage page, Square field) {
        super(page, field);
        this.on = field.isFilled();
        // Appearance boxes start at the origin, so only the field's width and height matter here.
        FloatRectangle bounds = new FloatRectangle(0.0f, 0.0f, getRect().getWidth(), getRect().getHeight());
        this.offStream = new AppearanceForm(this.document);
        this.offStream.writeBBox(bounds);
        this.offStream.setSource(new ByteArraySource());
        FormField.writeBorderAppearance(new PdfSyntaxWriter(this.offStream.getSource()), this.offStream.getBBox());
        this.onStream = new AppearanceForm(this.document);
        this.onStream.writeBBox(bounds);
        this.onStream.setSource(new ByteArraySource());
        PdfSyntaxWriter appearance = new PdfSyntaxWriter(this.onStream.getSource());
        FormField.writeBorderAppearance(appearance, bounds);
        // The "on" state draws a cross over the box
        appearance.writeString("0 G ");
        // Draws the two diagonals, each as a move, a line and a stroke, after selecting a black
        // stroke; for a 12 by 12 field they run from 0,0 to 12,12 and from 0,12 to 12,0.
        appearance.writeFloat(bounds.getMinX());
        appearance.writeSpace();
        appearance.writeFloat(bounds.getMinY());
        appearance.writeString(" m ");
        appearance.writeFloat(bounds.getMaxX());
        appearance.writeSpace();
        appearance.writeFloat(bounds.getMaxY());
        appearance.writeString(" l s ");
        appearance.writeFloat(bounds.getMinX());
        appearance.writeSpace();
        appearance.writeFloat(bounds.getMaxY());
        appearance.writeString(" m ");
        appearance.writeFloat(bounds.getMaxX());
        appearance.writeSpace();
        appearance.writeFloat(bounds.getMinY());
        appearance.writeString(" l s ");
    }

    @Override
    protected final int getFieldType() {
        return 0;
    }

    @Override
    protected final void writeFieldAttributes(PdfWriter target) {
        String defaultState = "/Off";
        if (this.on) {
            defaultState = "/On";
        }
        // /DV is written only for a checked box, so an unchecked field carries no default value.
        if (this.on) {
            target.writeEntry("/DV", defaultState);
        }
        target.writeString("/AP");
        target.writeDictStart();
        target.writeString("/N");
        target.writeDictStart();
        target.writeKey("/Off");
        // Each state name is paired with its stream's reference, so both streams must be written as
        // dependent objects.
        target.writeKey(this.offStream.getReference());
        target.writeKey("/On");
        target.writeKey(this.onStream.getReference());
        target.writeDictEnd();
        target.writeDictEnd();
        String appearanceState = "/Off";
        if (this.on) {
            appearanceState = "/On";
        }
        // /AS must name one of the two keys in /N, so it uses the same /On or /Off choice as /DV.
        target.writeEntry("/AS", appearanceState);
    }

    @Override
    protected final void writeExtraEntries(PdfWriter target) {
        // Writes the two stream objects whose references were placed in the /AP dictionary.
        this.onStream.write(target);
        this.offStream.write(target);
    }
}
