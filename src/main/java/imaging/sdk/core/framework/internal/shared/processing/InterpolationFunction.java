package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Interpolation function based on a bicubic surface.
 */

final class InterpolationFunction extends ImagePacker.AuthParams {

	/**
	 * Base bicubic surface used for the interpolation.
	 */

	private ImagePacker.BicubicSurface baseFunction;

	/**
	 * Initialize instance of {@link InterpolationFunction}.
	 * 
	 * @param gridSC
	 *            The grid calculator.
	 * @param bic
	 *            The bicubic surface calculator.
	 */

	InterpolationFunction(ImagePacker gridSC, ImagePacker.BicubicSurface bic) {
		this.baseFunction = bic;
	}

	/**
	 * Calculates the interpolated surface.
	 * 
	 * @param x
	 *            x-coordinate.
	 * @param y
	 *            y-coordinate.
	 * @return The interpolated value at the given coordinate.
	 */

	@Override
	public final double evaluate(double x, double y) {
		// Evaluates the base surface at fixed cell 3, 3 with x shifted left by one. For example, x
		// = 2.5 is evaluated as 1.5.
		return this.baseFunction.evaluate(3, 3, x - 1.0d, y);
	}
}
