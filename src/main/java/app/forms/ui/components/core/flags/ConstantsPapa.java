/*
 * Fifteen named BitFlags values, the integers 0 to 14 in listed order, each made once through the
 * private int constructor; the static block then hands the class to BitFlags.initLabels after
 * every constant exists.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsPapa extends BitFlags<ConstantsPapa> {
	private ConstantsPapa(int i) {
		super(i);
	}

	public ConstantsPapa() {
		super();
	}

	/**
	 * Each number is written out explicitly, so reordering these lines changes no value, unlike an
	 * enum ordinal; adding one needs a new unused number, 15 being next.
	 */
	public static final ConstantsPapa DISC = new ConstantsPapa(0); //00
	public static final ConstantsPapa CIRCLE = new ConstantsPapa(1); //01
	public static final ConstantsPapa SQUARE = new ConstantsPapa(2); //02
	public static final ConstantsPapa DECIMAL = new ConstantsPapa(3); //03
	public static final ConstantsPapa DECIMAL_LEADING_ZERO = new ConstantsPapa(4); //04
	public static final ConstantsPapa LOWER_ROMAN = new ConstantsPapa(5); //05
	public static final ConstantsPapa UPPER_ROMAN = new ConstantsPapa(6); //06
	public static final ConstantsPapa LOWER_GREEK = new ConstantsPapa(7); //07
	public static final ConstantsPapa LOWER_LATIN = new ConstantsPapa(8); //08
	public static final ConstantsPapa UPPER_LATIN = new ConstantsPapa(9); //09
	/**
	 * From here the trailing comments switch to hex digits: 0A is 10 and 0E is 14.
	 */
	public static final ConstantsPapa ARMENIAN = new ConstantsPapa(10); //0A
	public static final ConstantsPapa GEORGIAN = new ConstantsPapa(11); //0B
	public static final ConstantsPapa LOWER_ALPHA = new ConstantsPapa(12); //0C
	public static final ConstantsPapa UPPER_ALPHA = new ConstantsPapa(13); //0D
	/**
	 * NONE is 14, not 0; the value 0 belongs to DISC, and 14 (binary 1110) still fits in four
	 * bits.
	 */
	public static final ConstantsPapa NONE = new ConstantsPapa(14); //0E
	
	static {
		BitFlags.initLabels(ConstantsPapa.class);
	}
}
