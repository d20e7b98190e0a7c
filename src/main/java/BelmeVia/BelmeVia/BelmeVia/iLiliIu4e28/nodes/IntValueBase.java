/*
 * Abstract base that adds a stored int to Frame2 and a default-value hook for subclasses.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

public abstract class IntValueBase extends Frame2 {

	private int intValue;

	// The argument is ignored; the type id is always 70.
	protected IntValueBase(int whyId) {
		super(70);
	}

	protected IntValueBase(Frame2 frame) {
		super(frame);
	}

	public final int getIntValue() {
		return this.intValue;
	}

	public final void setIntValue(int value) {
		this.intValue = value;
	}

	/**
	 * This runs only when a subclass does not override it, and then it always throws
	 * NotImplementedException.
	 */
	public int getDefaultValue() {
		throw new NotImplementedException();
	}
}
