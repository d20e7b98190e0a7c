/*
 * Evaluates a point by forwarding it to the wrapped surface with the fixed leading arguments 3 and
 * 3 and with y lowered by one.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class OffsetFunction extends ImagePacker.AuthParams {
    private ImagePacker.BicubicSurface delegate;

    OffsetFunction(ImagePacker dateParseException, ImagePacker.BicubicSurface delegateFunction) {
        this.delegate = delegateFunction;
    }

    @Override
    public final double evaluate(double x, double y) {
        // For example, evaluate(2.0, 5.0) returns the delegate's value for (3, 3, 2.0, 4.0).
        return this.delegate.evaluate(3, 3, x, y - 1.0d);
    }
}
