package app.forms.core.drawing.export.internal.solver;

import app.forms.imaging.core.NamedOption;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class BrentSolver {

	public abstract static class UnivariateFunction extends NamedOption {
		public abstract double value(double x);
	}

	public static double solve(UnivariateFunction f_, double left_, double right_, double targetF_, double tolerance_) {
		if (tolerance_ <= 0)
			throw new ArgumentOutOfRangeException(StringUtils2.format("Tolerance must be positive. Recieved {0}.", tolerance_));

		// A zero target skips the wrapper; otherwise the root of f_(x) - targetF_ is where f_
		// reaches the target.
		UnivariateFunction f = targetF_ == 0 ? f_ : new ShiftedFunction(f_, targetF_);
		double fleft = f.value(left_);
		double fright = f.value(right_);

		// Equal signs at both ends means no bracket; a zero at either end passes, since the
		// product is then zero.
		if (fleft * fright > 0)
			throw new ArgumentException(StringUtils2.format("{0} Target: {1}. f(left) = {2}. f(right) = {3}",
					"Invalid starting bracket. Function must be above target on one end and below target on other end.", targetF_, fleft + targetF_, fright + targetF_));

		/*
		 * right_ holds the best approximation of the root, left_ the previous one and c the
		 * point that brackets the root together with right_. e and d are the last two steps.
		 */

		double c = 0, e, d;
		double fc = 0;

		// Both step sizes start as the full bracket width, so the first interpolation test on e
		// cannot fail just for lack of history.
		d = e = right_ - left_;
		fc = fleft;
		c = left_;

		for (int iter = 1; ; iter++) {
			if (MathUtils.absDouble(fc) < MathUtils.absDouble(fright)) {
				// If f(c) is better than fright, swap c and the right. The right is always the best approximate root.
				left_ = right_;
				fleft = fright;
				right_ = c;
				fright = fc;
				c = left_;
				fc = fleft;
			}

			double tol = tolerance_;
			double m = 0.5 * (c - right_);

			// The negated comparison also returns when m is NaN; a bracket half-width within
			// tolerance or an exact zero ends the search.
			if (!(MathUtils.absDouble(m) > tol) || fright == 0)
				return right_;
			else {
				// Bisect when the step before last was already tiny or the last step did not
				// reduce |f|, because interpolation would gain nothing.
				if (MathUtils.absDouble(e) < tol || MathUtils.absDouble(fleft) <= MathUtils.absDouble(fright))
					d = e = m;
				else {
					double s = fright / fleft;

					double p, q;
					// With only two distinct points this is the secant step; otherwise inverse
					// quadratic interpolation through left_, right_ and c.
					if (left_ == c) {
						p = 2 * m * s;
						q = 1 - s;
					} else {
						q = fleft / fc;
						double r = fright / fc;
						p = s * (2 * m * q * (q - r) - (right_ - left_) * (r - 1));
						q = (q - 1) * (r - 1) * (s - 1);
					}

					// Makes p non-negative so the acceptance test below only has to compare
					// magnitudes, with the sign carried by q.
					if (p > 0)
						q = -q;
					else
						p = -p;

					// Take the interpolated step only if it stays within three quarters of the way
					// to c and is less than half the step before last; otherwise bisect.
					if (2 * p < 3 * m * q - MathUtils.absDouble(tol * q) && p < MathUtils.absDouble(0.5 * e * q)) {
						e = d;
						d = p / q;
					} else
						d = e = m;
				}

				left_ = right_;
				fleft = fright;

				// A step no larger than the tolerance is replaced by exactly one tolerance toward
				// c, so the iterate always moves.
				if (MathUtils.absDouble(d) > tol)
					right_ += d;
				else if (m > 0)
					right_ += tol;
				else
					right_ -= tol;

				// Give up after 50 steps and return the latest estimate without evaluating it.
				if (iter == 50)
					return right_;

				fright = f.value(right_);

				// Zero counts as non-positive here, so an exact root on right_ with fc <= 0 resets
				// c.
				if ((fright > 0 && fc > 0) || (fright <= 0 && fc <= 0)) {
					// The root is no longer bracketed by c: reset the contrapoint and the step sizes.
					c = left_;
					fc = fleft;

					e = d = right_ - left_;
				}
			}
		}
	}
}
