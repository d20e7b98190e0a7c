/*
 * XPath substring: takes two or three argument expressions and returns the part of the first
 * argument's string value chosen by a rounded 1-based start and an optional rounded length.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.MathUtil;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class SubstringFunction extends XPathFunction {
	private Expression stringArg;
	private Expression startArg;
	private Expression lengthArg;

	public SubstringFunction(ArgumentList args) {
		// Fails for fewer than two arguments or more than three.
		if (args == null || args.getNext() == null
				|| (args.getNext().getNext() != null
						&& args.getNext().getNext().getNext() != null)) {
			throw new FunctionArgumentException(
					"substring takes 2 or 3 args");
		}
		this.stringArg = args.getExpression();
		this.startArg = args.getNext().getExpression();
		if (args.getNext().getNext() != null) {
			this.lengthArg = args.getNext().getNext().getExpression();
		}
	}

	@Override
	public final Object evaluate(PositionIterator context) {
		String value = stringArg.stringValue(context);
		// Rounds the start and then shifts it from 1-based to 0-based, so a start of 2.4 rounds to
		// 2 and becomes index 1.
		double startAmt = MathUtil
				.round(startArg.numberValue(context)) - 1.0;
		// NaN, negative infinity or a start past the end yields an empty string; positive infinity
		// also fails the length check and yields empty.
		if (Double.isNaN(startAmt) || DoubleBits.isNegativeInfinite(startAmt)
				|| startAmt >= value.length()) {
			return "";
		}
		if (lengthArg == null) {
			if (startAmt < 0.0) {
				startAmt = 0.0;
			}
			return StringUtils2.substringFrom(value, (int) startAmt);
		}
		double endAmt = MathUtil.round(lengthArg.numberValue(context));
		if (Double.isNaN(endAmt)) {
			return "";
		}
		// A negative start shortens the length by its overshoot: substring("12345", 0, 3) gives
		// start -1 and length 3 - 1 = 2, so "12". A negative length alone yields empty.
		if (startAmt < 0.0 || endAmt < 0.0) {
			endAmt += Math.min(startAmt, 0.0);
			if (endAmt <= 0.0) {
				return "";
			}
			startAmt = 0.0;
		}
		// Clips the length so that start plus length never runs past the end of the string.
		if (endAmt > value.length() - startAmt) {
			endAmt = value.length() - startAmt;
		}
		return StringUtils2.substringRange(value, (int) startAmt,
				(int) endAmt);
	}

	@Override
	public final int getReturnType() {
		return 1;
	}

	@Override
	final boolean isConstant() {
		return stringArg.isConstant() && startArg.isConstant()
				&& (lengthArg == null || lengthArg.isConstant());
	}

	@Override
	public final String toString() {
		if (lengthArg == null) {
			return StringUtils2.concat("substring(", stringArg.toString(), ",",
					startArg.toString(), ")");
		}
		return StringUtils2.concat("substring(", stringArg.toString(), ",",
				startArg.toString(), ",", lengthArg.toString(), ")");
	}
}
