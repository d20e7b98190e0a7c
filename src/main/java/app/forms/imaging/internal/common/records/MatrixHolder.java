/*
 * Wraps one Box reference so Settings can hold a replaceable matrix slot.
 */
package app.forms.imaging.internal.common.records;

import app.forms.imaging.drawing.Box;

public class MatrixHolder {
	private Box matrix;

	public final Box getMatrix() {
		return matrix;
	}

	public final void setMatrix(Box matrix) {
		this.matrix = matrix;
	}

}
