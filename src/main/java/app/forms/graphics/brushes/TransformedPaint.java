package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.ZoomLevel;

/**
 * A paint that carries a transformation matrix.
 */
@ExportedType
public abstract class TransformedPaint extends ZoomLevel {
	/**
	 * Gets an integer that determines the mapping order when more than one
	 * {@link TransformedPaint} is applied to the same path.
	 */
	public final int getOrder() {
		return order;
	}

	/**
	 * Sets an integer that determines the mapping order when more than one
	 * {@link TransformedPaint} is applied to the same path.
	 */
	public final void setOrder(int value) {
		order = value;
	}

	private int order;
	/**
	 * How the paint repeats outside its own area (0 tile, the default; 1 tile flip X, 2 tile
	 * flip Y, 3 tile flip XY, 4 clamp).
	 */
	private int wrapMode;

	public final int getWrapMode() {
		return wrapMode;
	}

	public final void setWrapMode(int value) {
		wrapMode = value;
	}

	/**
	 * Concatenates the given matrix with the transformation matrix of the transformed
	 * paint.
	 */
	public final void concatenate(Box matrix) {
		// The matrix is multiplied into the existing transform in place, so repeated calls
		// accumulate.
		transform.preConcat(matrix);
		// Any change made through concatenate or setTransform marks the paint as dirty; nothing
		// shown here clears the flag again.
		dirty = true;
	}

	/**
	 * Gets the {@link Box} that defines the transformation of
	 * the transformed paint.
	 */
	public final Box getTransform() {
		return transform;
	}

	/**
	 * Sets the {@link Box} that defines the transformation of
	 * the transformed paint.
	 */
	public final void setTransform(Box value) {
		// Null is rejected so that transform is never null and concatenate can always multiply
		// into it.
		if (value == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("value");
		}
		transform = value;
		dirty = true;
	}

	/**
	 * Starts as a fresh Box and dirty starts false, so an untouched paint reports isDirty() ==
	 * false.
	 */
	private Box transform = new Box();

	/**
	 * Gets a value indicating whether the transformation has been set or concatenated.
	 */
	public final boolean isDirty() {
		return dirty;
	}

	private boolean dirty;
}
