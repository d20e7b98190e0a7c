/*
 * Four fixed BitFlags values, the integers 0 to 3, built once as constants before the static block
 * passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsKilo extends BitFlags<ConstantsKilo> {
	private ConstantsKilo(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so only this package can call it.
	 */
	protected ConstantsKilo() {
		super();
	}

	public static final ConstantsKilo ZERO = new ConstantsKilo(0); //00
	public static final ConstantsKilo ONE = new ConstantsKilo(1); //01
	public static final ConstantsKilo TWO = new ConstantsKilo(2); //02
	public static final ConstantsKilo THREE = new ConstantsKilo(3); //03
	
	static {
		BitFlags.initLabels(ConstantsKilo.class);
	}
}
