/*
 * Two fixed BitFlags values, 0 and 1, each built once by the private constructor, then the class
 * is passed to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsFoxtrot extends BitFlags<ConstantsFoxtrot> {
	private ConstantsFoxtrot(int i) {
		super(i);
	}

	protected ConstantsFoxtrot() {
		super();
	}

	public static final ConstantsFoxtrot ZERO = new ConstantsFoxtrot(0); //00
	public static final ConstantsFoxtrot ONE = new ConstantsFoxtrot(1); //01
	
	static {
		BitFlags.initLabels(ConstantsFoxtrot.class);
	}
}
