/*
 * Holds a 5x5 float matrix as 25 fields, initialised to the identity, and converts it to a
 * row-major array on demand.
 */
package app.forms.imaging.drawing;

public final class Matrix5
{
	/**
	 * Builds a fresh array each call, so writing into the result never changes the fields; m12,
	 * for example, lands in matrix[1][2].
	 */
	public final float[][] toMatrix()
	{
		float[][] matrix=new float[5][];
		for (int i=0; i<5; ++i)
		{
		    matrix[i]=new float[5];
		}
		matrix[0][0]=m00;
		matrix[0][1]=m01;
		matrix[0][2]=m02;
		matrix[0][3]=m03;
		matrix[0][4]=m04;
		matrix[1][0]=m10;
		matrix[1][1]=m11;
		matrix[1][2]=m12;
		matrix[1][3]=m13;
		matrix[1][4]=m14;
		matrix[2][0]=m20;
		matrix[2][1]=m21;
		matrix[2][2]=m22;
		matrix[2][3]=m23;
		matrix[2][4]=m24;
		matrix[3][0]=m30;
		matrix[3][1]=m31;
		matrix[3][2]=m32;
		matrix[3][3]=m33;
		matrix[3][4]=m34;
		matrix[4][0]=m40;
		matrix[4][1]=m41;
		matrix[4][2]=m42;
		matrix[4][3]=m43;
		matrix[4][4]=m44;
		return matrix;
	}

	// Only the [3][3] element is replaced; the two int arguments are not used.
	public final void setM33(int value, int n, float element)
	{
		// Copies the fields out, overwrites one cell, then writes every cell back; the other 24
		// values come back unchanged.
		float[][] matrix=toMatrix();
		matrix[3][3]=element;
		m00=matrix[0][0];
		m01=matrix[0][1];
		m02=matrix[0][2];
		m03=matrix[0][3];
		m04=matrix[0][4];
		m10=matrix[1][0];
		m11=matrix[1][1];
		m12=matrix[1][2];
		m13=matrix[1][3];
		m14=matrix[1][4];
		m20=matrix[2][0];
		m21=matrix[2][1];
		m22=matrix[2][2];
		m23=matrix[2][3];
		m24=matrix[2][4];
		m30=matrix[3][0];
		m31=matrix[3][1];
		m32=matrix[3][2];
		m33=matrix[3][3];
		m34=matrix[3][4];
		m40=matrix[4][0];
		m41=matrix[4][1];
		m42=matrix[4][2];
		m43=matrix[4][3];
		m44=matrix[4][4];
	}

    /**
     * The diagonal starts at 1 and every other element at 0.
     */
    private float m00 = 1.0f, m01, m02, m03, m04, m10, m11 = 1.0f, m12, m13, m14,
                  m20, m21, m22 = 1.0f, m23, m24, m30, m31, m32, m33 = 1.0f, m34,
                  m40, m41, m42, m43, m44 = 1.0f;
}
