/*
 * Holds a named value of any type for a document node and converts it to float, double, int or
 * string on demand. A null value, or one that cannot be parsed, gives zero or an empty string
 * instead of an error. writeTo chooses an output form from the value's runtime type. Building the
 * two ItemList wrappers during field initialisation also fills numberSlot and textSlot, because
 * each wrapper's constructor stores a slot back on this attribute.
 */
package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.core.util.base.ItemList;
import app.forms.core.util.base.Coercions;

public final class Attribute implements PdfValue {

    //region Fields

    AbstractBuffer numberSlot;
    AbstractCommandReader textSlot;
    /**
     * Field initialisers run before the constructor body, so both slots are already set even when
     * the name check then throws.
     */
    public final ItemList<AbstractBuffer> numberProperty = new NumberProperty(this);
    public final ItemList<AbstractCommandReader> textProperty = new TextProperty(this);

    private String name;
    private Object value;
    /**
     * Starts out as the same object as value.
     */
    private Object defaultValue;

    //endregion Fields 

    //region Constructors 

    public Attribute(String name, Object value) {
        if (name == null)
            throw new ArgumentNullException("name");

        this.name = name;
        this.value = value;
        this.defaultValue = value;
    }

    //endregion Constructors 

    //region Properties 

    @Override
    public final ItemList<AbstractBuffer> getBuffers() {
        return this.numberProperty;
    }

    @Override
    public final float asFloat() {
        // Any exception during parsing is swallowed and leaves this at 0.0; for example "abc"
        // gives 0.0, while " 2.5 " is trimmed and gives 2.5.
        float value = (float) 0.0;
        try {
            if (this.getValue() instanceof Float)
                return (float) this.getValue();

            if (this.getValue() == null)
                return (float) 0.0;

            value = Float.parseFloat(this.getValue().toString().trim());
        } catch (Exception ex) {
        }

        return value;
    }

    @Override
    public final double asDouble() {
        if (this.getValue() instanceof Double)
            return (double) this.getValue();

        // A numeric PdfObject is unwrapped through its number view instead of having its string
        // form parsed.
        if (this.getValue() instanceof PdfObject && ((PdfObject) this.getValue()).isNumber())
            return ((PdfObject) this.getValue()).asNumber().getDoubleValue();

        if (this.getValue() == null)
            return 0.0;

        // A failed parse returns 0.0 rather than throwing, matching asFloat and asInt.
        try {
            return Double.parseDouble(this.getValue().toString().trim());
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    @Override
    public final ItemList<AbstractCommandReader> getElements() {
        return this.textProperty;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    //endregion Properties 

    //region Public Methods 

    @Override
    public final int asInt() {
        // Non-integer text such as "1.5" makes parseInt throw; the exception is caught and the
        // result is 0. Text such as " 12 " is trimmed and gives 12.
        int value = 0;
        try {
            if (this.getValue() instanceof Integer)
                return (int) this.getValue();

            if (this.getValue() == null)
                return 0;

            value = Integer.parseInt(this.getValue().toString().trim());
        } catch (Exception ex) {
        }

        return value;
    }

    @Override
    public final String toString() {
        if (this.getValue() instanceof String)
            return (String) this.getValue();

        if (this.getValue() == null)
            return "";

        return this.getValue().toString();
    }

    @Override
    public final void writeTo(ByteWriter bw) {
        // A PdfObject is written through a fresh empty filter list and followed by a space. Raw
        // bytes are written as they are, followed by a newline. Any other value is written as its
        // string between two newlines.
        if (this.getValue() instanceof PdfObject) {
            PdfObjectFactory.createEmptyFilterList().writeNode(bw, Coercions.castOrNull(this.getValue(), PdfObject.class));
            bw.writeChar(' ');
        } else if (this.getValue() instanceof byte[]) {
            bw.write(Coercions.castOrNull(this.getValue(), byte[].class));
            bw.writeChar('\n');
        } else {
            bw.writeString("\n" + this.getValue() + "\n");
        }
    }

    //endregion Public Methods 
}
