/*
 * Holds a 5x5 grid of floats as 25 separate fields. It starts either as the identity or from a
 * two-dimensional array, and any single entry can then be changed through setElement by row and
 * column. Values are read back through per-entry getters.
 */
package app.forms.imaging.drawing.core.image;

// 5x5 matrix, identity by default
public final class ColorMatrix {
	/**
	 * Each field is named mRC, where R is the row and C the column, the same order setElement
	 * takes its arguments.
	 */
	private float m03;
	private float m01;
	private float m14;
	private float m00;
	private float m10;
	private float m12;
	private float m21;
	private float m30;
	private float m34;
	private float m41;
	private float m43;
	private float m04;
	private float m11;
	private float m40;
	private float m44;
	private float m23;
	private float m20;
	private float m31;
	private float m42;
	private float m32;
	private float m02;
	private float m22;
	private float m13;
	private float m33;
	private float m24;

	/**
	 * Getters exist only for columns 0 to 3; column 4 entries are written by setElement or the
	 * array constructor but not read back here.
	 */
	public final float getM33() {
		return this.m33;
	}

	public final float getM32() {
		return this.m32;
	}

	public final float getM23() {
		return this.m23;
	}

	public final float getM13() {
		return this.m13;
	}

	public final float getM12() {
		return this.m12;
	}

	public final float getM20() {
		return this.m20;
	}

	public final float getM31() {
		return this.m31;
	}

	public final float getM22() {
		return this.m22;
	}

	public final float getM00() {
		return this.m00;
	}

	public final float getM42() {
		return this.m42;
	}

	public final float getM03() {
		return this.m03;
	}

	public final float getM43() {
		return this.m43;
	}

	public final float getM41() {
		return this.m41;
	}

	public final float getM11() {
		return this.m11;
	}

	public final float getM02() {
		return this.m02;
	}

	public final float getM30() {
		return this.m30;
	}

	public final float getM21() {
		return this.m21;
	}

	public final float getM01() {
		return this.m01;
	}

	public final float getM40() {
		return this.m40;
	}

	public final float getM10() {
		return this.m10;
	}

	/**
	 * Builds the identity: all off-diagonal entries end at 0 and the five diagonal entries m00,
	 * m11, m22, m33 and m44 end at 1.
	 */
	public ColorMatrix() {
		this.m04 = this.m03 = this.m02 = this.m04 = this.m14 = this.m13 = this.m12 = this.m00 = this.m03 = this.m01 = this.m10 = this.m20 = this.m21 = this.m30 = this.m31 = this.m34 = this.m40 = this.m41 = this.m42 = this.m43 = 0.0F;
		this.m44 = this.m33 = this.m22 = this.m11 = 1.0F;
		// m00 is zeroed in the chained assignment above, so it has to be set to 1 after it.
		this.m00 = 1.0F;
		// These three entries are left out of the chain above; with them every off-diagonal entry
		// is 0.
		this.m24 = this.m23 = this.m32 = 0.0F;
	}

	/**
	 * Rows and columns run from 0 to 4 and pick exactly one field, e.g. setElement(3, 4, 0.5f)
	 * writes m34. An out-of-range row or column throws IndexOutOfBoundsException and leaves the
	 * matrix unchanged.
	 */
	public final void setElement(int row, int column, float value) {
		switch (row) {
		case 0:
			switch (column) {
			case 0:
				this.m00 = value;
				return;
			case 1:
				this.m01 = value;
				return;
			case 2:
				this.m02 = value;
				return;
			case 3:
				this.m03 = value;
				return;
			case 4:
				this.m04 = value;
				return;
			default:
				throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
			}
		case 1:
			switch (column) {
			case 0:
				this.m10 = value;
				return;
			case 1:
				this.m11 = value;
				return;
			case 2:
				this.m12 = value;
				return;
			case 3:
				this.m13 = value;
				return;
			case 4:
				this.m14 = value;
				return;
			default:
				throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
			}
		case 2:
			switch (column) {
			case 0:
				this.m20 = value;
				return;
			case 1:
				this.m21 = value;
				return;
			case 2:
				this.m22 = value;
				return;
			case 3:
				this.m23 = value;
				return;
			case 4:
				this.m24 = value;
				return;
			default:
				throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
			}
		case 3:
			switch (column) {
			case 0:
				this.m30 = value;
				return;
			case 1:
				this.m31 = value;
				return;
			case 2:
				this.m32 = value;
				return;
			case 3:
				this.m33 = value;
				return;
			case 4:
				this.m34 = value;
				return;
			default:
				throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
			}
		case 4:
			switch (column) {
			case 0:
				this.m40 = value;
				return;
			case 1:
				this.m41 = value;
				return;
			case 2:
				this.m42 = value;
				return;
			case 3:
				this.m43 = value;
				return;
			case 4:
				this.m44 = value;
				return;
			default:
				throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
			}
		default:
			throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
		}
	}

	/**
	 * Reads values[row][column] row by row. The array needs at least 5 rows of at least 5 entries
	 * each, or an ArrayIndexOutOfBoundsException is thrown; a null array or row throws
	 * NullPointerException. Extra rows or columns are ignored, and the floats are copied, so later
	 * changes to the array do not reach the matrix.
	 */
	public ColorMatrix(float[][] values) {
		this.m00 = values[0][0];
		this.m01 = values[0][1];
		this.m02 = values[0][2];
		this.m03 = values[0][3];
		this.m04 = values[0][4];
		this.m10 = values[1][0];
		this.m11 = values[1][1];
		this.m12 = values[1][2];
		this.m13 = values[1][3];
		this.m14 = values[1][4];
		this.m20 = values[2][0];
		this.m21 = values[2][1];
		this.m22 = values[2][2];
		this.m23 = values[2][3];
		this.m24 = values[2][4];
		this.m30 = values[3][0];
		this.m31 = values[3][1];
		this.m32 = values[3][2];
		this.m33 = values[3][3];
		this.m34 = values[3][4];
		this.m40 = values[4][0];
		this.m41 = values[4][1];
		this.m42 = values[4][2];
		this.m43 = values[4][3];
		this.m44 = values[4][4];
	}
}
