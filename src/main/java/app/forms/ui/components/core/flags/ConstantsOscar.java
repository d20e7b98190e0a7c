/*
 * Two fixed BitFlags values, 0 and 1, each created once and then registered by passing the class
 * to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsOscar extends BitFlags<ConstantsOscar> {
	private ConstantsOscar(int i) {
		super(i);
	}

	protected ConstantsOscar() {
		super();
	}

	public static final ConstantsOscar ZERO = new ConstantsOscar(0); //00
	public static final ConstantsOscar ONE = new ConstantsOscar(1); //01
	
	static {
		BitFlags.initLabels(ConstantsOscar.class);
	}
}
