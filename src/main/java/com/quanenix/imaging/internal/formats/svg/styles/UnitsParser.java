/*
 * Turns a units keyword into an integer code, stored in the first slot of a caller-supplied array.
 */
package com.quanenix.imaging.internal.formats.svg.styles;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class UnitsParser {

	private static final StringIndex unitTokens = new StringIndex("strokewidth", "userspaceonuse");

	public static boolean parseUnits(String token, int[] value) {
		// The token is lower-cased and trimmed before lookup, so " UserSpaceOnUse " gives 1. Any
		// other token throws, so the method never returns false.
		switch (unitTokens.indexOf(StringUtils2.trimWhitespace(StringUtils2.toLowerInvariant(token)))) {
			case 0:
				value[0] = 0;
				break;
			case 1:
				value[0] = 1;
				break;
			default:
				throw new ArgumentException("Invalid token.");
		}

		return true;
	}
}
