/*
 * Five fixed BitFlags values, 0 to 4, made once as constants and then passed as a class to
 * BitFlags.initLabels in the static block.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsUniform extends BitFlags<ConstantsUniform> {
	private ConstantsUniform(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so only code in this package can make an instance this way.
	 */
	protected ConstantsUniform() {
		super();
	}

	public static final ConstantsUniform ZERO = new ConstantsUniform(0); //00
	public static final ConstantsUniform ONE = new ConstantsUniform(1); //01
	public static final ConstantsUniform TWO = new ConstantsUniform(2); //02
	public static final ConstantsUniform THREE = new ConstantsUniform(3); //03
	public static final ConstantsUniform FOUR = new ConstantsUniform(4); //04
	
	static {
		BitFlags.initLabels(ConstantsUniform.class);
	}
}
