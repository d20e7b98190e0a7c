/*
 * Five fixed BitFlags values, 0 to 4, each made once as a static constant before the class is
 * handed to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class BasicRasterizer extends BitFlags<BasicRasterizer> {
	private BasicRasterizer(int i) {
		super(i);
	}

	/**
	 * Public, so any code may create an instance, whose value is left to BitFlags' no-argument
	 * constructor.
	 */
	public BasicRasterizer() {
		super();
	}

	public static final BasicRasterizer ZERO = new BasicRasterizer(0);
	public static final BasicRasterizer ONE = new BasicRasterizer(1);
	public static final BasicRasterizer TWO = new BasicRasterizer(2);
	public static final BasicRasterizer THREE = new BasicRasterizer(3);
	public static final BasicRasterizer FOUR = new BasicRasterizer(4);
	
	static {
		BitFlags.initLabels(BasicRasterizer.class);
	}
}
