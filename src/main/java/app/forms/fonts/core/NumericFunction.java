package app.forms.fonts.core;

/**
 * Contract for a numeric function over double values.
 */
public interface  NumericFunction  {

    double evaluate(ValueNode operand);

    BoundingBox getDomain();

    /**
     * Applies the function to a single double value.
     */
    double apply2(double input);

    long getPrecision();

    double inverse(double result);

}
