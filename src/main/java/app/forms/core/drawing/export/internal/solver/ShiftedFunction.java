/*
 * Wraps a function so value(x) returns f(x) minus a fixed offset, letting BrentSolver find a
 * nonzero target as a root.
 */
package app.forms.core.drawing.export.internal.solver;

final class ShiftedFunction extends BrentSolver.UnivariateFunction {
	private BrentSolver.UnivariateFunction function;
	private double offset;

	ShiftedFunction(BrentSolver.UnivariateFunction function_, double offset_) {
		function = function_;
		offset = offset_;
	}

	@Override
	public final double value(double input) {
		return function.value(input) - offset;
	}
}
