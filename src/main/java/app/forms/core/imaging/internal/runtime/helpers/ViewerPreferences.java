package app.forms.core.imaging.internal.runtime.helpers;

final class ViewerPreferences extends DateParseException.BivariateFunction {
    private DateParseException.DoubleFunctionBase delegate;

    /**
     * The DateParseException argument is not stored; only the delegate is kept.
     */
    ViewerPreferences(DateParseException dateParseException, DateParseException.DoubleFunctionBase delegateFunction) {
        this.delegate = delegateFunction;
    }

    @Override
    public final double evaluate(double x, double y) {
        // Fixed arguments 3, 3 go first, and y is shifted down by one before delegating.
        return this.delegate.evaluate(3, 3, x, y - 1.0d);
    }
}
