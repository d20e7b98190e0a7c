package app.core.lib.document.model.records.nodes.elements;

import io.randomaccess.ByteWriter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.chart.PdfSignatureUtils;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.FloatUtil;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.DoubleBits;
import app.core.lib.util.system.runtime.format.NumberFormats;
import app.core.lib.util.system.types.AuthParams;
import app.forms.core.util.base.Coercions;

/**
 * Named value holder that converts its stored object to float, double, int or text on demand and
 * writes it out in one of three forms.
 */
public final class Attribute implements PdfValue {

    //region Fields

    AnimationRenderer numberSlot;
    AbstractCommandReader textSlot;
    public final AuthParams<AnimationRenderer> numberProperty = new NumberProperty(this);
    public final AuthParams<AbstractCommandReader> textProperty = new TextProperty(this);

    private String name;
    private Object value;
    private Object defaultValue;

    //endregion Fields 

    //region Constructors 

    public Attribute(String name, Object value) {
        // A null name is rejected, but a null value is allowed and every accessor maps it to zero
        // or an empty string.
        if (name == null)
            throw new ArgumentNullException("name");

        this.name = name;
        this.value = value;
        // The default starts as the initial value, so both are equal right after construction.
        this.defaultValue = value;
    }

    //endregion Constructors 

    //region Properties 

    @Override
    public final AuthParams<AnimationRenderer> getNumberProperty() {
        return this.numberProperty;
    }

    @Override
    public final float floatValue() {
        float value = (float) 0.0;
        // Any parse failure is swallowed and yields 0.0, so unparseable text reads as zero rather
        // than failing.
        try {
            if (this.getValue() instanceof Float)
                return (float) this.getValue();

            if (this.getValue() == null)
                return (float) 0.0;

            value = FloatUtil.parseFloat(this.getValue().toString(), NumberFormats.defaultStyle());
        } catch (Exception ex) {
        }

        return value;
    }

    @Override
    public final double doubleValue() {
        if (this.getValue() instanceof Double)
            return (double) this.getValue();

        // Indirect PDF objects are resolved through their numeric form instead of being parsed
        // from toString.
        if (this.getValue() instanceof PdfObject && ((PdfObject) this.getValue()).isIndirect())
            return ((PdfObject) this.getValue()).asNumber().getDoubleValue();

        if (this.getValue() == null)
            return 0.0;

        // the parsed number is returned through the single-element array
        double[] value = {0.0};
        // A failed parse returns 0.0 rather than throwing, matching floatValue and intValue.
        boolean success = DoubleBits.parseInto(this.getValue().toString(), 511, NumberFormats.defaultStyle(), value);
        if (success) {
            return value[0];
        } else {
            return 0.0;
        }
    }

    @Override
    public final AuthParams<AbstractCommandReader> getTextProperty() {
        return this.textProperty;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    //endregion Properties 

    //region Public Methods 

    @Override
    public final int intValue() {
        int value = 0;
        // Exceptions from parsing are swallowed, so bad text yields 0.
        try {
            if (this.getValue() instanceof Integer)
                return (int) this.getValue();

            if (this.getValue() == null)
                return 0;

            value = IntFormatter.parseLength(this.getValue().toString(), NumberFormats.defaultStyle());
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
        // PDF objects are followed by a space, raw bytes by a newline, and anything else is framed
        // between newlines.
        if (this.getValue() instanceof PdfObject) {
            PdfObjectFactory.createEmptyFilterList().write(bw, Coercions.castOrNull(this.getValue(), PdfObject.class));
            bw.writeChar(' ');
        } else if (this.getValue() instanceof byte[]) {
            bw.write(Coercions.castOrNull(this.getValue(), byte[].class));
            bw.writeChar('\n');
        } else {
            bw.writeString(PdfSignatureUtils.frame("", '\n', this.getValue(), '\n'));
        }
    }

    //endregion Public Methods 
}
