package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Assigns one value to every code in its range.
 */
final class ConstantRange extends CharCodeRange {
    private double value;

    public ConstantRange(int start, int end, double constantValue) {
        super(start, end);
        value = constantValue;
    }

    @Override
    public final boolean matchesAt(int code, double limit) {
        // True when the value equals limit and code sits just outside either end, or code is
        // inside the range; limit is compared only against the value.
        return value == limit && (getFirstChar() - 1 == code || getLastChar() + 1 == code || covers(code));
    }

    @Override
    public final double valueAt(int index) {
        // Codes outside the range read as 0.
        return covers(index) ? value : 0.0;
    }

    @Override
    public final PdfObject[] getSegments() {
        return new PdfObject[]{PdfObjectFactory.createIntegerObject(getFirstChar()), PdfObjectFactory.createIntegerObject(getLastChar()), PdfObjectFactory.createRealObject(value)};
    }

    @Override
    protected final void adjust(int newMin, double newMax) {
        // Grows the range by one code at either end only when newMin is adjacent; newMax is
        // ignored, and a non-adjacent code leaves the bounds unchanged.
        if (getFirstChar() - 1 == newMin) {
            firstChar = newMin;
        }
        if (getLastChar() + 1 == newMin) {
            lastChar = newMin;
        }
    }
}
