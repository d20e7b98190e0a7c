package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An explicit destination that displays the page area given by left, bottom, right and top.
 */
public final class FitRDestination extends ExplicitDestination {

	/**
	 * The constructor.
	 * @param array The destination array.
	 */
	FitRDestination(SequenceNode array) {
		super(array);
	}

	/**
	 * Gets the new left.
	 * @return The new left.
	 */
	public final double getLeft() {
		try {
			// Element 0 holds the page and element 1 the destination type name, so the left
			// coordinate is element 2.
			return getArray().getNodeAt(2).asNumber().getDoubleValue();
		}
		catch(BaseException ex) {
			// A missing or non-numeric element yields 0.0 rather than an exception, so callers
			// cannot tell an absent value from an explicit zero.
			return 0.0;
		}
	}
	
	/**
	 * Gets the new right.
	 * @return The new right.
	 */
	public final double getRight() {
		try {
			return getArray().getNodeAt(4).asNumber().getDoubleValue();
		}
		catch(BaseException ex) {
			return 0.0;
		}
	}
	
	/**
	 * Gets the new bottom.
	 * @return The new bottom.
	 */
	public final double getBottom() {
		try {
			// The array stores left, bottom, right, top in that order, so bottom is element 3 and
			// right element 4.
			return getArray().getNodeAt(3).asNumber().getDoubleValue();
		}
		catch(BaseException ex) {
			return 0.0;
		}
	}
	
	/**
	 * Gets a string representation of this object.
	 * @return A string.
	 */
	@Override
	public final String toString() {
		// The output follows the array order, with bottom printed before right.
		return StringUtils2.formatWith(factory, "{0} FitR {1} {2} {3} {4}", getPageIndex(), getLeft(), getBottom(), getRight(), getTop());
	}
	
	/**
	 * Gets the new top.
	 * @return The new top.
	 */
	public final double getTop() {
		try {
			// Top is the last parameter, element 5, for a six-element array.
			return getArray().getNodeAt(5).asNumber().getDoubleValue();
		}
		catch(BaseException ex) {
			return 0.0;
		}
	}
}
