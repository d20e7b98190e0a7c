/*
 * Multiplies the first three entries of a value array by a 3×3 matrix, in place. A 12-element
 * matrix also adds three offsets. Inputs and results are both clamped to 0..1.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class MatrixTransform
{
	private float[] matrix;
	
	public MatrixTransform(float[] matrix){
		
		// Any other length is rejected here, so apply may index up to 8 or 11 without further
		// checks.
		if(matrix.length != 3 * 4 && matrix.length != 3 * 3)
		{
			throw new ArgumentOutOfRangeException("Matrix can have 12 or 9 elements only");
		}
		this.matrix = matrix;
	}
	
	public final void apply(float[] value)
	{
		float r = Clut.clamp01(value[0]);
		float g = Clut.clamp01(value[1]);
		float b = Clut.clamp01(value[2]);
		
		float R = matrix[0] * r + matrix[1] * g + matrix[2] * b;
		float G = matrix[3] * r + matrix[4] * g + matrix[5] * b;
		float B = matrix[6] * r + matrix[7] * g + matrix[8] * b;
		
		// Entries 9 to 11 hold the offsets, added after the product and before the final clamp.
		if(matrix.length == 12 )
		{
			R += matrix[9];
			G += matrix[10];
			B += matrix[11];
		}
				
		value[0] = Clut.clamp01(R);
		value[1] = Clut.clamp01(G);
		value[2] = Clut.clamp01(B);
	}
}
