/*
 * Two fixed BitFlags values, 0 and 1, built once as constants and then passed as a class to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsMike extends BitFlags<ConstantsMike> {
	private ConstantsMike(int i) {
		super(i);
	}

	protected ConstantsMike() {
		super();
	}

	public static final ConstantsMike ZERO = new ConstantsMike(0); //00
	public static final ConstantsMike ONE = new ConstantsMike(1); //01
	
	static {
		BitFlags.initLabels(ConstantsMike.class);
	}
}
